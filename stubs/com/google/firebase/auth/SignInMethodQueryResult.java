package com.google.firebase.auth;

import java.util.List;

/** Stand-in for Firebase Authentication's answer to fetchSignInMethodsForEmail (see FirebaseAuth). */
public class SignInMethodQueryResult {
    private final List<String> signInMethods;

    SignInMethodQueryResult(List<String> signInMethods) {
        this.signInMethods = signInMethods;
    }

    public List<String> getSignInMethods() {
        return signInMethods;
    }
}
