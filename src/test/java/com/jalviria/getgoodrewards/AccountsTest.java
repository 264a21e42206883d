/*
 * Drives the sign-up, log-in and reset screens by typing into their fields and clicking, then
 * checks field errors, toasts, the next started activity and the stored auth and profile state.
 * Every test starts signed out and online. press() idles the main looper so asynchronous auth and
 * Firestore callbacks finish before the assertions, and returns null when the click started
 * nothing. Profiles are read back through TestUsers.field, which reads the current user's
 * userDetails document.
 */
package com.jalviria.getgoodrewards;

import static com.jalviria.getgoodrewards.TestUsers.PASSWORD;
import static com.jalviria.getgoodrewards.TestUsers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, log-in and password reset, on their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void nobodySignedIn() {
        // FirebaseAuth.getInstance() is shared between tests, so an earlier test's offline switch
        // or signed-in user would otherwise carry into this one.
        FirebaseAuth.getInstance().setOffline(false);
        TestUsers.signOut();
    }

    private static EditText type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        return field;
    }

    private static Intent press(Activity activity, int id) {
        // Without idle() the success or failure callbacks of auth calls would not have run yet,
        // and no activity would be recorded as started.
        activity.findViewById(id).performClick();
        idle();
        // getNextStartedActivity removes the Intent it returns, so a later press sees only
        // activities started after this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signUpCreatesTheAccountAndItsProfileThenOpensMain() {
        // setup() runs create, start and resume, so the views and click listeners exist before
        // typing.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.signup_email_text, "new.user@mail.org");
        type(signup, R.id.signup_pass_text, PASSWORD);
        Intent next = press(signup, R.id.signup_bt);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(signup.isFinishing());
        assertEquals("new.user@mail.org", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("new.user@mail.org", TestUsers.field("email"));
        // Counters come back as Long (0L), not Integer, so a check with an int literal would fail.
        assertEquals(0L, TestUsers.field("points"));
        assertEquals(0L, TestUsers.field("videosWatched"));
        assertEquals(0L, TestUsers.field("offersCompleted"));
        assertEquals(false, TestUsers.field("phoneVerified"));
    }

    @Test
    public void signUpRejectsBadInputAndATakenEmail() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        EditText email = type(signup, R.id.signup_email_text, "");
        EditText pass = type(signup, R.id.signup_pass_text, "12345");
        // An empty email and a five-character password give both field errors at once, and nothing
        // starts.
        assertNull(press(signup, R.id.signup_bt));
        assertEquals("field required", String.valueOf(email.getError()));
        assertEquals("too short password", String.valueOf(pass.getError()));

        type(signup, R.id.signup_email_text, "user@mail");
        type(signup, R.id.signup_pass_text, PASSWORD);
        press(signup, R.id.signup_bt);
        assertEquals("invalid email", String.valueOf(email.getError()));
        // A valid password clears the error left by the previous attempt, while "user@mail" (no
        // dot after the @) is still refused.
        assertNull(pass.getError());

        type(signup, R.id.signup_email_text, "someone.new@mail.com");
        // With auth offline the create call fails and the generic toast shows; it is switched back
        // right after the press so the taken-email step below runs online.
        FirebaseAuth.getInstance().setOffline(true);
        assertNull(press(signup, R.id.signup_bt));
        FirebaseAuth.getInstance().setOffline(false);
        assertEquals("Registration Failed. Try Again!", ShadowToast.getTextOfLatestToast());
        assertTrue(signup.findViewById(R.id.signup_bt).isShown());

        // TestUsers.signUp leaves its user signed in, so it is signed out first; otherwise the
        // later null current-user check would not show that the rejected sign-up signed nobody in.
        String taken = TestUsers.signUp();
        TestUsers.signOut();
        type(signup, R.id.signup_email_text, taken);
        assertNull(press(signup, R.id.signup_bt));
        assertEquals("Error: Email Already used!", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(signup.findViewById(R.id.signup_bt).isShown());
    }

    @Test
    public void signUpLinksOpenThePrivacyPolicyAndLogIn() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        Intent privacy = press(signup, R.id.signup_pp);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://legal.example/privacypolicy", privacy.getDataString());
        assertEquals(LoginActivity.class.getName(), press(signup, R.id.signup_login_link).getComponent().getClassName());
    }

    /**
     * Four attempts: "user.mail.com" has no @ and fails locally; "12345" with a known email gets a
     * field error; "wrong-password" passes the local checks and is refused by auth with a toast;
     * the right password opens MainActivity.
     */
    @Test
    public void logInOpensMainOnlyForTheRightPassword() {
        String email = TestUsers.signUp();
        TestUsers.signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText emailField = type(login, R.id.login_email_text, "user.mail.com");
        EditText passField = type(login, R.id.login_pass_text, PASSWORD);
        assertNull(press(login, R.id.login_bt));
        assertEquals("invalid email", String.valueOf(emailField.getError()));

        type(login, R.id.login_email_text, email);
        type(login, R.id.login_pass_text, "12345");
        assertNull(press(login, R.id.login_bt));
        assertEquals("invalid password", String.valueOf(passField.getError()));

        type(login, R.id.login_pass_text, "wrong-password");
        assertNull(press(login, R.id.login_bt));
        assertEquals("Invalid Email or Password!", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_bt).isShown());
        // After a failed attempt the progress bar must be hidden again and the button shown, so
        // the user can retry.
        assertFalse(login.findViewById(R.id.progress_login).isShown());

        type(login, R.id.login_pass_text, PASSWORD);
        assertEquals(MainActivity.class.getName(), press(login, R.id.login_bt).getComponent().getClassName());
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void logInLinksOpenSignUpAndReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(ResetpassActivity.class.getName(), press(login, R.id.reset_pass).getComponent().getClassName());
        assertEquals(SignupActivity.class.getName(), press(login, R.id.login_signup_link).getComponent().getClassName());
    }

    @Test
    public void resetSendsMailOnlyToAKnownEmail() {
        // The new user stays signed in here; the reset screen is checked only by the email typed.
        String email = TestUsers.signUp();
        ResetpassActivity reset = Robolectric.buildActivity(ResetpassActivity.class).setup().get();
        EditText field = type(reset, R.id.resetpass_email, "user.mail.com");
        press(reset, R.id.resetpass_bt_reset);
        assertEquals("invalid email", String.valueOf(field.getError()));

        type(reset, R.id.resetpass_email, "nobody@mail.com");
        press(reset, R.id.resetpass_bt_reset);
        assertEquals("Email not Found!", ShadowToast.getTextOfLatestToast());
        // An unknown email keeps the typed text so it can be corrected, while a sent mail below
        // empties the field.
        assertEquals("nobody@mail.com", field.getText().toString());

        type(reset, R.id.resetpass_email, email);
        press(reset, R.id.resetpass_bt_reset);
        assertEquals("Reset Email Sent!", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
        assertTrue(reset.findViewById(R.id.resetpass_bt_reset).isShown());
    }

    @Test
    public void aTapOutsideTheFocusedFieldClearsItsFocus() {
        // Touch mode must be set before the activity is built, since focus taken by a touch
        // depends on it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View field = login.findViewById(R.id.login_email_text);
        field.requestFocus();
        // Robolectric's activity reports the focus that the test gives it
        shadowOf(login).setCurrentFocus(field);
        long now = SystemClock.uptimeMillis();
        // The first touch at (100, 100) keeps focus and the second at (100, 400) clears it; the
        // assertions hold only while the layout puts the email field under the first point and not
        // under the second.
        login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(field.hasFocus());
        login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        assertFalse(field.hasFocus());
    }
}
