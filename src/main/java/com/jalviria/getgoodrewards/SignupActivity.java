/*
 * Registers a new email and password account with Firebase Auth. A user who is already signed in
 * goes straight to MainActivity. Otherwise the button runs register, which validates the input
 * locally and then calls checkIfEmailExists to look up the email's sign-in methods. Only when none
 * exist does createNewUser create the account, store a zeroed UserDetails document keyed by uid in
 * the Firestore userDetails collection, send a verification mail and open MainActivity.
 * showProgressCircle and hideProgressCircle swap the button and the spinner while calls run, and
 * touching outside a focused text field hides the keyboard.
 */
package com.jalviria.getgoodrewards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

public class SignupActivity extends AppCompatActivity {
    private Button regBt;
    private EditText email, pass;
    private ProgressBar loader;
    /**
     * auth and db are set once in onCreate and shared by the lookup, the account creation and the
     * document write.
     */
    private FirebaseAuth auth;
    private FirebaseFirestore db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        loader = findViewById(R.id.progress_signup);
        TextView privacy = findViewById(R.id.signup_pp);
        email = findViewById(R.id.signup_email_text);
        pass = findViewById(R.id.signup_pass_text);
        TextView goToLogin = findViewById(R.id.signup_login_link);
        auth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();
        regBt = findViewById(R.id.signup_bt);
        if (auth.getCurrentUser() != null) {
            startActivity(new Intent(SignupActivity.this, MainActivity.class));
            // onCreate keeps running after finish, so the listeners below are still wired even
            // though the activity is closing.
            finish();
        }
        // Login opens on top of this screen, and this activity stays below it in the back stack.
        goToLogin.setOnClickListener(view -> startActivity(new Intent(SignupActivity.this, LoginActivity.class)));
        regBt.setOnClickListener(view -> register());
        privacy.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacypolicy"))));
    }
    //-----------------registration----------------------------------------------
    private void register() {
        // focus ends as the last field flagged. Email is checked after password, so with an empty
        // email and the password "abc" both errors show but focus goes to email.
        View focus = null;
        // Clears errors from an earlier attempt so only the current problems are shown.
        email.setError(null);
        pass.setError(null);
        String emailText = email.getText().toString();
        String passText = pass.getText().toString();
        boolean cancel = false;
        // Passwords shorter than six characters, including the empty one, are rejected before any
        // network call.
        if (passText.equals("") || passText.length() < 6) {
            pass.setError("too short password");
            focus = pass;
            cancel = true;
        }
        if (TextUtils.isEmpty(emailText)) {
            email.setError("field required");
            focus = email;
            cancel = true;
        } else if (!isEmailValid(emailText)) {
            email.setError("invalid email");
            focus = email;
            cancel = true;
        }
        // focus is non-null here whenever cancel is true, because every branch that sets cancel
        // also sets focus.
        if (cancel) {
            focus.requestFocus();
        } else {
            checkIfEmailExists(emailText);

        }
    }

    private boolean isEmailValid(String emailText) {
        return emailText.contains("@") && emailText.contains(".") && emailText.length() >= 9;
    }
    //----------------registration end---------------------------------------------
    //----------------------db--------------------
    public void checkIfEmailExists(String emailText) {
        // Button is swapped for the spinner until the lookup finishes, or for a free email until
        // the account is created; createNewUser hides it again then.
        showProgressCircle();
        // The listener is added without an executor, so it runs on the main thread and may touch
        // views and show toasts.
        auth.fetchSignInMethodsForEmail(emailText).addOnCompleteListener(task -> {
            // A failed lookup is a failed registration. An empty list of sign-in methods means no
            // account uses this email yet.
            if (!task.isSuccessful()) {
                Toast.makeText(SignupActivity.this, "Registration Failed. Try Again!", Toast.LENGTH_LONG).show();
            } else if (task.getResult().getSignInMethods().isEmpty()) {
                createNewUser();
                return;
            } else {
                // The empty message flags the email field while the toast gives the reason.
                email.setError("");
                Toast.makeText(SignupActivity.this, "Error: Email Already used!", Toast.LENGTH_LONG).show();
            }
            hideProgressCircle();
        });
    }
    /**
     * Arguments are reordered for the UserDetails constructor, which takes points and then email.
     * set replaces any document already stored under this uid, and the returned task is not
     * observed.
     */
    public void writeNewUser(int points, String uid, String email, int videosWatched, int offersCompleted, boolean phoneNumberVerified) {
        UserDetails user = new UserDetails(points, email, videosWatched, offersCompleted, phoneNumberVerified);
        db.collection("userDetails").document(uid).set(user);
    }
    private void createNewUser() {
        String emailText = email.getText().toString();
        String passText = pass.getText().toString();
        showProgressCircle();
        // The email and password are read again from the fields when the account is created.
        auth.createUserWithEmailAndPassword(emailText, passText)
                .addOnCompleteListener(SignupActivity.this, task -> {
                    if (!task.isSuccessful()) {
                        hideProgressCircle();
                        Toast.makeText(SignupActivity.this, "Registration Failed. Try Again!", Toast.LENGTH_LONG).show();
                    } else {
                        showProgressCircle();
                        // After a successful create, the new account is the signed-in user.
                        FirebaseUser firebaseUser = auth.getCurrentUser();
                        String uid = null;
                        if (firebaseUser != null) {
                            uid = firebaseUser.getUid();
                        }
                        // The new record starts with 0 points, 0 videos watched, 0 offers
                        // completed and the phone unverified.
                        writeNewUser(0, uid, emailText, 0, 0, false);
                        if (firebaseUser != null) {
                            firebaseUser.sendEmailVerification();
                        }
                        Toast.makeText(SignupActivity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(SignupActivity.this, MainActivity.class));
                        // finish stops back navigation from MainActivity from returning to signup.
                        finish();
                    }
                });
    }
    //--------------db end--------------------
    //---------------progressbar-----------------------
    void showProgressCircle() {
        // GONE takes the button out of the layout, so it cannot be pressed again while a request
        // is running.
        regBt.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }
    void hideProgressCircle() {
        loader.setVisibility(View.GONE);
        regBt.setVisibility(View.VISIBLE);
    }
    //---------------progressbar end--------------------

    //-----------------hide keyboard------------------------------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch-down of a gesture is checked, not every move or release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // getGlobalVisibleRect gives screen coordinates, which match getRawX and getRawY
                // rather than the view-relative getX and getY.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tapped view still receives its click after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }
    //-----------------hide keyboard end--------------------------------------
}
