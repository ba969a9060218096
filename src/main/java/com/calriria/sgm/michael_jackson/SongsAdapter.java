/*
 * Shows a paged list of songs, each row with a title and a picture, and clicks go to the shared
 * listener with the row's position. While isLoaderVisible is set, an empty Song appended by
 * addLoading is the last row and is drawn with the loading layout. A page is added with
 * addLoading, then removeLoading, then addItems. The song list is a static field, so every
 * instance reads whichever list the newest constructor stored.
 */
package com.calriria.sgm.michael_jackson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    static List<Song> songList;
    Context context;
    private boolean isLoaderVisible = false;
    // View types
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;

    RecyclerSongsClickListener.OnItemClickListener listener;

    public SongsAdapter(Context context, List<Song> songList, RecyclerSongsClickListener.OnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        // The list is kept by reference, so adds, removes and clears here change the caller's list
        // too.
        SongsAdapter.songList = songList;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Each holder captures the listener once, so a later change to the listener field
            // reaches only holders created afterward.
            case VIEW_TYPE_NORMAL: return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songs, parent, false), listener);
            case VIEW_TYPE_LOADING: return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                // getItemViewType returns only 0 or 1, so this branch is not reached.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 real songs plus the placeholder, the size is 11, and only position 10 gets the
        // loading type while the loader is visible.
        return isLoaderVisible && position == songList.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return songList == null ? 0 : songList.size();
    }

    public void addItems(List<Song> list) {
        songList.addAll(list);
        // Call removeLoading before this. Otherwise the placeholder sits before the new songs, and
        // with isLoaderVisible still true, the last new song is drawn as the loading row.
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        // The placeholder has null fields, but it is bound by ProgressHolder, never by
        // ViewHolder.onBind, because its position uses the loading type.
        songList.add(new Song());
        notifyItemInserted(songList.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // Whatever element is last is removed, as long as it is not null. On an empty list,
        // get(-1) throws.
        int position = songList.size() - 1;
        if (getItem(position) != null) {
            songList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        songList.clear();
        notifyDataSetChanged();
    }

    Song getItem(int position) {
        return songList.get(position);
    }


    public class ViewHolder extends BaseViewHolder {
        LinearLayout ll;
        TextView title_textview;
        ImageView ic_more;
        ImageView item_wallpaper;
        public ViewHolder(View view, RecyclerSongsClickListener.OnItemClickListener listener1) {
            super(view);
            ll = view.findViewById(R.id.ll);
            title_textview = view.findViewById(R.id.item_title);
            ic_more = view.findViewById(R.id.ic_more);
            item_wallpaper = view.findViewById(R.id.item_wallpaper_imageview);

            // Positions are read at click time, so they follow insertions and removals.
            ll.setOnClickListener(view1 -> listener1.onClick(view1, getAdapterPosition()));
            item_wallpaper.setOnClickListener(view1 -> listener1.imgViewOnClick(view1, getAdapterPosition()));
            ic_more.setOnClickListener(view1 -> listener1.ic_moreOnClick(view1, getAdapterPosition()));
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final Song song = songList.get(position);
            title_textview.setText(song.getName());
            // The image URL is mzika2.basePicture followed by the song's picture path.
            Glide.with(context).load(mzika2.basePicture + song.getPicture()).into(item_wallpaper);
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
