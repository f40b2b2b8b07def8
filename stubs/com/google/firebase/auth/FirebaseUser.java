// Stand-in for the Firebase SDK class com.google.firebase.auth.FirebaseUser, written from its
// callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** An in-memory account. Email verification is never performed, so it stays unverified. */
public class FirebaseUser {
    private final String uid;
    private final String email;
    private boolean emailVerified;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** Sends nothing; the Task succeeds. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }

    /** There is no server to refresh from; the Task succeeds. */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }
}
