/*
 * Starts the app the way the launcher would: it resolves the manifest's launcher activity for this
 * package and builds that class with the launcher Intent. The test then checks both entry paths: a
 * signed-out user lands on sign-up, while a signed-in user is sent on to MainActivity, which
 * switches between its three fragments.
 */
package com.jalviria.getgoodrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does, from the activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static AppCompatActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        try {
            Class<? extends AppCompatActivity> type =
                    Class.forName(info.activityInfo.name).asSubclass(AppCompatActivity.class);
            return Robolectric.buildActivity(type, launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newUserSeesSignUpAndSignedInUserGetsTheThreeScreens() {
        TestUsers.signOut();
        AppCompatActivity start = launch();
        assertTrue(start instanceof SignupActivity);
        assertTrue(start.findViewById(R.id.signup_bt).isShown());
        // Prints the visible texts and hints, so the output shows what a new user sees.
        System.out.println("Started " + start.getClass().getSimpleName() + ": " + TestUsers.texts(start.getWindow().getDecorView()));

        TestUsers.signUp();
        start = launch();
        // When signed in, the launcher activity starts MainActivity instead of showing its own
        // form.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the Intent that was started, so it gets the same extras the
        // app passed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof OffersFragment);
        main.findViewById(R.id.bt_rewards).performClick();
        assertTrue(shown(main) instanceof RewardsFragment);
        main.findViewById(R.id.bt_settings).performClick();
        assertTrue(shown(main) instanceof SettingFragment);
        main.findViewById(R.id.bt_offers).performClick();
        assertTrue(shown(main) instanceof OffersFragment);
        controller.destroy();
    }

    private static Fragment shown(MainActivity main) {
        // commit() is asynchronous, so the looper must run before the container holds the new
        // fragment.
        TestUsers.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
