/*
 * Feeds a paged grid of App entries, where the last row can be a loading placeholder instead of an
 * app. Callers append pages with addItems and add a placeholder App with addLoading while more
 * pages may come. They must call removeLoading before adding the next page so the placeholder
 * stays last. getItemViewType turns that last row into a spinner row only while isLoaderVisible is
 * set, and onBindViewHolder hands each row to its BaseViewHolder's onBind.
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

public class MoreAppsAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    Context context;
    private boolean isLoaderVisible = false;
    private List<App>listapps;
    static String baseDrop="https://dl.dropboxusercontent.com/s/";

    public MoreAppsAdapter(Context context, List<App> listapps) {
        this.listapps = listapps;
        this.context=context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false));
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
        // Example: with four entries and the loader shown, position 3 gets VIEW_TYPE_LOADING and
        // positions 0 to 2 get VIEW_TYPE_NORMAL. With the loader hidden, every position is normal.
        return isLoaderVisible ? position == listapps.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return listapps == null ? 0 : listapps.size();
    }

    public void addItems(List<App> postItems) {
        listapps.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        // The placeholder is a blank App appended to the same list, so it counts in getItemCount
        // and takes the last index.
        listapps.add(new App());
        notifyItemInserted(listapps.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // Assumes the placeholder is still the final entry, as addLoading left it.
        int position = listapps.size() - 1;
        App item = getItem(position);
        if (item != null) {
            listapps.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
         listapps.clear();
         notifyDataSetChanged();
    }

    App getItem(int position) {
        return listapps.get(position);
    }


    /**
     * Inner rather than static, so onBind can read the adapter's listapps and context.
     */
    public class ViewHolder extends BaseViewHolder {
        ImageView item_more_imageview;
        TextView item_more_textview;

        ViewHolder(View itemView) {
            super(itemView);
            item_more_imageview = itemView.findViewById(R.id.item_more_imageview);
            item_more_textview=itemView.findViewById(R.id.item_more_textview);
        }
        @Override
        public void onBind(int position) {
            super.onBind(position);
            final App current_item= listapps.get(position);
            // Underscores in the stored name are shown as spaces, so a name like My_App reads My
            // App.
            item_more_textview.setText(current_item.getName().replace("_"," "));
            // The picture URL is baseDrop, then the app's pic value, then the fixed file name
            // p.png.
            Glide.with(context).load(baseDrop+current_item.getPic()+"/p.png").into(item_more_imageview);

        }

        @Override
        protected void clear() {

        }
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
        }
        @Override
        protected void clear() {
        }
    }
}
