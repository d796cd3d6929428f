/*
 * Checks that an AccessQueryGraphicsParameter built on an interval query yields its access value
 * at a time inside the interval and its no-access value before and after it.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;

import org.junit.jupiter.api.Test;

class AccessQueryGraphicsParameterTest extends LicensedTest {
    @Test
    void givesTheAccessValueInsideTheQuerysIntervalAndTheNoAccessValueOutside() {
        // Access holds from 100 to 200; the "unknown" value is not expected at any of the three
        // times sampled.
        AccessQueryGraphicsParameter<String> parameter = new AccessQueryGraphicsParameter<String>(
                new IntervalAccessQuery(date(100), date(200)), "access", "unknown", "none");

        Evaluator<String> evaluator = parameter.getEvaluator(new EvaluatorGroup());

        assertEquals("none", evaluator.evaluate(date(50)));
        assertEquals("access", evaluator.evaluate(date(150)));
        assertEquals("none", evaluator.evaluate(date(250)));
    }
}
