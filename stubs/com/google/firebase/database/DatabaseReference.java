/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): a reference to the JSON file that
 * holds the root.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {
    private final File file;

    DatabaseReference(File file) {
        this.file = file;
    }

    /**
     * Reads and parses the file and hands the root to onDataChange; a file that can't be read or
     * parsed goes to onCancelled with the reason.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object root;
        try {
            root = new JSONTokener(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .nextValue();
            if (root != JSONObject.NULL && !(root instanceof JSONObject)) {
                throw new JSONException("the root of " + file + " is not an object");
            }
        } catch (IOException | JSONException e) {
            listener.onCancelled(new DatabaseError(e));
            return listener;
        }
        listener.onDataChange(new DataSnapshot(root == JSONObject.NULL ? null : (JSONObject) root));
        return listener;
    }

    /**
     * Stops the calls to a listener. This stand-in calls a listener only inside
     * addValueEventListener and keeps none, so no call is left to stop.
     */
    public void removeEventListener(ValueEventListener listener) {
    }
}
