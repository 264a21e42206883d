package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** For tests: what the Firestore stand-in holds in a collection. */
public final class StoredDocuments {
    public static List<Map<String, Object>> in(String collection) {
        List<Map<String, Object>> found = new ArrayList<>();
        FirebaseFirestore.getInstance().documents.forEach((path, fields) -> {
            if (path.startsWith(collection + "/")) {
                found.add(fields);
            }
        });
        return found;
    }
}
