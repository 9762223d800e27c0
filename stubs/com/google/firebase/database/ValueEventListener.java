/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): what a listener on a reference
 * is told.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
