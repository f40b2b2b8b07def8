// Stand-in for the Firebase SDK interface com.google.firebase.database.ValueEventListener, written
// from its callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.database;

public interface ValueEventListener {
    /** Called on the main thread with the watched node, now and after each change to it. */
    void onDataChange(DataSnapshot snapshot);

    /** Called if the read is refused; the in-memory database never does this. */
    void onCancelled(DatabaseError error);
}
