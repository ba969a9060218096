/*
 * Shows the images of mzika7.listMoreApps as pages, each a circular image loaded by Glide. The
 * adapter holds no list of its own. Its count and every bound image are read from that shared
 * static list, so the screen reflects that list only when the RecyclerView rebinds or is notified
 * of a change.
 */
package com.calriria.sgm.michael_jackson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoreAppsPagerAdapter extends RecyclerView.Adapter<MoreAppsPagerAdapter.MyViewHolder> {

    Context context;

    /**
     * Only the context is kept, for Glide.
     */
    public MoreAppsPagerAdapter(Context context) {
        this.context=context;
    }

    @Override
    public MoreAppsPagerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pager, parent, false);
        return new MoreAppsPagerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MoreAppsPagerAdapter.MyViewHolder holder, int position) {
        // Uses the same URL form as MoreAppsAdapter: baseDrop + pic + "/p.png".
        Glide.with(context).load(MoreAppsAdapter.baseDrop+ mzika7.listMoreApps.get(position).getPic()+"/p.png").into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        // An empty shared list gives zero pages.
        return mzika7.listMoreApps.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgView;

        public MyViewHolder(View view) {
            super(view);
            imgView=view.findViewById(R.id.image);
        }
    }
}
