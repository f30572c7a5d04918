package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's UploadTask (file server, not served here): only its nested
 * TaskSnapshot, the result type of StorageReference.putFile's task. The app reads nothing from it.
 */
public class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
