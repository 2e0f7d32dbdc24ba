/*
 * Pager adapter that creates a full-size ImageView for each page and has Glide load the entry of
 * resources at that position into it.
 */
package com.beldetor.business.aution.view.photobrowser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 网络图片翻页: each page shows the image at one URL, scaled to fit, on black.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

    public UrlPagerAdapter(Context context, List<String> urls) {
        super(context, urls);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        // The page must be attached to the container here; the same view is returned as the
        // pager's key for this position.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(resources.get(position)).into(imageView);
        return imageView;
    }
}
