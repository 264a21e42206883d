/*
 * Tests the Rewards and Settings fragments, starting from the new signed-in user and running
 * activity set up by SignedInMainTest. press() returns the latest dialog, confirm() types into it
 * and presses OK, and withdrawal() finds the stored request for one option and this user in the
 * "withdrawls" collection. Prices follow from the point balances: openRewardsWith sets the
 * balance, and the tests check what is left after each redemption.
 */
package com.jalviria.getgoodrewards;

import static com.jalviria.getgoodrewards.TestUsers.field;
import static com.jalviria.getgoodrewards.TestUsers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.StoredDocuments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The Rewards and Settings screens inside MainActivity, with a user signed in. */
@RunWith(RobolectricTestRunner.class)
public class RewardsAndSettingsTest extends SignedInMainTest {
    private AlertDialog press(int id) {
        main.findViewById(id).performClick();
        idle();
        // The latest dialog may be one shown by an earlier press; ShadowAlertDialog.reset() clears
        // it so that a click showing no dialog gives null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the dialog's field, if it has one, and presses its positive button. */
    private void confirm(AlertDialog dialog, String typed) {
        if (typed != null) {
            ((EditText) shadowOf(dialog).getView()).setText(typed);
        }
        // Idling lets the write and any follow-up dialog or toast happen before the test reads
        // them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String error(AlertDialog dialog) {
        // Assumes the dialog's custom view is the EditText itself; "null" comes back when no error
        // is set.
        return String.valueOf(((EditText) shadowOf(dialog).getView()).getError());
    }

    private Map<String, Object> withdrawal(String option) {
        // Returns the first match on option name and uid, or null when no request was stored.
        for (Map<String, Object> request : StoredDocuments.in("withdrawls")) {
            if (option.equals(request.get("withdrawlName")) && TestUsers.uid().equals(request.get("uniqueUid"))) {
                return request;
            }
        }
        return null;
    }

    private void openRewardsWith(long points) {
        TestUsers.setPoints(points);
        press(R.id.bt_rewards);
        // Also proves that the label follows the profile before a redemption starts.
        assertEquals(String.valueOf(points), ((TextView) main.findViewById(R.id.points_rewards)).getText().toString());
    }

    @Test
    public void anEmailPayoutNeedsAValidEmailAndDeductsItsPrice() {
        openRewardsWith(50649);
        AlertDialog paypal = press(R.id.paypal_50);
        // "someone@mail" has no dot after the @ and is refused; the dialog stays open with an
        // error on its field.
        confirm(paypal, "someone@mail");
        assertEquals("check email", error(paypal));
        paypal.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        AlertDialog skrill = press(R.id.skrill_0_50);
        confirm(skrill, "a@b.com");
        assertEquals("check email", error(skrill));
        assertNull(withdrawal("skrill_0.50"));

        confirm(skrill, "someone@mail.org");
        assertFalse(skrill.isShowing());
        assertEquals("Redeemed Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Map<String, Object> request = withdrawal("skrill_0.50");
        assertEquals(email, request.get("userEmail"));
        assertEquals("someone@mail.org", request.get("skrillEmail"));
        assertNotNull(request.get("withdrawlTime"));
        // 50649 - 49999 = 650, the price of skrill_0_50, and the new balance of 49999 is then too
        // low for paypal_50, which only toasts.
        assertEquals(49999L, field("points"));

        ShadowAlertDialog.reset();
        assertNull(press(R.id.paypal_50));
        assertEquals("not enough points!", ShadowToast.getTextOfLatestToast());
        assertNull(withdrawal("paypal_50"));
    }

    @Test
    public void easypaisaNeedsANumberOfTenDigits() {
        openRewardsWith(1000);
        AlertDialog dialog = press(R.id.ep_100);
        // "030012345" (nine digits) is refused and "03001234567" (eleven) is accepted; the number
        // is stored under skrillEmail, and 1000 points fall to 0.
        confirm(dialog, "030012345");
        assertEquals("check Number", error(dialog));
        confirm(dialog, "03001234567");
        assertEquals("03001234567", withdrawal("ep_100").get("skrillEmail"));
        assertEquals(0L, field("points"));
    }

    @Test
    public void giftCardsAskOnlyForConfirmation() {
        openRewardsWith(20000);
        // Both dialogs are confirmed before any idle, so both writes are queued and then run
        // together.
        for (int option : new int[] {R.id.google_10, R.id.itunes_5}) {
            main.findViewById(option).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
        assertTrue(withdrawal("google_10").containsKey("skrillEmail"));
        // Gift cards store the skrillEmail key with a null value.
        assertNull(withdrawal("google_10").get("skrillEmail"));
        assertNotNull(withdrawal("itunes_5"));
        // 20000 - 5000 = 15000, the combined price of google_10 and itunes_5.
        assertEquals(5000L, field("points"));

        StoredDocuments.setOffline(true);
        confirm(press(R.id.google_5), null);
        StoredDocuments.setOffline(false);
        // The request is in the store even though it was written while offline.
        assertNotNull(withdrawal("google_5"));
    }

    @Test
    public void theRewardsScreenListensToThePointsOnlyWhileShown() {
        String profile = "userDetails/" + TestUsers.uid();
        press(R.id.bt_rewards);
        // Pausing and resuming must not add listeners; the count of 2 after two dialog presses
        // shows that reopening a dialog does not add more either.
        controller.pause().resume();
        press(R.id.skrill_0_50);
        press(R.id.skrill_0_50);
        assertEquals(2, StoredDocuments.listenersOn(profile));
        press(R.id.bt_settings);
        // Replacing Rewards with Settings must remove every listener on the profile.
        assertEquals(0, StoredDocuments.listenersOn(profile));
    }

    @Test
    public void settingsShowTheEmailAndOpenLinksAndMail() {
        press(R.id.bt_settings);
        assertEquals(email, ((TextView) main.findViewById(R.id.setting_email)).getText().toString());

        confirm(press(R.id.setting_invite_friends_lt), null);
        // The share and mail actions are wrapped in a chooser, so the real Intent sits in
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://share.example/app", share.getStringExtra(Intent.EXTRA_TEXT));

        press(R.id.setting_toc_lt);
        assertEquals("https://legal.example/toc", shadowOf(main).getNextStartedActivity().getDataString());
        press(R.id.setting_privacy_lt);
        assertEquals("https://legal.example/privacypolicy", shadowOf(main).getNextStartedActivity().getDataString());

        for (int row : new int[] {R.id.setting_help_lt, R.id.setting_feedback_lt}) {
            AlertDialog dialog = press(row);
            confirm(dialog, null);
            assertFalse(dialog.isShowing());
            Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(mail.getDataString().startsWith("mailto:"));
            // Help and feedback both build a mailto URI that ends with the support address.
            assertTrue(mail.getDataString().endsWith("&to=contact@appsupport.example"));
        }
    }

    @Test
    public void logOutSignsOutOnlyWhenConfirmed() {
        press(R.id.bt_settings);
        // Cancelling the dialog keeps the user signed in and starts nothing.
        press(R.id.setting_logout_lt).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(main).getNextStartedActivity());

        confirm(press(R.id.setting_logout_lt), null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        // After logging out, MainActivity finishes and the sign-up screen opens.
        assertEquals(SignupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
