package com.google.firebase.firestore;

/** Stand-in for Firestore's field transforms (see FirebaseFirestore): increment, applied where the value is stored. */
public final class FieldValue {
    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
