/*
 * Stand-in for Firebase Realtime Database, which is not served: the database root is a JSON file
 * on this machine. The system property firebase.database.file names it, by default
 * stubs/database.json. Only the members that the app calls.
 */
package com.google.firebase.database;

import java.io.File;

public class FirebaseDatabase {

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    /** The root of the database: the file that the setting names. */
    public DatabaseReference getReference() {
        return new DatabaseReference(
                new File(System.getProperty("firebase.database.file", "stubs/database.json")));
    }
}
