/*
 * Builds a settings screen that shows the signed-in Firebase user's email and wires six clickable
 * rows. Two rows open web pages through ACTION_VIEW. Invite, help and feedback each show a dialog
 * through alertDialog, and that dialog's OK button starts a share or mail chooser chosen by the
 * type string. Logout asks for confirmation, signs the user out, closes the host activity and
 * opens the signup screen.
 */
package com.jalviria.getgoodrewards;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SettingFragment extends Fragment {
    /**
     * The rows are assigned in onCreateView and only refer to live views while the fragment's view
     * exists.
     */
    private LinearLayout invite, toc, privacy, help, feedback, logout;
    private TextView emailT;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_setting, container, false);
        emailT = v.findViewById(R.id.setting_email);
        invite = v.findViewById(R.id.setting_invite_friends_lt);
        toc = v.findViewById(R.id.setting_toc_lt);
        privacy = v.findViewById(R.id.setting_privacy_lt);
        help = v.findViewById(R.id.setting_help_lt);
        feedback = v.findViewById(R.id.setting_feedback_lt);
        logout = v.findViewById(R.id.setting_logout_lt);
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // getCurrentUser returns null when nobody is signed in; the label then keeps whatever text
        // the layout gives it.
        if (currentUser!=null){
            emailT.setText(currentUser.getEmail());
        }
        //----------------------------button click------------------------------------
        invite.setOnClickListener(v1 -> { alertDialog("invite","Share PointBox with your friends");});
        toc.setOnClickListener(v1 -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/toc"))));
        privacy.setOnClickListener(v1 -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacypolicy"))));
        help.setOnClickListener(v1 -> {alertDialog("help", "Need help? send us an email and we will get back to you ASAP.");});
        feedback.setOnClickListener(v1 -> { alertDialog("feedback", "Have something to say? please mail us, We appreciate your feedback.");});
        // The cancel button has a null listener, so it only dismisses the dialog and the user
        // stays signed in.
        logout.setOnClickListener(v1 -> new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                .setTitle("Log Out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    // Sign out comes first so that SignupActivity's getCurrentUser check finds no
                    // user and does not send the user straight back to MainActivity.
                    FirebaseAuth.getInstance().signOut();
                    // finish only schedules the close, so getContext on the next line still
                    // returns this activity to launch from.
                    getActivity().finish();
                    startActivity(new Intent(getContext(), SignupActivity.class));
                })
                .setNegativeButton("cancel", null)
                .show());
        return v;
    }
    //===================ALERT DIALOG===========================
    private void alertDialog (String type, String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .show();
        // Together these lines mean the dialog can only be closed with its buttons, not with back
        // or a tap outside it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // getButton returns the button only after show. Setting its listener here replaces the
        // dialog's built-in auto-dismiss, so each case calls dismiss itself.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> {
            switch (type) {
                case "feedback":
                    Intent feedbackEmail = new Intent(Intent.ACTION_VIEW);
                    // Subject, a single-space body and the recipient go in as query parameters of
                    // a mailto URI with an empty address part.
                    feedbackEmail.setData(Uri.parse("mailto:?subject=" + "PointBox Feedback" + "&body=" + " " + "&to=" + "contact@appsupport.example"));
                    // createChooser makes the app picker appear every time instead of using a
                    // remembered default mail app.
                    startActivity(Intent.createChooser(feedbackEmail, "Send mail..."));
                    alertDialog.dismiss();
                    break;
                case "help":
                    Intent helpEmail = new Intent(Intent.ACTION_VIEW);
                    // Same shape as the feedback mail; only the subject differs.
                    helpEmail.setData(Uri.parse("mailto:?subject=" + "PointBox Help" + "&body=" + " " + "&to=" + "contact@appsupport.example"));
                    startActivity(Intent.createChooser(helpEmail, "Send mail..."));
                    alertDialog.dismiss();
                    break;
                case "invite":
                    String shareBody = "http://share.example/app";
                    // ACTION_SEND with text/plain carries the link in EXTRA_TEXT, so any app that
                    // accepts plain text can appear in the chooser.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    alertDialog.dismiss();
                    break;
            }
        });
    }
    //===================ALERT DIALOG END=======================
}
