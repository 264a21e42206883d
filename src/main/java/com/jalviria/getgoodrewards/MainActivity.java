/*
 * Builds the signed-in home screen. onCreate inflates the layout and initialises the shared
 * SeldaRa client from two string resources. It then wires each bottom button to show(), which
 * replaces whatever fragment the container holds with a new instance, so only one screen is
 * present at a time.
 */
package com.jalviria.getgoodrewards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.seldara.android.SeldaRa;

/**
 * Home screen of a signed-in user: Offers, Rewards and Settings, one at a time in the fragment
 * container, switched by the three buttons below it. Offers shows first.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The client comes from SeldaRa.get(), so this setup is what the Offers screen's wall
        // button and rewards later find; OffersTest re-initialises the same instance to break it.
        SeldaRa.get().init(this, getString(R.string.seldara_base_url), getString(R.string.seldara_placement_id));
        findViewById(R.id.bt_offers).setOnClickListener(v -> show(new OffersFragment()));
        findViewById(R.id.bt_rewards).setOnClickListener(v -> show(new RewardsFragment()));
        findViewById(R.id.bt_settings).setOnClickListener(v -> show(new SettingFragment()));
        // After recreation the fragment manager restores the last shown fragment, so adding Offers
        // again would throw away the user's current screen.
        if (savedInstanceState == null) {
            show(new OffersFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
