/*
 * Shows one product image full screen in a zoomable PhotoView. onCreate reads the image URL from
 * the launching Intent's "imageclicked" extra and passes it to imageToLoad. imageToLoad has Glide
 * decode that URL as a Bitmap into the view. Its listener hides the progress bar once the bitmap
 * is ready, or shows the load error as a toast.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

public class ProductPreviewAC extends AppCompatActivity {

    private PhotoView previewImagePV;
    private ProgressBar previewPB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_preview_ac);

        previewImagePV = findViewById(R.id.product_preview_image_pv);
        previewPB = findViewById(R.id.product_preview_pb);

        Intent getProductImage = getIntent();
        String productImageurl = getProductImage.getStringExtra("imageclicked");

        imageToLoad(productImageurl);
    }

    /**
     * Both callbacks return false, so Glide carries on with its default handling: the bitmap is
     * still set into previewImagePV, and failures still reach the target. Because only
     * onResourceReady hides previewPB, the progress bar stays visible after a failed load.
     */
    private void imageToLoad(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(ProductPreviewAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        previewPB.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(previewImagePV);
    }
}
