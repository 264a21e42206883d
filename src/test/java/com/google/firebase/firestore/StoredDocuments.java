/*
 * Gives tests read access to the state kept by FirebaseFirestore.getInstance(): the documents map
 * keyed by path, the listener lists keyed by document path, and the offline flag that the tests
 * switch.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** For tests: what the Firestore stand-in holds in a collection, who listens, and going offline. */
public final class StoredDocuments {
    public static List<Map<String, Object>> in(String collection) {
        List<Map<String, Object>> found = new ArrayList<>();
        FirebaseFirestore.getInstance().documents.forEach((path, fields) -> {
            // The trailing slash keeps a collection from matching another whose name starts the
            // same; documents in deeper paths under the collection still match.
            if (path.startsWith(collection + "/")) {
                found.add(fields);
            }
        });
        return found;
    }

    public static int listenersOn(String path) {
        // A path that no one ever listened to gives 0, not an exception.
        return FirebaseFirestore.getInstance().listeners.getOrDefault(path, List.of()).size();
    }

    public static void setOffline(boolean offline) {
        FirebaseFirestore.getInstance().offline = offline;
    }
}
