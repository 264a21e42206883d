package com.seldara.android.internal.data;

import com.squareup.moshi.Moshi;

/** Stand-in for the Seldara SDK's JSON set-up: the Moshi instance for Retrofit's converter. */
public final class Data {
    private static final Moshi MOSHI = new Moshi.Builder().build();

    public static Moshi a() {
        return MOSHI;
    }
}
