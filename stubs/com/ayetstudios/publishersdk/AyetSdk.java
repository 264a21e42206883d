package com.ayetstudios.publishersdk;

import android.app.Application;

/**
 * Stand-in for the ayeT-Studios publisher SDK (an ad service, not rebuilt here): init for a user
 * makes it ready; showing the wall only records the placement shown.
 */
public class AyetSdk {
    private static String userId;
    private static String shownPlacement;

    /** Without a user id the SDK stays uninitialised. */
    public static void init(Application application, String userId, Object userBalanceCallback) {
        AyetSdk.userId = userId;
    }

    public static boolean isInitialized() {
        return userId != null;
    }

    public static void showOfferwall(Application application, String placement) {
        shownPlacement = placement;
    }

    /** The placement that showOfferwall showed last, or null. */
    public static String shownPlacement() {
        return shownPlacement;
    }
}
