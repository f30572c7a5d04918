/*
 * Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore, not served here): a small
 * in-memory "server", one per running Application. Documents are kept by full path
 * ("Products/p1", "Categories/c/Products/p1"), so a subcollection document never creates its
 * parent document. Starting documents come from the JSON file named by the system property
 * "dealbazar.firestore.data" (see SeedData); with no property the store starts empty.
 */
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseFirestore {
    /** System property naming the JSON seed file. */
    static final String DATA_PROPERTY = "dealbazar.firestore.data";

    private static FirebaseFirestore instance;
    private static Object instanceApp;

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private Handler mainHandler;

    private FirebaseFirestore() {
        for (Map.Entry<String, Map<String, Object>> e : SeedData.load().entrySet()) {
            documents.put(checkDocumentPath(e.getKey()), copyMap(e.getValue(), new Date()));
        }
    }

    /**
     * One instance per Application: a new Application (as in each Robolectric test) gets a fresh
     * store, reloaded from the seed file.
     */
    public static synchronized FirebaseFirestore getInstance() {
        Object app = currentApplication();
        if (instance == null || app != instanceApp) {
            instance = new FirebaseFirestore();
            instanceApp = app;
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return ActivityThread.currentApplication();
        } catch (Throwable t) {
            return null;
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkCollectionPath(collectionPath));
    }

    // ---- the "server" ----

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copyMap(data, null);
    }

    synchronized void set(String path, Map<?, ?> data) {
        documents.put(path, copyMap(data, new Date()));
        changed(path);
    }

    /** Returns false (and writes nothing) when the document does not exist. */
    synchronized boolean update(String path, Map<?, ?> fields) {
        Map<String, Object> data = documents.get(path);
        if (data == null) {
            return false;
        }
        data.putAll(copyMap(fields, new Date()));
        changed(path);
        return true;
    }

    synchronized void delete(String path) {
        if (documents.remove(path) != null) {
            changed(path);
        }
    }

    /** The documents directly in the query's collection, filtered, ordered and limited. */
    synchronized QuerySnapshot run(Query query) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            if (parentOf(e.getKey()).equals(query.collectionPath) && query.matches(e.getValue())) {
                result.add(new QueryDocumentSnapshot(this, e.getKey(), copyMap(e.getValue(), null)));
            }
        }
        query.sortAndLimit(result);
        return new QuerySnapshot(result);
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.last = run(query);
        post(registration, registration.last);
        return registration;
    }

    /** Tells the live queries on the written document's collection; each gets an event if its results changed. */
    private void changed(String path) {
        String collection = parentOf(path);
        for (Registration registration : registrations) {
            if (registration.query.collectionPath.equals(collection)) {
                QuerySnapshot now = run(registration.query);
                if (!now.sameAs(registration.last)) {
                    registration.last = now;
                    post(registration, now);
                }
            }
        }
    }

    /** Events are delivered on the main looper, after the current work, as the real client does. */
    private void post(final Registration registration, final QuerySnapshot snapshot) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!registration.removed) {
                    registration.listener.onEvent(snapshot, null);
                }
            }
        });
    }

    private class Registration implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        QuerySnapshot last;
        volatile boolean removed;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                removed = true;
                registrations.remove(this);
            }
        }
    }

    String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    // ---- paths ----

    static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    static String checkCollectionPath(String path) {
        if (segments(path) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection path: " + path);
        }
        return path;
    }

    static String checkDocumentPath(String path) {
        if (segments(path) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document path: " + path);
        }
        return path;
    }

    private static int segments(String path) {
        if (path == null) {
            throw new NullPointerException("Provided path must not be null.");
        }
        String[] parts = path.split("/", -1);
        for (String part : parts) {
            if (part.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (empty segment): " + path);
            }
        }
        return parts.length;
    }

    // ---- values ----

    /**
     * Deep copy of a field map. With a write time, FieldValue.serverTimestamp() becomes that
     * time; Integer/Short/Byte are stored as Long and Float as Double, as on the server.
     */
    static Map<String, Object> copyMap(Map<?, ?> map, Date writeTime) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (!(e.getKey() instanceof String)) {
                throw new IllegalArgumentException("Field names must be Strings: " + e.getKey());
            }
            copy.put((String) e.getKey(), copyValue(e.getValue(), writeTime));
        }
        return copy;
    }

    static Object copyValue(Object v, Date writeTime) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) {
            return v;
        }
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Float) {
            return ((Float) v).doubleValue();
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        if (v instanceof FieldValue) {
            if (writeTime == null) {
                throw new IllegalArgumentException("FieldValue.serverTimestamp() can only be written");
            }
            return new Date(writeTime.getTime());
        }
        if (v instanceof Map) {
            return copyMap((Map<?, ?>) v, writeTime);
        }
        if (v instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) v) {
                copy.add(copyValue(item, writeTime));
            }
            return copy;
        }
        throw new IllegalArgumentException("Unsupported field value type: " + v.getClass().getName());
    }

    /** Equality as the server's equality filter sees it: type-sensitive, numbers by value. */
    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Server ordering: null < booleans < numbers < dates < strings < others. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
