package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): accounts with email
 * and password kept in memory for as long as the process runs. Sends no email.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;
    private boolean offline;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            // Firebase fails here with a FirebaseAuthUserCollisionException, but this stub gives a
            // plain Exception. It also never rejects a malformed email or a password under six
            // characters.
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email);
        users.put(email, user);
        passwords.put(email, password);
        currentUser = user;
        // The task is already complete on return, unlike Firebase's, which finishes after a
        // network call.
        return Tasks.forResult(new AuthResult());
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The email or password is invalid."));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult());
    }

    /** For tests only: while offline, the email lookup fails as it does with no network. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        if (offline) {
            return Tasks.forException(new Exception("A network error has occurred."));
        }
        return Tasks.forResult(new SignInMethodQueryResult(users.containsKey(email)
                ? Collections.singletonList("password") : Collections.emptyList()));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this email."));
        }
        return Tasks.forResult(null);
    }
}
