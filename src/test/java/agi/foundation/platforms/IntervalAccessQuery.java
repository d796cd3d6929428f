/*
 * An access query whose evaluator reports ACCESS_EXISTS for dates inside one fixed interval and
 * NO_ACCESS for all other dates, which the tests use as a time-varying on and off source. The
 * query holds only the interval; getEvaluator passes it to a new Evaluator, which does not use the
 * time observer and is available at every date.
 */
package agi.foundation.platforms;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.access.AccessClassification;
import agi.foundation.access.AccessEvaluator;
import agi.foundation.access.AccessQuery;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeIntervalCollection;

/** A caller's access query: access exists inside one interval and nowhere else. */
final class IntervalAccessQuery extends AccessQuery {
    /**
     * Shared by clones and by every evaluator this query makes.
     */
    private final TimeInterval m_access;

    IntervalAccessQuery(JulianDate start, JulianDate stop) {
        m_access = new TimeInterval(start, stop);
    }

    private IntervalAccessQuery(IntervalAccessQuery existing, CopyContext context) {
        super(existing, context);
        m_access = existing.m_access;
    }

    @Override
    public Object clone(CopyContext context) {
        return new IntervalAccessQuery(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other) {
        // Two queries have the same definition only when both are of this class and their
        // intervals are equal.
        return other instanceof IntervalAccessQuery && ((IntervalAccessQuery) other).m_access.equals(m_access);
    }

    @Override
    public AccessEvaluator getEvaluator(IServiceProvider timeObserver, EvaluatorGroup group) {
        // The time observer is not used; the answer depends only on the interval.
        return new Evaluator(group, m_access);
    }

    private static final class Evaluator extends AccessEvaluator {
        private final TimeInterval m_access;

        Evaluator(EvaluatorGroup group, TimeInterval access) {
            super(group);
            m_access = access;
        }

        private Evaluator(Evaluator existing, CopyContext context) {
            super(existing, context);
            m_access = existing.m_access;
        }

        @Override
        public AccessClassification evaluate(JulianDate date) {
            // With an interval of 100 to 200 s, 150 s gives ACCESS_EXISTS and 250 s gives
            // NO_ACCESS.
            return m_access.contains(date) ? AccessClassification.ACCESS_EXISTS : AccessClassification.NO_ACCESS;
        }

        @Override
        public boolean isAvailable(JulianDate date) {
            // Dates outside the interval are therefore answered with NO_ACCESS rather than treated
            // as unavailable.
            return true;
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals) {
            // The considered intervals come back unchanged.
            return consideredIntervals;
        }

        @Override
        public boolean getIsTimeVarying() {
            return true;
        }

        @Override
        public boolean getIsThreadSafe() {
            return true;
        }

        @Override
        public Object clone(CopyContext context) {
            return new Evaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context) {
        }

        @Override
        protected void dispose(boolean disposing) {
        }
    }
}
