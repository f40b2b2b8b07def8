// Stand-in for the Firebase SDK class com.google.firebase.database.FirebaseDatabase, written from
// its callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One in-memory tree per process. The tree is never changed in place: a write builds new maps
 * along its path, so the old and new trees can be compared to find which listeners to notify.
 * Listeners are called on the main looper, as Firebase does.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** null (empty), a String/Boolean/Long/Double leaf, or a key-ordered Map of children. */
    private Object root;
    private final List<Registration> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Replaces the node at path with an already converted value (null removes it). */
    synchronized void write(List<String> path, Object stored) {
        Object before = root;
        root = Values.with(root, path, 0, stored);
        for (Registration r : listeners) {
            if (!Values.equal(Values.at(before, r.path), Values.at(root, r.path))) {
                deliver(r);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        listeners.add(r);
        deliver(r);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Registration r : listeners) {
            if (r.path.equals(path) && r.listener == listener) {
                listeners.remove(r);
                return;
            }
        }
    }

    synchronized void readOnce(List<String> path, ValueEventListener listener) {
        deliver(new Registration(path, listener));
    }

    /** Posts a call to the listener; the snapshot is taken when the call runs. */
    private void deliver(final Registration r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The snapshot shows the tree as it is when this runs. So two quick writes give
                // two calls that both see the later value, where Firebase passes each state in
                // turn.
                r.listener.onDataChange(snapshot(r.path));
            }
        });
    }

    private synchronized DataSnapshot snapshot(List<String> path) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        return new DataSnapshot(key, Values.copy(Values.at(root, path)));
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
