/*
 * View holder base whose onBind resets the row through the subclass's clear() before any binding.
 */
package com.calriria.sgm.michael_jackson;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(int position) {
        clear();
    }

    protected abstract void clear();
}
