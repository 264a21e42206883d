package com.adgatemedia.sdk.network;

/** Stand-in for AdGate Media's wall-failed callback (see AdGateMedia). */
public interface OnOfferWallLoadFailed {
    void onOfferWallLoadFailed(String reason);
}
