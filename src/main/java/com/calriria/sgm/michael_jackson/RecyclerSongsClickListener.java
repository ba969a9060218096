/*
 * Defines the three per-row callbacks that song lists use, for an image tap, a row tap and a
 * more-icon tap, while its touch-listener methods take no action.
 */
package com.calriria.sgm.michael_jackson;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerSongsClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void imgViewOnClick(View v, int position);
        void onClick(View v, int position);
        void ic_moreOnClick(View v, int position);
    }

    /**
     * Returning false lets every touch reach the rows' own views.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
