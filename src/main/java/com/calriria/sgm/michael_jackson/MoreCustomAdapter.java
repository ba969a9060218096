/*
 * Fills a list of rows from the static mzika7.listMoreApps, each showing the entry's name and a
 * picture that Glide loads from an address built from MoreAppsAdapter.baseDrop. The list is read
 * afresh on every bind and for the item count, so the adapter keeps no copy of its own.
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

public class MoreCustomAdapter extends RecyclerView.Adapter<MoreCustomAdapter.MyViewHolder> {

    Context context;

    public MoreCustomAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MoreCustomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new MoreCustomAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreCustomAdapter.MyViewHolder holder, int position) {
        // Underscores in the name become spaces, so "My_App" shows as "My App".
        holder.txtView.setText(mzika7.listMoreApps.get(position).getName().replace("_", " "));
        // The image address is MoreAppsAdapter.baseDrop, then the entry's picture value, then
        // "/p.png". A picture value of "abc" gives baseDrop + "abc/p.png".
        Glide.with(context).load(MoreAppsAdapter.baseDrop + mzika7.listMoreApps.get(position).getPic() + "/p.png")
                .into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return mzika7.listMoreApps.size();
    }

    /**
     * Looks up the image and text views once per inflated row so later binds reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtView;
        ImageView imgView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.item_more_imageview);
            txtView = itemView.findViewById(R.id.item_more_textview);
        }
    }
}
