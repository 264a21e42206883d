/*
 * A password-reset screen. Tapping the button swaps it for a progress bar and checks the typed
 * email with a simple test. On failure the field is flagged; otherwise Firebase Authentication is
 * asked to send a reset email, and the button returns with a toast once the task completes.
 * Touches outside the focused text field hide the soft keyboard.
 */
package com.jalviria.getgoodrewards;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class ResetpassActivity extends AppCompatActivity {

    private EditText resetEmail;
    private Button resetBt;

    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpass);

        loader = findViewById(R.id.progress_reset);
        resetBt = findViewById(R.id.resetpass_bt_reset);

        resetEmail = findViewById(R.id.resetpass_email);

        resetBt.setOnClickListener(view -> {

            // The button stays hidden while a request runs so it cannot be tapped again; every
            // branch below brings it back.
            resetBt.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);

            String resetmail = resetEmail.getText().toString();

            // An address that fails the check never reaches Firebase, so the button must be
            // restored here at once.
            if (!isEmailValid(resetmail)){
                loader.setVisibility(View.GONE);
                resetBt.setVisibility(View.VISIBLE);
                resetEmail.setError("invalid email");
            }
            else{
                FirebaseAuth.getInstance().sendPasswordResetEmail(resetmail)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()){
                                loader.setVisibility(View.GONE);
                                resetBt.setVisibility(View.VISIBLE);
                                // The field is cleared only on success, so after a failure the
                                // address stays for editing.
                                resetEmail.setText("");
                                Toast.makeText(ResetpassActivity.this, "Reset Email Sent!", Toast.LENGTH_LONG).show();
                            }
                            // Any unsuccessful task takes this branch and shows the same message.
                            if (!task.isSuccessful()){
                                loader.setVisibility(View.GONE);
                                resetBt.setVisibility(View.VISIBLE);
                                Toast.makeText(ResetpassActivity.this, "Email not Found!", Toast.LENGTH_LONG).show();
                            }
                        });
                }
        });
    }

    private boolean isEmailValid(String resetmail) {
        return resetmail.contains("@") && resetmail.length()>=9;
    }


    // Hides the keyboard when the user touches outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, matching the global rectangle filled above.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent( event );
    }
}
