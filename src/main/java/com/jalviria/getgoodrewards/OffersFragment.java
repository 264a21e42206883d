/*
 * Shows the user's point balance beside buttons that each open a different offer wall, survey or
 * rewarded-video SDK, and credits earned points to the user's Firestore document. onCreateView
 * initialises every SDK with the signed-in Firebase uid, so rewards can be tied back to that user.
 * It also registers the reward callbacks, all of which funnel into updatePoints. The balance on
 * screen comes from a live snapshot listener set up in getPoints, so increments written by
 * updatePoints reappear without extra code. Each button hides behind a progress bar for two
 * seconds after a tap, and onDestroy detaches the listener and the SeldaRa callback.
 */
package com.jalviria.getgoodrewards;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.adgatemedia.sdk.classes.AdGateMedia;
import com.adgatemedia.sdk.model.Conversion;
import com.adgatemedia.sdk.network.OnConversionsReceived;
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;
import com.seldara.android.SeldaRa;
import com.seldara.android.OfferWallCallback;
import com.adscendmedia.sdk.ui.OffersActivity;
import com.ayetstudios.publishersdk.AyetSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.pollfish.main.PollFish;

import java.util.List;

public class OffersFragment extends Fragment {

    /**
     * Shows the points field of the user's document and is kept current by the listener from
     * getPoints.
     */
    private TextView pointsOffers;

    private Button seldaraBt, agmBt, ayetBt, pollfishBt, videoBt;
    private ProgressBar seldaraProg, agmProg, ayetProg, pollfishProg, videoProg;
    private final String agmWallCode="YOUR_AGM_WALL_CODE";
    private FirebaseFirestore db;
    private final String pollfishApiKey = "YOUR_POLLFISH_API_KEY";
    private final String adcolonyAppId = "YOUR_ADCOLONY_APP_ID";
    private final String adcolonyZoneId = "YOUR_ADCOLONY_ZONE_ID";
    private final String adscendPubId = "YOUR_ADSCEND_PUB_ID";
    private final String adscendAdwallId = "YOUR_ADSCEND_ADWALL_ID";
    private Button adscendBt;
    private ProgressBar adscendProg;
    private SeldaRa seldaRa;
    /**
     * Held so getPoints can replace it and onDestroy can remove it; null until getPoints first
     * runs.
     */
    private ListenerRegistration pointsListener;

    private static final String TAG = "OffersFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);

        pointsOffers = view.findViewById(R.id.points_offers);

        seldaraBt = view.findViewById(R.id.bt_seldara);
        ayetBt = view.findViewById(R.id.bt_ayet);
        pollfishBt = view.findViewById(R.id.bt_pollfish);
        agmBt = view.findViewById(R.id.bt_agm);
        videoBt = view.findViewById(R.id.bt_video);

        seldaraProg = view.findViewById(R.id.progress_seldara);
        ayetProg = view.findViewById(R.id.progress_ayet);
        pollfishProg = view.findViewById(R.id.progress_pollfish);
        agmProg = view.findViewById(R.id.progress_agm);
        videoProg = view.findViewById(R.id.progress_video);

        adscendBt = view.findViewById(R.id.bt_adscend);
        adscendProg = view.findViewById(R.id.progress_adscend);


        db = FirebaseFirestore.getInstance();
        // Only the balance listener is guarded; the SDK setup below still calls uniqueUid() and so
        // assumes a signed-in user.
        if (loggedIn()) {
            getPoints();
        }

        // ayetstudios
        AyetSdk.init(getActivity().getApplication(), uniqueUid(), null);


        // adcolony
        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions()
                .setUserID(uniqueUid())
                .setGDPRConsentString("1")
                .setGDPRRequired(true)
                .setKeepScreenOn(true);
        // The same zone id is used later by the video button's interstitial request.
        AdColony.configure(getActivity(), adColonyAppOptions, adcolonyAppId, adcolonyZoneId);

        // Completed videos are credited through this reward listener, not through the interstitial
        // listener.
        AdColony.setRewardListener(adColonyRewardListener);
        // Built once here and captured by the video button's listener; both the confirmation and
        // results dialogs are turned off.
        AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions().enableConfirmationDialog(false).enableResultsDialog(false);


        // init seldara
         seldaRa = SeldaRa.get();
        // Paired with the unregister call in onDestroy.
        seldaRa.registerOfferWallCallback(callback);

        // init adgate media
        initAgmWall();
        // Credits AdGate conversions that are still pending as soon as the screen opens.
        getAgmConversions();

