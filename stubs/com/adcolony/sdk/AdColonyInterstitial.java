package com.adcolony.sdk;

/** Stand-in for an AdColony video ad (see AdColony). */
public class AdColonyInterstitial {
    /** Plays the ad to its end, which earns the reward. */
    public boolean show() {
        if (AdColony.rewardListener != null) {
            AdColony.rewardListener.onReward(new AdColonyReward());
        }
        return true;
    }
}
