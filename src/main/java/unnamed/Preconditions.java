/*
 * Static argument checks: a null reference throws NullPointerException and a false condition
 * throws IllegalArgumentException, both without messages.
 */
package unnamed;

public final class Preconditions {
    public static <T> T requireNonNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }
    public static void checkArgument(final boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
