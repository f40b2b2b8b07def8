// Stand-in for the Firebase SDK class com.google.firebase.auth.FirebaseAuth, written from its
// callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory email/password accounts for the running process; none exists at start. Results are
 * completed play-services Tasks, so listeners run on the main looper as with Firebase; failures
 * carry a FirebaseException with Firebase's message.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private FirebaseUser currentUser;
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /**
     * Any email and password are accepted here, even null or short ones, unlike Firebase, which
     * rejects a malformed email and a password under six characters.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(
                    new FirebaseException("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email);
        users.put(email, user);
        passwords.put(email, password);
        currentUser = user;
        return Tasks.forResult(result());
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null) {
            return Tasks.forException(new FirebaseException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (password == null || !password.equals(passwords.get(email))) {
            return Tasks.forException(
                    new FirebaseException("The password is invalid or the user does not have a password."));
        }
        currentUser = user;
        return Tasks.forResult(result());
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Sends nothing; fails only for an email with no account. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new FirebaseException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        return Tasks.forResult(null);
    }

    private static AuthResult result() {
        return new AuthResult() {
        };
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
