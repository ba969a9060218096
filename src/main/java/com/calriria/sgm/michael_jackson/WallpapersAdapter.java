/*
 * Shows a paged grid of wallpapers, where each item is a picture path loaded from
 * mzika2.basePicture plus that path. addLoading appends an empty string that is drawn with the
 * loading layout while isLoaderVisible is set. removeLoading takes the last element off. addItems
 * appends a page and redraws every item, so removeLoading should come first or the placeholder
 * ends up before the new paths.
 */
package com.calriria.sgm.michael_jackson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class WallpapersAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private boolean isLoaderVisible = false;
    /**
     * The list is kept by reference, so the caller's list changes with each add, remove and clear
     * here.
     */
    private List<String> listWallpapers;
    Context context;
    // View types
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;

    public WallpapersAdapter(Context context, List<String> listWallpapers) {
        this.context = context;
        this.listWallpapers = listWallpapers;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL: return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpapers, parent, false));
            case VIEW_TYPE_LOADING: return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 paths plus the placeholder, only position 20 of 21 uses the loading type while
        // the loader is visible.
        return isLoaderVisible && position == listWallpapers.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return listWallpapers == null ? 0 : listWallpapers.size();
    }

    public void addItems(List<String> list) {
        listWallpapers.addAll(list);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        // The empty string is never loaded as a picture, because its position is bound by
        // ProgressHolder.
        listWallpapers.add(new String());
        notifyItemInserted(listWallpapers.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        int position = listWallpapers.size() - 1;
        // The placeholder is an empty string, not null, so the check passes. On an empty list,
        // get(-1) throws.
        if (getItem(position) != null) {
            listWallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        listWallpapers.clear();
        notifyDataSetChanged();
    }

    String getItem(int position) {
        return listWallpapers.get(position);
    }


    public class ViewHolder extends BaseViewHolder {
        ImageView item_wallpaper_imageview;
        ViewHolder(View view) {
            super(view);
            item_wallpaper_imageview = view.findViewById(R.id.item_wallpaper_imageview);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            String s = listWallpapers.get(position);
            // The path is added to mzika2.basePicture as it is, with nothing appended.
            Glide.with(context).load(mzika2.basePicture + s).into(item_wallpaper_imageview);
        }

        @Override
        protected void clear() {
        }
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View view) {
            super(view);
        }

        @Override
        protected void clear() {
        }
    }

}
