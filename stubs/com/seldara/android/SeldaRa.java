package com.seldara.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.seldara.android.internal.h;
import com.seldara.android.internal.n.d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Seldara SDK's entry point (its offer wall server is an ad service, not rebuilt
 * here): set up with the wall's base URL and placement, it opens the wall that the app's own
 * com.seldara.android.internal.n.d builds, in the browser. No reward comes from a server here:
 * only reward, a test's own call, hands one to the callbacks.
 */
public class SeldaRa {
    private static final SeldaRa INSTANCE = new SeldaRa();

    private final List<OfferWallCallback> callbacks = new CopyOnWriteArrayList<>();
    private d client;
    private String placementId;
    private String error = "Seldara is not set up";

    public static SeldaRa get() {
        return INSTANCE;
    }

    public void init(Context context, String baseUrl, String placementId) {
        try {
            d created = new d(context, new h(), baseUrl);
            created.a();
            client = created;
            this.placementId = placementId;
            error = null;
        } catch (IllegalArgumentException e) {
            client = null;
            error = "Seldara is not set up: " + e.getMessage();
        }
    }

    public boolean isOfferWallReady() {
        return client != null;
    }

    public String getError() {
        return error;
    }

    public void showOfferWall(Activity activity) {
        client.a("offerwall_shown");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(client.b(placementId))));
    }

    public void registerOfferWallCallback(OfferWallCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOfferWallCallback(OfferWallCallback callback) {
        callbacks.remove(callback);
    }

    /** Hands a reward of points to every registered callback. */
    public void reward(int points) {
        for (OfferWallCallback callback : callbacks) {
            callback.onOfferWallReward(points);
        }
    }
}
