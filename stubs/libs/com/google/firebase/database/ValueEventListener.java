// Stand-in for the unserved Firebase Realtime Database client: a listener told each value at its path.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
