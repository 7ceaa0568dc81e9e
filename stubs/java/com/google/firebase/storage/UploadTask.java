/* Stand-in for Firebase Storage's UploadTask: only its TaskSnapshot, the result of a finished upload. */
package com.google.firebase.storage;

public final class UploadTask {
    private UploadTask() {
    }

    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
