package com.seldara.android;

/** Stand-in for the Seldara SDK's offer wall events (see SeldaRa). */
public interface OfferWallCallback {
    void onOfferWallClosed();

    void onOfferWallReward(int points);

    void onOfferWallStateChanged(int state);
}
