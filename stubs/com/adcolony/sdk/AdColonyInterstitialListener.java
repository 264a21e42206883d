package com.adcolony.sdk;

/** Stand-in for AdColony's answer to an ad request (see AdColony). */
public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }
}
