package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Adscend Media offer wall screen (an ad service, not rebuilt here): an empty
 * screen, started with the publisher, adwall and user ids that the real wall would load.
 */
public class OffersActivity extends Activity {
    public static Intent getIntentForOfferWall(Context context, String pubId, String adwallId, String subId) {
        return new Intent(context, OffersActivity.class)
                .putExtra("pubId", pubId)
                .putExtra("adwallId", adwallId)
                .putExtra("subId", subId);
    }
}
