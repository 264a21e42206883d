package com.seldara.android.internal.m;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Seldara SDK's identifiers: this install's uid, kept in SharedPreferences. No
 * advertising-id service is here, so ad tracking is off and there is no advertising id.
 */
public final class a {
    private final SharedPreferences preferences;

    public a(Context context) {
        this.preferences = context.getSharedPreferences("seldara", Context.MODE_PRIVATE);
    }

    public synchronized String a() {
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public String b() {
        return null;
    }

    public boolean c() {
        return false;
    }
}
