/*
 * Checks that the evaluator of a TimeIntervalGraphicsParameter returns the value of whichever
 * interval holds the date. At a date in the gap between intervals it reports unavailable, and
 * evaluate throws DataUnavailableException.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.DataUnavailableException;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import org.junit.jupiter.api.Test;

class TimeIntervalGraphicsParameterTest extends LicensedTest {
    @Test
    void givesEachIntervalsValueAndRefusesATimeOutsideBoth() {
        TimeIntervalCollection1<String> intervals = new TimeIntervalCollection1<String>();
        intervals.add(new TimeInterval1<String>(date(0), date(100), "first"));
        intervals.add(new TimeInterval1<String>(date(200), date(300), "second"));

        // A fresh EvaluatorGroup serves as the owner, which the Evaluator constructor requires to
        // be non-null.
        Evaluator<String> evaluator = new TimeIntervalGraphicsParameter<String>(intervals).getEvaluator(new EvaluatorGroup());

        assertEquals("first", evaluator.evaluate(date(50)));
        assertEquals("second", evaluator.evaluate(date(250)));
        // 150 lies between the intervals [0, 100] and [200, 300], so no value applies there.
        assertFalse(evaluator.isAvailable(date(150)));
        assertThrows(DataUnavailableException.class, () -> evaluator.evaluate(date(150)));
    }
}
