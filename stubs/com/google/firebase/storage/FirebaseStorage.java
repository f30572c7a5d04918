package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage's FirebaseStorage (file server, not served here): a small working
 * replacement that keeps each object as a file under a local folder. The folder is the Java
 * system property "dealbazar.storage.dir", default <java.io.tmpdir>/dealbazar-storage, read at
 * each operation (so a test can point it elsewhere); the object at path a/b/c is <folder>/a/b/c.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root reference (empty path). */
    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File folder() {
        String dir = System.getProperty("dealbazar.storage.dir");
        return dir != null ? new File(dir)
                : new File(System.getProperty("java.io.tmpdir"), "dealbazar-storage");
    }
}
