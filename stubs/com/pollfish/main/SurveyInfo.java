package com.pollfish.main;

/** Stand-in for a Pollfish survey's facts (see PollFish): what completing it is worth. */
public class SurveyInfo {
    private final int rewardValue;

    SurveyInfo(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    public int getRewardValue() {
        return rewardValue;
    }
}
