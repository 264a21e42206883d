package com.adcolony.sdk;

/** Stand-in for an AdColony zone (see AdColony); the app reads nothing from it. */
public class AdColonyZone {
}
