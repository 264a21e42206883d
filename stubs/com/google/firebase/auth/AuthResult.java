package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's result of a sign-in (see FirebaseAuth); the app reads nothing from it. */
public class AuthResult {
}
