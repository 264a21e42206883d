/*
 * Signs a user in with email and password through Firebase Authentication and opens the main
 * screen on success; links lead to the signup and password-reset screens. login() checks both
 * fields locally before any network call. While the request runs, the button is swapped for a
 * progress bar, and the two are swapped back if sign-in fails. dispatchTouchEvent runs ahead of
 * every touch, so tapping outside a focused text field drops its focus and hides the keyboard.
 */
package com.jalviria.getgoodrewards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

public class LoginActivity extends AppCompatActivity {

    private EditText emailL, passL;
    private Button loginBt;
    private FirebaseAuth auth;
    private ProgressBar loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailL = findViewById(R.id.login_email_text);
        passL = findViewById(R.id.login_pass_text);
        loginBt = findViewById(R.id.login_bt);
        TextView resetPass = findViewById(R.id.reset_pass);
        TextView signupLink = findViewById(R.id.login_signup_link);
        auth = FirebaseAuth.getInstance();
        loader = findViewById(R.id.progress_login);
        loginBt.setOnClickListener(v -> {
            login();
        });
        signupLink.setOnClickListener(v -> {
            // Finishing here takes login off the back stack, so pressing back from signup does not
            // return to it; the reset-password link below leaves login in place.
            startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            finish();
        });
        resetPass.setOnClickListener(v -> {
            startActivity(new Intent(LoginActivity.this, ResetpassActivity.class));
        });

    }

    private void login() {
        String email = emailL.getText().toString();
        String pass = passL.getText().toString();

        // A minimal check: any non-empty text containing "@" passes, e.g. "a@" is accepted and
        // left for the server to reject. Only the first failing field gets an error.
        if (email.equals("") || !email.contains("@")) {
            emailL.setError("invalid email");
        } else if (pass.equals("") || pass.length() < 6) {
            passL.setError("invalid password");
        }else {
            // Hiding the button while the request is pending stops a second tap from starting
            // another sign-in.
            loginBt.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);

            auth.signInWithEmailAndPassword(email,pass)
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            loginBt.setVisibility(View.VISIBLE);
                            loader.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this, "Invalid Email or Password!",Toast.LENGTH_SHORT).show();
                        }else {
                            // finish() means back from the main screen exits instead of returning
                            // to login.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    });
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // Only handle action down events
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-absolute, as is the rectangle from
                // getGlobalVisibleRect, so the two can be compared directly.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus(); // Clear focus from the current view
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the touch still reaches whatever view it landed on.
        return super.dispatchTouchEvent(ev);
    }

}
