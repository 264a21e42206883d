package com.adgatemedia.sdk.classes;

import android.app.Activity;

import com.adgatemedia.sdk.model.Conversion;
import com.adgatemedia.sdk.network.OnConversionsReceived;
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AdGate Media SDK (an ad service, not rebuilt here): the wall loads, and closes as
 * soon as it is shown; a user's pending conversions are handed out once each. No conversion arrives
 * from here: only addConversion, a test's own call, gives some.
 */
public class AdGateMedia {
    private static final AdGateMedia INSTANCE = new AdGateMedia();

    private final Map<String, List<Conversion>> pending = new HashMap<>();

    public interface OnOfferWallClosed {
        void onOfferWallClosed();
    }

    public static AdGateMedia getInstance() {
        return INSTANCE;
    }

    public void loadOfferWall(Activity activity, String wallCode, String userId, HashMap<String, String> subIds,
                              OnOfferWallLoadSuccess onSuccess, OnOfferWallLoadFailed onFailed) {
        // This stub succeeds at once, inside the call, whatever codes are given, while the real
        // SDK loads the wall over the network and can fail.
        onSuccess.onOfferWallLoadSuccess();
    }

    public void showOfferWall(Activity activity, OnOfferWallClosed onClosed) {
        onClosed.onOfferWallClosed();
    }

    public void getConversions(Activity activity, String wallCode, String userId, HashMap<String, String> subIds,
                               OnConversionsReceived receiver) {
        List<Conversion> conversions = pending.remove(userId);
        // This stub never calls onError and answers inside the call.
        receiver.onSuccess(conversions == null ? new ArrayList<>() : conversions);
    }

    /** A conversion that the user's next getConversions hands out. */
    public void addConversion(String userId, Conversion conversion) {
        pending.computeIfAbsent(userId, id -> new ArrayList<>()).add(conversion);
    }
}
