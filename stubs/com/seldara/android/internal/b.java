package com.seldara.android.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/** Stand-in for the Seldara SDK's package and device facts, read from the Context. */
public final class b {
    private final Context a;
    public final String b;
    public final String c;
    public final String d;
    public final int f;
    public final int g;
    public final float h;

    private b(Context context, PackageInfo info) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.a = context;
        this.b = info.packageName;
        this.c = Integer.toString(info.versionCode);
        this.d = info.versionName;
        this.f = metrics.widthPixels;
        this.g = metrics.heightPixels;
        this.h = metrics.density;
    }

    public static b a(Context context) {
        try {
            return new b(context, context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The carrier's name, empty without one. */
    public String a() {
        TelephonyManager telephony = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    /** The device's name. */
    public String b() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The time zone's id. */
    public String c() {
        return TimeZone.getDefault().getID();
    }
}
