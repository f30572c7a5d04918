package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's StorageReference (file server, not served here): a path in the
 * local folder of FirebaseStorage. Every operation does its file work at once and returns a
 * completed Task (listeners then run on the main looper, as play-services-tasks does). A path
 * "holds a file" only if <folder>/<path> is a regular file; a folder such as product_images/<id>
 * holds none, so getDownloadUrl and delete fail on it. Failures are FirebaseExceptions.
 */
public class StorageReference {

    /** Slash-separated, no leading or trailing slash; "" is the root. */
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The child at a relative path (may hold slashes; empty segments are dropped). */
    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Bad storage path segment: " + pathString);
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(segment);
        }
        return new StorageReference(sb.toString());
    }

    /**
     * Copies the content at the Uri (file:, or content: and others through the app's
     * ContentResolver) to this path, replacing what was there. Fails if it can't be read or
     * written.
     */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        File target = file();
        File temp = new File(target.getPath() + ".uploading");
        try {
            if (path.isEmpty()) {
                throw new IOException("Cannot upload to the root");
            }
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create folder " + parent);
            }
            InputStream in = open(uri);
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (target.isFile() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            temp.delete();
            return Tasks.forException(failure("Upload of " + uri + " to " + path + " failed: "
                    + e.getMessage(), e));
        }
    }

    /** A file: Uri of the stored file; fails for a path holding no file. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /** Deletes the stored file; fails for a path holding no file. */
    public Task<Void> delete() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(notFound());
        }
        if (!file.delete()) {
            return Tasks.forException(failure("Cannot delete " + path, null));
        }
        return Tasks.forResult(null);
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }

    private static InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = ActivityThread.currentApplication().getContentResolver()
                .openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private Exception notFound() {
        return failure("Object does not exist at location: " + path, null);
    }

    private static Exception failure(String message, Throwable cause) {
        FirebaseException e = new FirebaseException(message);
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }
}
