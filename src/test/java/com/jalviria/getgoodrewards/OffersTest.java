/*
 * Tests the Offers fragment that MainActivity shows first, starting from the new signed-in user
 * and running activity set up by SignedInMainTest. Each test feeds an SDK through its test-side
 * controls (queued conversions, offered surveys, rewards) or clicks an offer button, idles the
 * looper, then checks the points label and the profile counters. points() reads the screen while
 * field() reads the stored profile, so checking both shows that the label follows the document.
 */
package com.jalviria.getgoodrewards;

import static com.jalviria.getgoodrewards.TestUsers.field;
import static com.jalviria.getgoodrewards.TestUsers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adgatemedia.sdk.classes.AdGateMedia;
import com.adgatemedia.sdk.model.Conversion;
import com.adscendmedia.sdk.ui.OffersActivity;
import com.ayetstudios.publishersdk.AyetSdk;
import com.google.firebase.firestore.StoredDocuments;
import com.pollfish.main.PollFish;
import com.seldara.android.SeldaRa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Offers screen inside MainActivity, with a user signed in. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest extends SignedInMainTest {
    /**
     * Returns the Intent started by the click, or null; idling first lets any credit written to
     * Firestore reach the label.
     */
    private Intent press(int id) {
        main.findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private String points() {
        return ((TextView) main.findViewById(R.id.points_offers)).getText().toString();
    }

    @Test
    public void pointsFollowTheProfile() {
        assertEquals("0", points());
        // No click happens between the write and the read, so the label must update from a live
        // listener on the profile.
        TestUsers.setPoints(40);
        assertEquals("40", points());
    }

    @Test
    public void aWatchedVideoEarnsOnePointAndAnUnfilledRequestSaysSo() {
        // The first press uses the default video setup and fills: one point, videosWatched 1,
        // offersCompleted still 0.
        press(R.id.bt_video);
        assertEquals("1", points());
        assertEquals(1L, field("videosWatched"));
        assertEquals(0L, field("offersCompleted"));
        assertEquals("+1 points", ShadowToast.getTextOfLatestToast());

        // After configuring an app that has no zones, the next request is not filled: a toast
        // shows and the points stay at 1.
        AdColony.configure(main, new AdColonyAppOptions(), "app without zones");
        press(R.id.bt_video);
        assertEquals("Video ad not Available!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", points());
    }

    @Test
    public void aCompletedSurveyEarnsItsReward() {
        press(R.id.bt_pollfish);
        assertEquals("survey not available", ShadowToast.getTextOfLatestToast());

        // The survey is offered with a reward of 30; after completion it no longer counts as
        // present, so the same survey cannot credit twice.
        PollFish.offerSurvey(30);
        press(R.id.bt_pollfish);
        assertEquals("30", points());
        assertEquals(1L, field("offersCompleted"));
        assertFalse(PollFish.isPollfishPresent());
    }

    @Test
    public void adGateConversionsAreCreditedOnOpeningAndAfterTheWallCloses() {
        AdGateMedia.getInstance().addConversion(TestUsers.uid(), new Conversion(25));
        // bt_offers shows a new Offers fragment, so conversions queued before opening are credited
        // as the screen opens.
        press(R.id.bt_offers);
        assertEquals("25", points());
        assertEquals("you got +25 points for completing an offer!", ShadowToast.getTextOfLatestToast());

        AdGateMedia.getInstance().addConversion(TestUsers.uid(), new Conversion(10));
        AdGateMedia.getInstance().addConversion(TestUsers.uid(), new Conversion(5));
        // Two more conversions are credited when the wall closes: 25 + 10 + 5 = 40 points, and
        // offersCompleted counts one per conversion, giving 3.
        press(R.id.bt_agm);
        assertEquals("40", points());
        assertEquals(3L, field("offersCompleted"));
        // Only one profile listener is left after the fragment was replaced, so the replaced
        // fragment removed its own.
        assertEquals(1, StoredDocuments.listenersOn("userDetails/" + TestUsers.uid()));
    }

    @Test
    public void adscendOpensItsWallForTheUser() {
        Intent wall = press(R.id.bt_adscend);
        assertEquals(OffersActivity.class.getName(), wall.getComponent().getClassName());
        // The wall is opened for the signed-in user: subId carries the Firebase uid.
        assertEquals(TestUsers.uid(), wall.getStringExtra("subId"));
        assertEquals("YOUR_ADSCEND_PUB_ID", wall.getStringExtra("pubId"));
    }

    @Test
    public void ayetShowsItsWallOnlyWhenInitialised() {
        press(R.id.bt_ayet);
        assertEquals("getgood rewards", AyetSdk.shownPlacement());

        // Initialising again with null arguments and showing the wall leaves the SDK so that the
        // next press only toasts "not ready" and shows no placement.
        AyetSdk.init(main.getApplication(), null, null);
        AyetSdk.showOfferwall(main.getApplication(), null);
        press(R.id.bt_ayet);
        assertEquals("not ready", ShadowToast.getTextOfLatestToast());
        assertNull(AyetSdk.shownPlacement());
    }

    @Test
    public void seldaraOpensItsWallInTheBrowserOnceSetUp() {
        Intent wall = press(R.id.bt_seldara);
        assertEquals(Intent.ACTION_VIEW, wall.getAction());
        Uri url = wall.getData();
        // The wall URL is the base URL resource followed by "wall?", with the placement id
        // resource sent as salt.
        assertTrue(url.toString().startsWith(main.getString(R.string.seldara_base_url) + "wall?"));
        assertEquals(main.getString(R.string.seldara_placement_id), url.getQueryParameter("salt"));
        assertEquals("sdk", url.getQueryParameter("location"));
        assertEquals("1", url.getQueryParameter("appid"));
        assertEquals("Android", url.getQueryParameter("platform"));
        assertEquals("com.jalviria.getgoodrewards", url.getQueryParameter("pkg_id"));
        assertEquals("2", url.getQueryParameter("pkg_rev"));
        assertEquals("1.1", url.getQueryParameter("app_version"));
        assertEquals("false", url.getQueryParameter("ad_tracking_enabled"));
        assertFalse(url.getQueryParameter("seldara_uid").isEmpty());
        assertFalse(url.getQueryParameter("app_session_id").isEmpty());
        assertTrue(Integer.parseInt(url.getQueryParameter("display_w")) > 0);

        // SeldaRa.get() is the instance MainActivity set up, so re-initialising it with an
        // unusable base URL makes the next press toast and start nothing.
        SeldaRa.get().init(main, "not a url", "placement");
        assertNull(press(R.id.bt_seldara));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Seldara is not set up"));
    }

    @Test
    public void aSeldaraRewardIsCreditedUntilTheOffersScreenIsGone() {
        // A reward delivered while Offers is shown adds its amount to points and counts one
        // completed offer.
        SeldaRa.get().reward(15);
        idle();
        assertEquals("15", points());
        assertEquals(1L, field("offersCompleted"));
        assertEquals("+15 points", ShadowToast.getTextOfLatestToast());

        // A reward that arrives while the store is offline is lost: no retry happens when going
        // back online, so points stay 15.
        StoredDocuments.setOffline(true);
        SeldaRa.get().reward(15);
        idle();
        StoredDocuments.setOffline(false);
        assertEquals(15L, field("points"));

        // Once Rewards replaces Offers, rewards are no longer credited.
        press(R.id.bt_rewards);
        SeldaRa.get().reward(15);
        idle();
        assertEquals(15L, field("points"));
    }
}
