// Replacement for the core toolkit: bookkeeping shared by geometry evaluators built from other evaluators.
package agi.foundation.geometry;

import agi.foundation.Evaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The input evaluators of a composed evaluator: availability is where all are available, time
 * variation and thread safety are combined, and disposing closes each input once.
 */
final class EvaluatorInputs
{
    private final Evaluator<?>[] m_items;
    private boolean m_isDisposed;

    EvaluatorInputs(Evaluator<?>... items)
    {
        m_items = items.clone();
    }

    EvaluatorInputs(EvaluatorInputs existingInstance, CopyContext context)
    {
        m_items = existingInstance.m_items.clone();
        update(context);
    }

    /** Maps every input through the copy context. */
    void update(CopyContext context)
    {
        for (int i = 0; i < m_items.length; ++i)
            m_items[i] = context.updateReference(m_items[i]);
    }

    /** @return Input number {@code index} (may be null). */
    @SuppressWarnings("unchecked")
    <T> T get(int index)
    {
        return (T) m_items[index];
    }

    private Evaluator<?>[] present()
    {
        List<Evaluator<?>> list = new ArrayList<>();
        for (Evaluator<?> e : m_items)
        {
            if (e != null)
                list.add(e);
        }
        return list.toArray(new Evaluator<?>[0]);
    }

    boolean isAvailable(JulianDate date)
    {
        return EvaluatorHelper.allEvaluatorsAreAvailable(date, present());
    }

    TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
    {
        return EvaluatorHelper.getAvailabilityIntervals(consideredIntervals, present());
    }

    boolean isTimeVarying()
    {
        return EvaluatorHelper.anyEvaluatorIsTimeVarying(present());
    }

    boolean isThreadSafe()
    {
        return EvaluatorHelper.allEvaluatorsAreThreadSafe(present());
    }

    /** Closes the inputs on the first explicit dispose. */
    void dispose(boolean disposing)
    {
        if (!m_isDisposed && disposing)
        {
            m_isDisposed = true;
            for (Evaluator<?> e : m_items)
            {
                if (e != null)
                    e.close();
            }
        }
    }
}
