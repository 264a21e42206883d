package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Firestore document (see FirebaseFirestore). Snapshot listeners hear of each change
 * as it is made.
 */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    /** Stores the object's public fields by name, replacing the document. */
    public Task<Void> set(Object data) {
        Map<String, Object> fields = new HashMap<>();
        try {
            // Only public fields are read here, and a nested object is stored as the object
            // itself. Firestore also maps public getters and turns nested objects into maps.
            for (Field field : data.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.put(field.getName(), stored(field.get(data)));
                }
            }
        } catch (IllegalAccessException e) {
            return Tasks.forException(e);
        }
        db.documents.put(path, fields);
        changed();
        return Tasks.forResult(null);
    }

    /** Changes one field of a document that exists; an increment adds to the number stored now. */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> fields = db.documents.get(path);
        if (fields == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        if (value instanceof FieldValue) {
            Object now = fields.get(field);
            value = (now instanceof Long ? (Long) now : 0L) + ((FieldValue) value).increment;
        }
        fields.put(field, stored(value));
        changed();
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        if (db.offline) {
            return Tasks.forException(new FirebaseFirestoreException("Failed to get document because the client is offline."));
        }
        return Tasks.forResult(snapshot());
    }

    /** Calls back with the document as it is now, then again after each change to it. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> forPath =
                db.listeners.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
        forPath.add(listener);
        // The first callback comes inside this call, and later ones come inside the writing call.
        // Firestore calls back later, on the main thread.
        listener.onEvent(snapshot(), null);
        return () -> forPath.remove(listener);
    }

    private DocumentSnapshot snapshot() {
        Map<String, Object> fields = db.documents.get(path);
        return new DocumentSnapshot(fields == null ? null : new HashMap<>(fields));
    }

    private void changed() {
        for (EventListener<DocumentSnapshot> listener : db.listeners.getOrDefault(path, new ArrayList<>())) {
            listener.onEvent(snapshot(), null);
        }
    }

    /** Whole numbers are kept as Long, as Firestore does. */
    private static Object stored(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
