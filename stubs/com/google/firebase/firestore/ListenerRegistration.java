package com.google.firebase.firestore;

/** Stand-in for Firestore's handle on a snapshot listener (see FirebaseFirestore). */
public interface ListenerRegistration {
    void remove();
}