        // init pollfish
        PollFish.ParamsBuilder paramsBuilder = new PollFish.ParamsBuilder(pollfishApiKey)
                .requestUUID(uniqueUid())
                .releaseMode(true)
                .offerWallMode(true)
                .rewardMode(true)
                .pollfishSurveyNotAvailableListener(() -> {

                })
                .pollfishCompletedSurveyListener(surveyInfo -> {
                    // A completed survey adds its reward value and counts as one completed offer.
                    updatePoints(surveyInfo.getRewardValue(), false, true);
                    Toast.makeText(getActivity(), "+"+surveyInfo.getRewardValue(), Toast.LENGTH_LONG).show();
                })
                .build();
        PollFish.initWith(getActivity(), paramsBuilder);





        seldaraBt.setOnClickListener(v -> {
            seldaraBt.setVisibility(View.GONE);
            seldaraProg.setVisibility(View.VISIBLE);
            // The wall opens only if it has already loaded; otherwise the SDK's error is shown,
            // and the + "" concatenation turns a null error into the text "null".
            if (seldaRa.isOfferWallReady()) {
                seldaRa.showOfferWall(getActivity());
            } else {
                Toast.makeText(getActivity(), seldaRa.getError()+"", Toast.LENGTH_SHORT).show();
            }
            // The button returns after a fixed two seconds whether or not the wall opened, so it
            // can be tapped again.
            new Handler().postDelayed(() -> {
                seldaraBt.setVisibility(View.VISIBLE);
                seldaraProg.setVisibility(View.GONE);
            }, 2000);
        });

        adscendBt.setOnClickListener(v -> {
          adscendBt.setVisibility(View.GONE);
          adscendProg.setVisibility(View.VISIBLE);
          // The wall opens as a separate activity keyed by the Firebase uid; no reward callback is
          // registered for it in this class.
          startActivity(OffersActivity.getIntentForOfferWall(getActivity(), adscendPubId, adscendAdwallId, uniqueUid()));
          new Handler().postDelayed(() -> {
              adscendBt.setVisibility(View.VISIBLE);
              adscendProg.setVisibility(View.GONE);
          }, 2000);
        });

        ayetBt.setOnClickListener(v -> {
            ayetBt.setVisibility(View.GONE);
            ayetProg.setVisibility(View.VISIBLE);
            if (AyetSdk.isInitialized()) {
                AyetSdk.showOfferwall(getActivity().getApplication(), "getgood rewards");
            } else {
                Toast.makeText(getActivity(), "not ready", Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(() -> {
                ayetBt.setVisibility(View.VISIBLE);
                ayetProg.setVisibility(View.GONE);
            }, 2000);
        });



        agmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agmBt.setVisibility(View.GONE);
                agmProg.setVisibility(View.VISIBLE);
                AdGateMedia.getInstance().showOfferWall(getActivity(), new AdGateMedia.OnOfferWallClosed() {
                    @Override
                    public void onOfferWallClosed() {
                        // Conversions are fetched first so newly completed offers are credited,
                        // then the wall is loaded again for the next tap.
                        getAgmConversions();
                        initAgmWall();
                    }
                });


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        agmBt.setVisibility(View.VISIBLE);
                        agmProg.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });

        videoBt.setOnClickListener(view1 -> {
            videoBt.setVisibility(View.GONE);
            videoProg.setVisibility(View.VISIBLE);
            // The ad is shown from onRequestFilled once it arrives; the progress bar still clears
            // after two seconds even if the request has not finished.
            AdColony.requestInterstitial(adcolonyZoneId, adColonyInterstitialListener, adColonyAdOptions);
            new Handler().postDelayed(() -> {
                videoBt.setVisibility(View.VISIBLE);
                videoProg.setVisibility(View.GONE);
            }, 2000);
        });


