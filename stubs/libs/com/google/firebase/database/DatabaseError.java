// Stand-in for the unserved Firebase Realtime Database client: why a listener was cancelled (the in-memory tree never cancels one).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    /**
     * This stub has only toString, while the real class also has getMessage(), getCode() and
     * toException().
     */
    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
