/*
 * Checks Preconditions: requireNonNull returns the same instance, not a copy, and throws on null;
 * checkArgument passes true and throws on false.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PreconditionsTest {
    @Test
    public void checksPassGoodValuesAndThrowForBadOnes() {
        String value = "value";
        assertSame(value, Preconditions.requireNonNull(value));
        assertThrows(NullPointerException.class, () -> Preconditions.requireNonNull(null));
        Preconditions.checkArgument(true);
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkArgument(false));
    }
}
