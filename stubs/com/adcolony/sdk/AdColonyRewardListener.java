package com.adcolony.sdk;

/** Stand-in for AdColony's reward callback (see AdColony). */
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
