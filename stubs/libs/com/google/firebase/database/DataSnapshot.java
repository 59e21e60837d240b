// Stand-in for the unserved Firebase Realtime Database client: the value at a path when a listener is told.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final FirebaseDatabase database;
    private final JsonElement value;

    DataSnapshot(FirebaseDatabase database, JsonElement value) {
        this.database = database;
        this.value = value;
    }

    // Converts the stored JSON to the asked class; null when nothing is stored at the path.
    public <T> T getValue(Class<T> valueType) {
        // Gson's field rules convert the value here, not the real client's own bean mapping.
        return database.gson.fromJson(value, valueType);
    }
}
