/*
 * Stand-in for Meta's Audience Network banner, which no registry here serves: an empty view of
 * the banner's height; loadAd() fetches nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize((int) (size.height * density), heightMeasureSpec));
    }
}
