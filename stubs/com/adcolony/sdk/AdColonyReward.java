package com.adcolony.sdk;

/** Stand-in for an AdColony reward (see AdColony); the app reads nothing from it. */
public class AdColonyReward {
}
