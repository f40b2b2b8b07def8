// Stand-in for the Firebase SDK class com.google.firebase.database.DatabaseError, written from its
// callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        // Firebase returns a DatabaseException here, not a plain Exception.
        return new Exception("Firebase Database error: " + message);
    }
}
