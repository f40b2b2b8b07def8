// Stand-in for the Firebase SDK class com.google.firebase.database.DatabaseReference, written from
// its callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A path in the in-memory tree of a FirebaseDatabase. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** pathString may hold several keys separated by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Values.split(pathString));
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /** Replaces the node with the converted value (see Values.toStored); null removes it. */
    public Task<Void> setValue(Object value) {
        database.write(path, Values.toStored(value));
        // The Task is already complete here; in Firebase it completes only once the server has
        // taken the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The listener gets this node once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }

    /** The listener gets this node now and after every change to it, until it is removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Stops the calls to a listener added at this node. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
