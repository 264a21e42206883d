/*
 * Shows the signed-in user's points balance and lets them spend points on reward tiers by filing
 * withdrawal requests in Firestore. Two snapshot listeners watch the same userDetails document,
 * keyed by the Firebase uid. One keeps the points TextView current. The other re-binds every
 * reward button's click handler so each one captures the latest points value. A click checks that
 * value against the tier's price and checks phoneV, then opens one of five dialog builders. Each
 * dialog's Redeem handler writes a Redeem document to withdrawls, deducts the same number of
 * points and shows a confirmation dialog.
 */
package com.jalviria.getgoodrewards;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.Calendar;

/**
 * Fields title and message are shared scratch state. Each click handler overwrites them just
 * before passing them into a dialog builder, so between clicks they only reflect the most recent
 * tier pressed.
 */
public class RewardsFragment extends Fragment {

    /**
     * Gate checked by every reward handler after the points threshold passes. When it is true the
     * dialog opens; when it is false phone_ver is called instead and no dialog appears.
     */
    private boolean phoneV;

    /**
     * One button per reward tier. The suffix of each field name matches, apart from skrill_0_50,
     * the title string that the dialog builders compare against to decide how many points to
     * deduct.
     */
    private Button skrill_0_50,skrill_5,skrill_10,skrill_20, paypal_50,paypal_100, google_5,google_10,google_25,google_50,
            ep_100, ep_500, ep_1000, itunes_5, itunes_10, itunes_25, itunes_50;

    /**
     * Shows the raw points field and is written only by the getPointsTxt listener, not by the
     * redeem flow, which relies on the snapshot that the deduction triggers.
     */
    private TextView pointsRewards;
    private FirebaseFirestore db;
    /**
     * pointsTxtListener lives from onResume to onPause, and pointsListener from getPoints to
     * onDestroyView. Each is removed at the matching lifecycle step so that snapshots stop
     * reaching views that are gone.
     */
    private ListenerRegistration pointsTxtListener, pointsListener;
    /**
     * Holds whatever was last typed into any input dialog, whether an email or a number. It is
     * overwritten on every Redeem press, before validation runs.
     */
    private String skrillEmail = "";
    /**
     * Besides being the dialog heading, the title string is the key that each Redeem handler
     * matches with equalsIgnoreCase.
     */
    private String title;
    private String message;
    @Override
    public void onResume() {
        super.onResume();
        // Attaches a fresh text listener each time the fragment becomes visible. onPause removes
        // it, so one registration is active per resume cycle. db must already be set, which
        // onCreateView does before the first onResume.
        getPointsTxt();
    }
    @Override
    public void onPause() {
        // Removed here because it was attached in onResume. By this point onResume has always run,
        // so the field holds a registration.
        pointsTxtListener.remove();
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        // Stops the listener that re-binds click handlers, because the buttons it binds belong to
        // the view being destroyed.
        pointsListener.remove();
        super.onDestroyView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_rewards, container, false);

        skrill_0_50 = rootView.findViewById(R.id.skrill_0_50);
        skrill_5 = rootView.findViewById(R.id.skrill_5);
        skrill_10 = rootView.findViewById(R.id.skrill_10);
        skrill_20 = rootView.findViewById(R.id.skrill_20);

        google_5 = rootView.findViewById(R.id.google_5);
        google_10 = rootView.findViewById(R.id.google_10);
        google_25 = rootView.findViewById(R.id.google_25);
        google_50 = rootView.findViewById(R.id.google_50);

        itunes_5 = rootView.findViewById(R.id.itunes_5);
        itunes_10 = rootView.findViewById(R.id.itunes_10);
        itunes_25 = rootView.findViewById(R.id.itunes_25);
        itunes_50 = rootView.findViewById(R.id.itunes_50);

        paypal_50 = rootView.findViewById(R.id.paypal_50);
        paypal_100 = rootView.findViewById(R.id.paypal_100);

