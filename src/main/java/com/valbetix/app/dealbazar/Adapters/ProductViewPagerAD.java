/*
 * Supplies ViewPager pages, one stretched image per URL in the list, and opens ProductPreviewAC
 * with the tapped image's URL. instantiateItem builds and adds an ImageView and returns that same
 * view as the page key. That is why isViewFromObject compares by identity and destroyItem casts
 * the key back to remove it.
 */
package com.valbetix.app.dealbazar.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valbetix.app.dealbazar.ProductPreviewAC;

import java.util.List;

public class ProductViewPagerAD extends PagerAdapter
{
    private Context mcontext;
    private String productid;
    private List<String> images;

    public ProductViewPagerAD(Context mcontext,String productid, List<String> images)
    {
        this.mcontext=mcontext;
        this.productid=productid;
        this.images=images;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position)
    {
        ImageView imageView=new ImageView(mcontext);
        // Glide loads the URL at this position asynchronously; FIT_XY stretches it to fill the
        // page without keeping its aspect ratio.
        Glide.with(mcontext).load(images.get(position)).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView,0);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(mcontext,ProductPreviewAC.class);
                // position is captured as final, so each page's listener sends its own URL under
                // the "imageclicked" extra.
                intent.putExtra("imageclicked",images.get(position));
                mcontext.startActivity(intent);
            }
        });
        return imageView;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        ImageView imageView=(ImageView) object;
        container.removeView(imageView);
    }
    @Override
    public int getCount()
    {
        // The page count follows the list size, so an empty list shows no pages.
        return images.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view==object;
    }
}
