package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Android Image Cropper's CropImageActivity (image cropper library, not served
 * here): a plain Activity (any theme will do; its view is built in code, no layout) that crops
 * without an interactive frame. It asks for an image (ACTION_GET_CONTENT, type image/*), decodes
 * it (scaled down by powers of two to at most MAX_SIZE px a side), cuts the largest centred part
 * with the aspect ratio asked for (none asked: the whole image), saves that as a JPEG in the app's
 * cache dir and returns RESULT_OK with its file: Uri, in the form CropImage.getActivityResult
 * reads. A failure returns CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error; a
 * cancelled pick returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 1;
    private static final int MAX_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Choose an image");
        setContentView(message);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                finishWithError("No app to pick an image with");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri picked = data == null ? null : data.getData();
        if (picked == null) {
            finishWithError("No image was picked");
            return;
        }
        try {
            Uri cropped = cropAndSave(picked);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, cropped));
            finish();
        } catch (Exception | OutOfMemoryError e) {
            finishWithError(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private Uri cropAndSave(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(uri, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap image = decode(uri, options);
        if (image == null) {
            throw new IOException("Cannot read an image from " + uri);
        }

        int w = image.getWidth();
        int h = image.getHeight();
        int cropW = w;
        int cropH = h;
        int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        if (aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                cropW = (int) Math.max(1, (long) h * aspectX / aspectY);
            } else {
                cropH = (int) Math.max(1, (long) w * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);

        File file = File.createTempFile("cropped_", ".jpg", getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot save the cropped image");
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void finishWithError(String message) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                new Intent().putExtra(CropImage.EXTRA_ERROR, message));
        finish();
    }
}