        pollfishBt.setOnClickListener(v -> {
            pollfishBt.setVisibility(View.GONE);
            pollfishProg.setVisibility(View.VISIBLE);
            // The survey is shown only if Pollfish reports one is present; otherwise a toast
            // explains why nothing opened.
            if (PollFish.isPollfishPresent()) {
                PollFish.show();
            } else {
                Toast.makeText(getActivity(), "survey not available", Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(() -> {
                pollfishBt.setVisibility(View.VISIBLE);
                pollfishProg.setVisibility(View.GONE);
            }, 2000);
        });









        return view;
    }


    private String uniqueUid() {
        // Requires a signed-in user: getCurrentUser() returns null otherwise, and the chained
        // getUid() then throws.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private final OfferWallCallback callback = new OfferWallCallback() {
        @Override
        public void onOfferWallClosed() {}

        @Override
        public void onOfferWallReward(int points) {
            // Each SeldaRa reward adds the reported points and one completed offer.
            updatePoints(points, false, true);
            Toast.makeText(getActivity(), "+" + points + " points", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onOfferWallStateChanged(int i) {}
    };

    /**
     * Reads the user document once, then sends a separate increment for each counter that already
     * exists in it; a missing counter is never created. For example, updatePoints(1, true, false)
     * on a document with points 10 and videosWatched 3 gives 11 and 4, and offersCompleted is
     * untouched. If the read fails or the document does not exist, nothing is written.
     */
    private void updatePoints(int pointsgot, boolean isVideoWatched, boolean isOfferCompleted) {
        db.collection("userDetails").document(uniqueUid()).get()
                .addOnCompleteListener(task -> {
                    // A failed read is handled the same way as a missing document.
                    DocumentSnapshot documentSnapshot = task.isSuccessful() ? task.getResult() : null;
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        // The casts assume the fields hold whole numbers, which Firestore returns
                        // as Long.
                        Long points = (Long) documentSnapshot.get("points");
                        Long videosWatched = (Long) documentSnapshot.get("videosWatched");
                        Long offersCompleted = (Long) documentSnapshot.get("offersCompleted");
                        if (points != null) {
                            // FieldValue.increment is applied on the server, so rewards arriving
                            // close together add up instead of overwriting each other.
                            db.collection("userDetails").document(uniqueUid()).update("points", FieldValue.increment(pointsgot));
                        }
                        if (isVideoWatched && videosWatched != null) {
                            db.collection("userDetails").document(uniqueUid()).update("videosWatched", FieldValue.increment(1));
                        }
                        if (isOfferCompleted  && offersCompleted != null) {
                            db.collection("userDetails").document(uniqueUid()).update("offersCompleted", FieldValue.increment(1));
                        }
                    }
                });
    }




    private boolean loggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    private void getPoints() {
        // Removing the old registration first keeps at most one listener on the document, because
        // getPoints runs again for every AdGate conversion.
        if (pointsListener != null) {
            pointsListener.remove();
        }
        pointsListener = db.collection("userDetails").document(uniqueUid())
                .addSnapshotListener((documentSnapshot, error) -> {
                    // Errors are ignored; the snapshot is null in that case, so the shown balance
                    // just stays as it was.
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        Long points = (Long) documentSnapshot.get("points");
                        // String.valueOf shows "null" when the document has no points field.
                        pointsOffers.setText(String.valueOf(points));
                    }
                });
    }


    private final AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // The ad is shown as soon as it has loaded, with no further user action.
            adColonyInterstitial.show();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            Toast.makeText(getActivity(), "Video ad not Available!", Toast.LENGTH_SHORT).show();
            // Also forwards to the listener's default handling after the toast.
            super.onRequestNotFilled(zone);
        }
    };


    private final AdColonyRewardListener adColonyRewardListener = adColonyReward -> {
        // Every completed AdColony video is worth a fixed 1 point plus one watched video; the
        // adColonyReward argument is not read.
        updatePoints(1, true, false);
        Toast.makeText(getActivity(), "+1 points", Toast.LENGTH_LONG).show();
    };

    private void getAgmConversions() {
        AdGateMedia.getInstance().getConversions(getActivity(), agmWallCode, uniqueUid(), null, new OnConversionsReceived() {
            @Override
            public void onSuccess(List<Conversion> conversionList) {
                for (Conversion item: conversionList) {
                    // Each conversion gets its own read and increment, so three conversions in one
                    // batch cause three separate updates.
                    updatePoints((int) item.points, false, true);
                    // Re-attaches the balance listener once per conversion; getPoints removes the
                    // previous one first.
                    getPoints();
                    Toast.makeText(getActivity(), "you got +" + item.points + " points for completing an offer!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(final String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initAgmWall() {
        // Both load callbacks are empty; loading only prepares the wall for showOfferWall in the
        // AdGate button listener.
        AdGateMedia.getInstance().loadOfferWall(getActivity(), agmWallCode, uniqueUid(), null, new OnOfferWallLoadSuccess() {
            @Override
            public void onOfferWallLoadSuccess() {
            }
        }, new OnOfferWallLoadFailed() {
            @Override
            public void onOfferWallLoadFailed(String s) {
            }
        });
    }





    @Override
    public void onDestroy() {
        // seldaRa is assigned in onCreateView, so this relies on the view having been created.
        seldaRa.unregisterOfferWallCallback(callback);
        if (pointsListener != null) {
            pointsListener.remove();
        }
        super.onDestroy();
    }
}
