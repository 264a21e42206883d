package com.adgatemedia.sdk.network;

/** Stand-in for AdGate Media's wall-loaded callback (see AdGateMedia). */
public interface OnOfferWallLoadSuccess {
    void onOfferWallLoadSuccess();
}
