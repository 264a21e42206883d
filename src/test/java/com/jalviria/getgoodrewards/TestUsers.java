/*
 * Creates and inspects users the way the app does: signUp fills and submits the real sign-up
 * screen. The other helpers read and write the current user's userDetails document through
 * FirebaseFirestore. Every call that starts asynchronous work idles the main looper before
 * returning, so callers can assert at once.
 */
package com.jalviria.getgoodrewards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Users made through the sign-up screen, as a person makes them. */
final class TestUsers {
    static final String PASSWORD = "secret123";

    static void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs a new user up and returns the email; the user stays signed in. */
    static String signUp() {
        // Starts from a signed-out state, so the new account is the one left signed in.
        signOut();
        // Eight characters of a random UUID keep each email unique, so repeated sign-ups never
        // collide with an existing account.
        String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@mail.com";
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) signup.findViewById(R.id.signup_email_text)).setText(email);
        ((EditText) signup.findViewById(R.id.signup_pass_text)).setText(PASSWORD);
        signup.findViewById(R.id.signup_bt).performClick();
        idle();
        // Sign-up starts MainActivity; clearing it keeps tests' getNextStartedActivity from seeing
        // this start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return email;
    }

    static String uid() {
        // Throws NullPointerException when nobody is signed in.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void setPoints(long points) {
        FirebaseFirestore.getInstance().collection("userDetails").document(uid()).update("points", points);
        idle();
    }

    static Object field(String name) {
        // A one-element array lets the lambda store the value.
        Object[] value = new Object[1];
        FirebaseFirestore.getInstance().collection("userDetails").document(uid()).get()
                .addOnSuccessListener(snapshot -> value[0] = snapshot.get(name));
        idle();
        // Stays null if the read never succeeded or the field is absent.
        return value[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a view shows, for a reader of the test's output. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            // EditTexts report their hint rather than their text, so the output shows each field's
            // label.
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            texts.add(String.valueOf(text));
        }
        // Children are visited depth first in layout order, and children of a hidden group fail
        // isShown and are left out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
