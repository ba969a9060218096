/*
 * Binds each entry of the static mzika8.listWallpapersCategories to a row showing its name, a
 * count label and a picture loaded with Glide. The list is read on every bind and for the item
 * count, so the adapter holds no copy and reflects the list as it is when RecyclerView asks.
 */
package com.calriria.sgm.michael_jackson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class WallpapersCategoriesAdapter extends RecyclerView.Adapter<WallpapersCategoriesAdapter.MyViewHolder> {

    Context mContext;

    public WallpapersCategoriesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpapers_categories, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.item_wallpaper_textview.setText(mzika8.listWallpapersCategories.get(position).getName());
        // The count is joined to a fixed singular word, so a count of 12 shows "12 Wallpaper".
        holder.item_count_textview.setText(mzika8.listWallpapersCategories.get(position).getCount() + " Wallpaper");
        // The picture value is appended to a fixed site address prefix, so it is a path relative
        // to that site.
        Glide.with(mContext).load("https://wallpapercave.com/" + mzika8.listWallpapersCategories.get(position).getPicture())
                .into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return mzika8.listWallpapersCategories.size();
    }

    /**
     * Looks up the image and both text views once per inflated row so later binds reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView item_wallpaper_textview, item_count_textview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.item_wallpaper_imageview);
            item_count_textview = itemView.findViewById(R.id.item_count_textview);
            item_wallpaper_textview = itemView.findViewById(R.id.item_wallpaper_textview);
        }
    }

}
