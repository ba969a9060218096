/*
 * Shows a list of Song objects as rows inflated from item_favorite. Each row has the song's name
 * and a picture that Glide loads from mzika2.basePicture plus the song's picture path. The list
 * passed to the constructor is kept by reference, so removeItem changes the caller's list too and
 * then tells the RecyclerView which row went away. Each holder forwards taps to one listener with
 * the row's current adapter position: the image, the favorite icon and the name each go to a
 * different listener method.
 */
package com.calriria.sgm.michael_jackson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.MyViewHolder> {


    List<Song>listFavorite;
    RecyclerSongsClickListener.OnItemClickListener listener;
    Context context;

    public FavoritesAdapter(Context context,  List<Song> listFavorite, RecyclerSongsClickListener.OnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.listFavorite = listFavorite;
    }

    /**
     * Removes from the shared list first and then notifies, so the count the RecyclerView reads
     * afterwards already matches. Later rows shift up by one.
     */
    public void removeItem(int position) {
        listFavorite.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public FavoritesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);
        return new FavoritesAdapter.MyViewHolder(itemView,listener);
    }

    @Override
    public void onBindViewHolder(FavoritesAdapter.MyViewHolder holder, int position) {
        holder.txtView.setText(listFavorite.get(position).getName());
        Glide.with(context).load(mzika2.basePicture+listFavorite.get(position).getPicture()).into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return listFavorite.size();
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ic_favorite,imgView;
        TextView txtView;

        public MyViewHolder(View view,RecyclerSongsClickListener.OnItemClickListener listener) {
            super(view);
            ic_favorite=view.findViewById(R.id.ic_favorite);
            imgView=view.findViewById(R.id.item_wallpaper_imageview);
            txtView=view.findViewById(R.id.item_recycler);

            // Read once when a holder is created. When mzika10's source is 1 (search results),
            // the favorite icon is hidden and cannot be clicked.
            if(mzika10.source==1){
                ic_favorite.setVisibility(View.INVISIBLE);
                ic_favorite.setEnabled(false);
            }

            // The position is read at tap time rather than when the holder is created, so rows
            // moved by removeItem still report their present index.
            imgView.setOnClickListener(v-> listener.imgViewOnClick(v,getAdapterPosition()));
            ic_favorite.setOnClickListener(v-> listener.ic_moreOnClick(v,getAdapterPosition()));
            txtView.setOnClickListener(v-> listener.onClick(v,getAdapterPosition()));
        }
    }

}
