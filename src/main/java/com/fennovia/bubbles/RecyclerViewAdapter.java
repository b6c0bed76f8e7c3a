/*
 * Feeds a grid of wallpaper thumbnails: each cell is the ImageView root of item_wallpaper, loaded
 * by Picasso from its URL. A tap first asks the hosting SecongPage to handle the interstitial,
 * then opens WallpaerPagerActivity with the whole URL list and the tapped index, so the pager can
 * swipe through every wallpaper.
 */
package com.fennovia.bubbles;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One image cell a wallpaper URL. A tap counts towards the interstitial on SecongPage and opens the
 * full-screen pager at that wallpaper.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<String> imgList;

    public RecyclerViewAdapter(Context context, ArrayList<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Picasso.with(context).load(imgList.get(position)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            // The click casts the context, so this adapter only works when it is built with a
            // SecongPage; any other context throws ClassCastException on the first tap.
            @Override
            public void onClick(View v) {
                ((SecongPage) context).showInterstitial();
                Intent intent = new Intent(context, WallpaerPagerActivity.class);
                // Read at click time instead of the bound position, so it reflects moves since
                // binding; the pager reads the keys pos and list.
                intent.putExtra("pos", holder.getAdapterPosition());
                intent.putStringArrayListExtra("list", imgList);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
