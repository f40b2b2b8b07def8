// Stand-in for the Firebase SDK class com.google.firebase.auth.AuthResult, written from its
// callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.auth;

/** Result type of the sign-in Tasks. The project only checks whether the Task succeeded. */
public interface AuthResult {
}
