package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for a Firestore document's contents at one moment (see FirebaseFirestore). */
public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public Object get(String field) {
        // Dotted field paths aren't followed, unlike Firestore's.
        return fields == null ? null : fields.get(field);
    }
}
