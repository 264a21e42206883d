package com.seldara.android.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Seldara SDK's app settings: the app id, from the manifest's meta-data
 * com.seldara.android.APP_ID.
 */
public final class d {
    public final int a;

    private d(int appId) {
        this.a = appId;
    }

    public static d b(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return new d(info.metaData == null ? 0 : info.metaData.getInt("com.seldara.android.APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
