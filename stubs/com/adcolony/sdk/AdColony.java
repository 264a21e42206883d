package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AdColony SDK (an ad service, not rebuilt here): a request for a configured zone
 * is filled with an interstitial that, shown, plays to its end and earns the reward; any other zone
 * is not filled.
 */
public class AdColony {
    private static String appId;
    private static final Set<String> zoneIds = new HashSet<>();
    static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appId = appId;
        AdColony.zoneIds.clear();
        AdColony.zoneIds.addAll(Arrays.asList(zoneIds));
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (zoneIds.contains(zoneId)) {
            // The listener is called at once, inside this call, while the real AdColony answers
            // later, after a network request.
            listener.onRequestFilled(new AdColonyInterstitial());
        } else {
            listener.onRequestNotFilled(new AdColonyZone());
        }
    }
}