        ep_100 = rootView.findViewById(R.id.ep_100);
        ep_500 = rootView.findViewById(R.id.ep_500);
        ep_1000 = rootView.findViewById(R.id.ep_1000);

        pointsRewards = rootView.findViewById(R.id.points_rewards);

        // Every handler checks this flag; with true here, a click that passes its points check
        // goes straight to its dialog.
        phoneV = true;

        //firebase
        db = FirebaseFirestore.getInstance();

        // Must run after the buttons and db are assigned, since the listener's callback binds
        // click handlers to those buttons and the query goes through db.
        getPoints();


        return rootView;
    }

    private void getPointsTxt() {
        pointsTxtListener = db.collection("userDetails").document(uniqueUid())
                .addSnapshotListener((value, error) -> {
                    // value is null when the listener reports an error; the error is not read, and
                    // the TextView keeps its previous text.
                    if (value != null) {
                        if (value.exists()) {
                            // A document without a points field yields null here, and
                            // String.valueOf then shows the text "null".
                            Long points = (Long) value.get("points");//READS THE FIELD
                            pointsRewards.setText(String.valueOf(points));
                        }
                    }
                });
    }

    //get firebase uid
    private String uniqueUid() {
        // Looked up on every call rather than cached. getCurrentUser() is dereferenced directly,
        // so the fragment expects a signed-in user whenever a query or request runs.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private void getPoints() {
        // Removing the old registration first means repeated calls, including the one from the
        // skrill_0_50 click handler, leave exactly one listener active.
        if (pointsListener != null) {
            pointsListener.remove();
        }
        // Every snapshot reassigns all seventeen click listeners, replacing the previous ones. A
        // handler therefore always compares against the balance from the latest snapshot, not one
        // read at click time.
        pointsListener = db.collection("userDetails").document(uniqueUid())
                .addSnapshotListener((value, error) -> {
                    if (value != null) {
                        if (value.exists()) {
                            // Captured by every lambda below as an effectively final value per
                            // snapshot. After a redeem decrements the field, the next snapshot
                            // re-binds the handlers with the lower balance.
                            Long points = (Long) value.get("points");
                            skrill_0_50.setOnClickListener(v -> {
                                // Re-registers the snapshot listener, which delivers a fresh
                                // snapshot and re-binds all buttons. The check below still uses
                                // the points captured when this handler was bound.
                                getPoints();
                                // Example: with 700 points the check passes and the dialog opens;
                                // with 600 only the toast appears. The 650 here equals the amount
                                // customDialogSkrill deducts for skrill_0.50.
                                if (points >= 650) {
                                    if (phoneV) {
                                        // Written with a dot rather than the underscore in the
                                        // field name, and customDialogSkrill matches this exact
                                        // string to deduct 650.
                                        title = "skrill_0.50";
                                        message = "Redeem 650 points for 0.50$ skrill cash.\nType in your skrill email:";
                                        customDialogSkrill(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            // The skrill tiers cost the suffix times 1000 points; for example
                            // skrill_5 needs 5000, and customDialogSkrill deducts 5000 for it.
                            skrill_5.setOnClickListener(v -> {
                                if (points >= 5000) {
                                    if (phoneV) {
                                        title = "skrill_5";
                                        message = "Redeem 5000 points for 5$ skrill cash.\nType in your skrill email:";
                                        customDialogSkrill(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            // The 10000 threshold equals the updatePoints(10000) call in the
                            // skrill_10 branch of customDialogSkrill.
                            skrill_10.setOnClickListener(v -> {
                                if (points >= 10000) {
                                    if (phoneV) {
                                        title = "skrill_10";
                                        message = "Redeem 10000 points for 10$ skrill cash.\nType in your skrill email:";
                                        customDialogSkrill(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            // 20000 here pairs with updatePoints(20000) in customDialogSkrill's
                            // skrill_20 branch.
                            skrill_20.setOnClickListener(v -> {
                                if (points >= 20000) {
                                    if (phoneV) {
                                        title = "skrill_20";
                                        message = "Redeem 20000 points for 20$ skrill cash.\nType in your skrill email:";
                                        customDialogSkrill(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });
                            //Google play
                            google_5.setOnClickListener(v -> {
                                // Gift-card tiers ask for no input; their dialog only confirms,
                                // and the request carries the account email from userEmail().
                                if (points >= 5000) {
                                    if (phoneV) {
                                        title = "google_5";
                                        message = "Redeem 5000 points for 5$ google play gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogGoogle(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            google_10.setOnClickListener(v -> {
                                // The 10000 threshold matches the google_10 deduction in
                                // customDialogGoogle.
                                if (points >= 10000) {
                                    if (phoneV) {
                                        title = "google_10";
                                        message = "Redeem 10000 points for 10$ google play gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogGoogle(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            google_25.setOnClickListener(v -> {
                                // The 25000 threshold matches the google_25 deduction in
                                // customDialogGoogle.
                                if (points >= 25000) {
                                    if (phoneV) {
                                        title = "google_25";
                                        message = "Redeem 25000 points for 25$ google play gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogGoogle(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            google_50.setOnClickListener(v -> {
                                // The 50000 threshold matches the google_50 deduction in
                                // customDialogGoogle.
                                if (points >= 50000) {
                                    if (phoneV) {
                                        title = "google_50";
                                        message = "Redeem 50000 points for 50$ google play gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogGoogle(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            //itunes
                            itunes_5.setOnClickListener(v -> {
                                // The itunes tiers mirror the google tiers exactly, with the same
                                // thresholds and deductions, but go through customDialogItunes.
                                if (points >= 5000) {
                                    if (phoneV) {
                                        title = "itunes_5";
                                        message = "Redeem 5000 points for 5$ itunes gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogItunes(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            itunes_10.setOnClickListener(v -> {
                                if (points >= 10000) {
                                    if (phoneV) {
                                        title = "itunes_10";
                                        message = "Redeem 10000 points for 10$ itunes gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogItunes(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            itunes_25.setOnClickListener(v -> {
                                if (points >= 25000) {
                                    if (phoneV) {
                                        title = "itunes_25";
                                        message = "Redeem 25000 points for 25$ itunes gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogItunes(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            itunes_50.setOnClickListener(v -> {
                                // The 50000 threshold matches the itunes_50 deduction in
                                // customDialogItunes.
                                if (points >= 50000) {
                                    if (phoneV) {
                                        title = "itunes_50";
                                        message = "Redeem 50000 points for 50$ itunes gift card?\ngift card " +
                                                "will be sent to your registered email address!";
                                        customDialogItunes(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });
                            //paypal
                            paypal_50.setOnClickListener(v -> {
                                // The paypal tiers ask for a destination email, which is validated
                                // in customDialogPaypal.
                                if (points >= 50000) {
                                    if (phoneV) {
                                        title = "paypal_50";
                                        message = "Redeem 50000 points for 50$ PayPal?\nPlease Type in your paypal email!";
                                        customDialogPaypal(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            paypal_100.setOnClickListener(v -> {
                                // 100000 is the largest threshold here, and the paypal_100 branch
                                // deducts the same 100000.
                                if (points >= 100000) {
                                    if (phoneV) {
                                        title = "paypal_100";
                                        message = "Redeem 100000 points for 100$ PayPal?\nPlease Type in your paypal email!";
                                        customDialogPaypal(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });
                            //easypaisa
                            ep_100.setOnClickListener(v -> {
                                // The ep tiers are priced differently from the others: ep_100
                                // costs 1000 points, or the suffix times 10, where skrill_5 costs
                                // its suffix times 1000.
                                if (points >= 1000) {
                                    if (phoneV) {
                                        title = "ep_100";
                                        message = "Redeem 1000 points for 100 easypaisa?\nPlease Type in your easypaisa number!";
                                        customDialogEP(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            ep_500.setOnClickListener(v -> {
                                // 5000 points for ep_500 matches updatePoints(5000) in
                                // customDialogEP.
                                if (points >= 5000) {
                                    if (phoneV) {
                                        title = "ep_500";
                                        message = "Redeem 5000 points for 500 easypaisa?\nPlease Type in your easypaisa number!";
                                        customDialogEP(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });

                            ep_1000.setOnClickListener(v -> {
                                // 10000 points for ep_1000 matches updatePoints(10000) in
                                // customDialogEP.
                                if (points >= 10000) {
                                    if (phoneV) {
                                        title = "ep_1000";
                                        message = "Redeem 10000 points for 1000 easypaisa?\nPlease Type in your easypaisa number!";
                                        customDialogEP(title, message);
                                    }
                                    else {phone_ver();}
                                }
                                else {Toast.makeText(getActivity(), "not enough points!", Toast.LENGTH_SHORT).show();}
                            });
                        }
                    }
                });
    }

    /**
     * The positive button is built with a null listener and given its own listener after show().
     * Because AlertDialog's default handler would dismiss on any press, this lets a failed
     * validation keep the dialog open. getButton only returns the button once the dialog is shown.
     */
    private void customDialogEP(String title, String message) {
        final EditText edittext = new EditText(getContext());
        // Plain text input, so the length check in the Redeem handler is the only check on the
        // number's form.
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setHint("Number");
        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme)
                .setView(edittext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Redeem", null) //Set to null. We override the onclick below
                .setNegativeButton("Cancel", null)
                .show();
        // These two calls together leave Cancel and Redeem as the only ways to close the dialog;
        // touching outside or pressing back does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            //read text from edit text
            skrillEmail = edittext.getText().toString();
            // Any text of at least 10 characters is accepted. For example, 11 digits pass, while 9
            // digits set the error and leave the dialog open for another try.
            if (!skrillEmail.equals("") && skrillEmail.length()>=10){
                //add request to collection
                if (title.equalsIgnoreCase("ep_100")) {
                    // Neither the request write nor the deduction is awaited, so the dialog closes
                    // and the confirmation shows right away, whatever either write's outcome.
                    newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                    // Deducts the same 1000 that the ep_100 button required before opening this
                    // dialog.
                    updatePoints(1000);
                    dialog.dismiss();
                    // Shown only inside a matching title branch, so a title that matched none of
                    // the three would validate the input and do nothing else.
                    dialog("easypaisa will be sent to desired number within 5 business days");
                }
                if (title.equalsIgnoreCase("ep_500")) {
                    newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                    updatePoints(5000);
                    dialog.dismiss();
                    dialog("easypaisa will be sent to desired number within 5 business days");
                }
                if (title.equalsIgnoreCase("ep_1000")) {
                    newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                    updatePoints(10000);
                    dialog.dismiss();
                    dialog("easypaisa will be sent to desired number within 5 business days");
                }
            }else {edittext.setError("check Number");}
        });
    }

    private void customDialogPaypal(String title, String message) {
        final EditText edittext = new EditText(getContext());
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        // The hint and the checks in the Redeem handler both expect an email, unlike the number
        // field in customDialogEP.
        edittext.setHint("Email");
        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme)
                .setView(edittext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Redeem", null) //Set to null. We override the onclick below
                .setNegativeButton("Cancel", null)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Same pattern as customDialogEP: attaching the listener after show() keeps the dialog
        // open while the email fails validation.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            //read text from edit text
            skrillEmail = edittext.getText().toString();
            if (!skrillEmail.equals("") && skrillEmail.contains("@")
                    && skrillEmail.contains(".") && skrillEmail.length()>=10){
                //add request to collection
                if (title.equalsIgnoreCase("paypal_50")) {
                    // The typed email travels in the fourth argument, and the account email goes
                    // in the first, so both end up on the request.
                    newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                    updatePoints(50000);
                    dialog.dismiss();
                    dialog("PayPal cash will be sent to desired email within 5 business days");
                }
                if (title.equalsIgnoreCase("paypal_100")) {
                    newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                    // The largest deduction in the fragment, matching the 100000 threshold on the
                    // paypal_100 button.
                    updatePoints(100000);
                    dialog.dismiss();
                    dialog("PayPal cash will be sent to desired email within 5 business days");
                }
            }else {edittext.setError("check email");}
        });
    }

    private void customDialogSkrill(String title, String message) {
                 final EditText edittext = new EditText(getContext());
                 edittext.setInputType(InputType.TYPE_CLASS_TEXT);
                 edittext.setHint("Email");

                 // Mirrors customDialogPaypal's validation, differing only in the titles matched
                 // and the amounts deducted.
                 AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme)
                         .setView(edittext)
                         .setTitle(title)
                         .setMessage(message)
                         .setPositiveButton("Redeem", null) //Set to null. We override the onclick below
                         .setNegativeButton("Cancel", null)
                         .show();
                 dialog.setCanceledOnTouchOutside(false);
                 dialog.setCancelable(false);
                 // Runs on every Redeem press and re-reads the field each time, so correcting the
                 // email and pressing again goes through the same checks.
                 dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                     //read text from edit text
                     skrillEmail = edittext.getText().toString();
                     if (!skrillEmail.equals("") && skrillEmail.contains("@")
                     && skrillEmail.contains(".") && skrillEmail.length()>=10){
                             //add request to collection
                         if (title.equalsIgnoreCase("skrill_0.50")) {
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                             // 650 is the one deduction here that is not a whole multiple of 1000.
                             updatePoints(650);
                             dialog.dismiss();
                             dialog("skrill cash will be sent to desired email within 5 business days");
                         }
                         if (title.equalsIgnoreCase("skrill_5")) {
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                             updatePoints(5000);
                             dialog.dismiss();
                             dialog("skrill cash will be sent to desired email within 5 business days");
                         }
                         if (title.equalsIgnoreCase("skrill_10")) {
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                             updatePoints(10000);
                             dialog.dismiss();
                             dialog("skrill cash will be sent to desired email within 5 business days");
                         }
                         if (title.equalsIgnoreCase("skrill_20")) {
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), skrillEmail, currentTime());
                             updatePoints(20000);
                             dialog.dismiss();
                             dialog("skrill cash will be sent to desired email within 5 business days");
                         }
                }else {edittext.setError("check email");}
            });
                 }

    private void customDialogGoogle(String title, String message){
                 // Has no input view, so the Redeem press always submits when the title matches a
                 // branch; no validation step stands between the press and the write.
                 AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme)
                         .setTitle(title)
                         .setMessage(message)
                         .setPositiveButton("Redeem", null) //Set to null. We override the onclick below
                         .setNegativeButton("Cancel", null)
                         .show();
                 dialog.setCanceledOnTouchOutside(false);
                 dialog.setCancelable(false);
                 dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                         //add request to collection
                         if (title.equalsIgnoreCase("google_5")) {
                             // The destination argument is null because the card goes to the
                             // account email passed as the first argument.
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                             updatePoints(5000);
                             dialog.dismiss();
                             dialog("GooglePlay gift card will be sent to your email within 5 business days");
                         }
                         if (title.equalsIgnoreCase("google_10")) {
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                             updatePoints(10000);
                             dialog.dismiss();
                             dialog("GooglePlay gift card will be sent to your email within 5 business days");
                         }
                         if (title.equalsIgnoreCase("google_25")) {
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                             updatePoints(25000);
                             dialog.dismiss();
                             dialog("GooglePlay gift card will be sent to your email within 5 business days");
                         }
                         if (title.equalsIgnoreCase("google_50")) {
                             newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                             // google_50 deducts 50000, the same as paypal_50 and itunes_50.
                             updatePoints(50000);
                             dialog.dismiss();
                             dialog("GooglePlay gift card will be sent to your email within 5 business days");
                         } });
                 }

    private void customDialogItunes(String title, String message){
        // Built exactly like customDialogGoogle, with itunes titles and the matching deductions
        // and confirmation text.
        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Redeem", null) //Set to null. We override the onclick below
                .setNegativeButton("Cancel", null)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            //add request to collection
            if (title.equalsIgnoreCase("itunes_5")) {
                // As for the google tiers, null fills the destination slot and the account email
                // identifies where the card goes.
                newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                updatePoints(5000);
                dialog.dismiss();
                dialog("iTunes gift card will be sent to your email within 5 business days");
            }
            if (title.equalsIgnoreCase("itunes_10")) {
                newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                updatePoints(10000);
                dialog.dismiss();
                dialog("iTunes gift card will be sent to your email within 5 business days");
            }
            if (title.equalsIgnoreCase("itunes_25")) {
                newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                updatePoints(25000);
                dialog.dismiss();
                dialog("iTunes gift card will be sent to your email within 5 business days");
            }
            if (title.equalsIgnoreCase("itunes_50")) {
                newWithdrawlRequest(userEmail(), title, uniqueUid(), null, currentTime());
                // 50000 pairs with the 50000 threshold on the itunes_50 button.
                updatePoints(50000);
                dialog.dismiss();
                dialog("iTunes gift card will be sent to your email within 5 business days");
            } });
    }

    /**
     * Reads the user document first and only decrements when a points field exists, so a document
     * without one is never given a negative points field. The decrement is
     * FieldValue.increment(-amount), applied on the server to whatever value is stored then. For
     * example, amount 5000 on a stored 7200 leaves 2200.
     */
    private void updatePoints(int amount){
        db.collection("userDetails").document(uniqueUid())
                .get().addOnCompleteListener(task -> {
            // A failed read is treated like a missing document, and nothing is deducted.
            DocumentSnapshot documentSnapshot = task.isSuccessful() ? task.getResult() : null;
            if (documentSnapshot != null) {
                if (documentSnapshot.exists()) {
                    // Read only to test for presence; the update below does not use this value.
                    Long points = (Long) documentSnapshot.get("points");
                    if (points != null) {
                        // Once this write lands, the snapshot listeners fire, updating the
                        // TextView and re-binding the buttons with the lower balance.
                        db.collection("userDetails").document(uniqueUid())
                                .update("points", FieldValue.increment(-amount));
                    }
                }
            }});
    }

    /**
     * Confirmation shown after a successful branch in any redeem dialog; the OK button with a null
     * listener just dismisses it.
     */
    private void dialog(String message){
        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme)
                .setTitle("Redeemed Successfully")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
        // As with the redeem dialogs, only the OK button can close this confirmation.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Called by every reward handler in place of a dialog whenever phoneV is false.
     */
    private void phone_ver(){
        return;
    }
    private String currentTime(){
        // Uses Date.toString, so the stored time is a text string in the device's default time
        // zone rather than a Firestore timestamp, and it sorts as text, not by time.
        return String.valueOf(Calendar.getInstance().getTime());
    }
    private String userEmail(){
        // The same getCurrentUser() precondition as uniqueUid applies here; the value fills the
        // first field of every request.
        return FirebaseAuth.getInstance().getCurrentUser().getEmail();
    }
    private void newWithdrawlRequest(String userEmail, String title, String uniqueUid, String skrillEmail, String currentTime){
        // The five values are bundled into a Redeem object, which Firestore serializes into the
        // document's fields.
        Redeem redeem = new Redeem(userEmail,title,uniqueUid,skrillEmail,currentTime);
        // document() with no path creates a new random id, so every redeem adds a separate
        // request, and repeated presses never overwrite one another.
        db.collection("withdrawls").document().set(redeem);
    }
    }
