/*
 * Supplies pages to a ViewPager, each one an ImageView inflated from item_full_wallpaper and
 * filled by Picasso from the URL at that index. instantiateItem returns the view itself as the
 * page key, so isViewFromObject compares by identity and destroyItem removes that same object when
 * the pager drops a far page.
 */
package com.fennovia.bubbles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One full-screen image a page, over the wallpaper URLs.
 */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private final Context context;
    private final ArrayList<String> imageList;

    public PagerAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so that the ImageView itself comes back and can be returned as the
        // key; the layout's root must be an ImageView, or the cast throws.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_full_wallpaper, container, false);
        Picasso.with(context).load(imageList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
