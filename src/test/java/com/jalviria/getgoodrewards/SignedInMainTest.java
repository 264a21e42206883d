/*
 * Base class for the tests inside MainActivity. Before each test it signs up a fresh user, builds
 * and resumes MainActivity, and idles so that the Offers fragment's first reads finish. After each
 * test it turns the store back online and destroys the activity, so fragments drop their
 * listeners.
 */
package com.jalviria.getgoodrewards;

import static com.jalviria.getgoodrewards.TestUsers.idle;

import com.google.firebase.firestore.StoredDocuments;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A new user, signed up, on MainActivity; the activity is destroyed after each test. */
abstract class SignedInMainTest {
    ActivityController<MainActivity> controller;
    MainActivity main;
    String email;

    @Before
    public void openMain() {
        email = TestUsers.signUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    @After
    public void close() {
        // Reset here too, since a failed assertion can skip a test's own switch back online.
        StoredDocuments.setOffline(false);
        controller.destroy();
    }
}
