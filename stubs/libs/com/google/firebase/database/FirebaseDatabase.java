// Stand-in for the unserved Firebase Realtime Database client: an in-memory tree with listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    // Holds the root node under the key "", so that setting the root is like setting any child.
    private final JsonObject tree = new JsonObject();
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Needs no app setup first, unlike Firebase, whose getInstance() throws until the default
     * FirebaseApp is initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    // Stores the value as a JSON tree at the path and tells every listener at, above or below it.
    void setValue(List<String> path, Object value) {
        List<Runnable> deliveries = new ArrayList<>();
        synchronized (this) {
            List<String> keys = treeKeys(path);
            JsonObject node = tree;
            for (String key : keys.subList(0, keys.size() - 1)) {
                if (!(node.get(key) instanceof JsonObject)) {
                    node.add(key, new JsonObject());
                }
                node = node.getAsJsonObject(key);
            }
            node.add(keys.get(keys.size() - 1), gson.toJsonTree(value));
            // Listeners are told even when the written value equals the stored one, whereas
            // Firebase raises value events only on an actual change.
            for (Registration registration : registrations) {
                if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                    deliveries.add(delivery(registration));
                }
            }
        }
        for (Runnable delivery : deliveries) {
            onMainThread(delivery);
        }
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Runnable delivery;
        synchronized (this) {
            Registration registration = new Registration(path, listener);
            registrations.add(registration);
            delivery = delivery(registration);
        }
        onMainThread(delivery);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    // Takes the value now; hands it over only if the listener is still registered then.
    private Runnable delivery(Registration registration) {
        DataSnapshot snapshot = new DataSnapshot(this, valueAt(registration.path).deepCopy());
        return () -> {
            synchronized (this) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            registration.listener.onDataChange(snapshot);
        };
    }

    private JsonElement valueAt(List<String> path) {
        JsonElement node = tree;
        for (String key : treeKeys(path)) {
            if (!(node instanceof JsonObject) || !node.getAsJsonObject().has(key)) {
                return JsonNull.INSTANCE;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    private static List<String> treeKeys(List<String> path) {
        List<String> keys = new ArrayList<>();
        keys.add("");
        keys.addAll(path);
        return keys;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /**
     * On the main thread the listener runs at once, inside setValue or addValueEventListener,
     * whereas Firebase always queues its events and calls back later.
     */
    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
