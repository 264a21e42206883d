package com.google.firebase.firestore;

import java.util.UUID;

/** Stand-in for a Firestore collection (see FirebaseFirestore). */
public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }

    /** A document under a new id. */
    public DocumentReference document() {
        // Ids here are 32 hex characters, while Firestore's are 20 alphanumeric ones.
        return document(UUID.randomUUID().toString().replace("-", ""));
    }
}
