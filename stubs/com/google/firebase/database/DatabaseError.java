/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): why a read failed.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final Exception reason;

    DatabaseError(Exception reason) {
        this.reason = reason;
    }

    public Exception toException() {
        return reason;
    }
}
