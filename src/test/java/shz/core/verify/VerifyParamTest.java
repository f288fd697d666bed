/*
 * Checks the default two-argument equals on VerifyParam through an anonymous implementation.
 */
package shz.core.verify;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VerifyParamTest {

    @Test
    void defaultEqualsComparesValuesNullSafe() {
        // Only key, value and expireTimestamp are implemented, so equals comes from the interface
        // default.
        VerifyParam<String, String> param = new VerifyParam<String, String>() {
            public String key() {
                return "phone";
            }

            public String value() {
                return "1234";
            }

            public long expireTimestamp() {
                return Long.MAX_VALUE;
            }
        };
        // new String creates a distinct instance, so this passes only if equals compares contents
        // and not identity.
        assertTrue(param.equals(param.value(), new String("1234")));
        assertFalse(param.equals(param.value(), "4321"));
        // Two nulls count as equal, and null against a value is unequal in either argument order.
        assertTrue(param.equals(null, null));
        assertFalse(param.equals(param.value(), null));
        assertFalse(param.equals(null, param.value()));
    }
}
