package com.seldara.android.internal;

import java.util.UUID;

/** Stand-in for the Seldara SDK's session tracker: one id for the app's session. */
public final class h {
    private final String sessionId = UUID.randomUUID().toString();

    public String a() {
        return sessionId;
    }
}
