package com.seldara.android.internal;

import java.util.function.Function;

/** Stand-in for the Seldara SDK's lazy value: computed once from the function, then kept. */
public final class j<V, P> {
    private final Function<P, V> function;
    private V value;
    private boolean computed;

    public j(Function<P, V> function) {
        this.function = function;
    }

    public synchronized V a(P parameter) {
        if (!computed) {
            value = function.apply(parameter);
            computed = true;
        }
        return value;
    }
}
