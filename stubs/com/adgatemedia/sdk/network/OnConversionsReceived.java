package com.adgatemedia.sdk.network;

import com.adgatemedia.sdk.model.Conversion;

import java.util.List;

/** Stand-in for AdGate Media's conversions callback (see AdGateMedia). */
public interface OnConversionsReceived {
    void onSuccess(List<Conversion> conversions);

    void onError(String error);
}
