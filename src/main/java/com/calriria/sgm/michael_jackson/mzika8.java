/*
 * Shows a three-column grid of categories fetched as JSON with Volley, above a horizontal strip of
 * other apps, and opens a detail screen or a store page on a tap. onCreate resets the shared
 * category list, starts the request and wires both lists. getWallpapersCategories builds its URL
 * and JSON key through getPathPlusExt, fills the list and only then attaches the grid adapter.
 * Taps on the strip go through toApps, which maps a position onto a package group using arrays and
 * a list held on mzika7. When mzika7.unity is set, two banners load and an interstitial is shown
 * after a delay.
 */
package com.calriria.sgm.michael_jackson;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mzika8 extends AppCompatActivity {

    /**
     * Static and replaced in every onCreate, then filled by the category response; grid tap
     * positions index straight into it.
     */
    static List<WallpapersCategory> listWallpapersCategories;
    static String basePath;
    /**
     * Set by getPathPlusExt; it is both the last URL segment and the key of the array in the
     * response.
     */
    static String categoriesName;
    /**
     * Copied from mzika7 on each strip tap in toApps.
     */
    int[] countPackage;
    String[] basePackage;
    LinearLayoutManager HorizontalLayoutPager;
    static String scheme = "https://";
    Context context;
    RecyclerView mRecyclerView, recyclerViewPager;
    private WallpapersCategoriesAdapter adapter;
    MoreAppsPagerAdapter pagerAdapter;
    LinearLayout top, bottom;

    BannerView bannerTop, bannerBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzika6);

        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);

        context = getApplicationContext();
        mRecyclerView = findViewById(R.id.recyclerView);
        recyclerViewPager = findViewById(R.id.recyclerViewPager);

        // Reset before the request starts, so entries left by an earlier instance are not appended
        // to.
        listWallpapersCategories = new ArrayList<>();

        // The request is asynchronous and Volley delivers on the main thread, so the layout
        // managers below are set before any response attaches the adapter.
        getWallpapersCategories();

        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        HorizontalLayoutPager = new LinearLayoutManager(mzika8.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(HorizontalLayoutPager);

        adapter = new WallpapersCategoriesAdapter(context);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        Intent go = new Intent(getApplicationContext(), mzika4.class);


                            // The category id is passed under the "id" extra.
                            go.putExtra("id", listWallpapersCategories.get(position).getId());
                            startActivity(go);
                        }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );
        setupRecyclerViewPager();
        recyclerViewPager.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), recyclerViewPager, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {

                        // Strip taps do nothing unless mzika7.more is set.
                        if (mzika7.more)
                            toApps(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );

        if (mzika7.unity) {
            // Entries 3 and 4 of mzika7.adsu are the bottom and top banner placements, both sized
            // 320 by 50.
            bannerBottom = new BannerView(mzika8.this, mzika7.adsu[3], new UnityBannerSize(320, 50));
            bannerTop = new BannerView(mzika8.this, mzika7.adsu[4], new UnityBannerSize(320, 50));

            bannerBottom.load();
            bannerTop.load();

            top.addView(bannerTop);
            bottom.addView(bannerBottom);


            // If the SDK is ready, the interstitial loads now and is shown 10 seconds later.
            // Otherwise loading waits 10 seconds and showing waits another 10, so 20 seconds in
            // total.
            if (UnityAds.isInitialized()) {
                UnityAds.load(mzika7.adsu[12]);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DisplayInterstitialAd(12);
                    }
                }, 10000);
            } else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        UnityAds.load(mzika7.adsu[12]);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                DisplayInterstitialAd(12);
                            }
                        }, 10000);
                    }
                }, 10000);
            }
        }
    }

    /**
     * Shows only if the placement is ready; otherwise nothing happens and there is no retry.
     */
    void DisplayInterstitialAd(int index) {
        if (UnityAds.isReady(mzika7.adsu[index])) {
            UnityAds.show(mzika8.this, mzika7.adsu[index]);
        }
    }

    String getPathPlusExt() {
        String packageName = getPackageName();
        String[] nameParts = packageName.split("\\.");
        categoriesName = nameParts[nameParts.length - 1] + "categories";
        basePath = scheme + getString(R.string.abcb) + "." + nameParts[0] + getString(R.string.path2) + nameParts[nameParts.length - 1] + "/";

        return basePath;
    }

    void getWallpapersCategories() {
        // Java evaluates the left operand first, so getPathPlusExt sets categoriesName before it
        // is read for the URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getPathPlusExt() + categoriesName, null
                , new Response.Listener<JSONObject>() {
                    JSONObject jsonArrayWallpaperCategory;
                    JSONArray jsonArrayWallpapersCategories;

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each element needs "id", "name", "picture" and "count". A missing
                            // key throws and ends the loop, which leaves the earlier items in the
                            // list and no adapter attached.
                            jsonArrayWallpapersCategories = response.getJSONArray(categoriesName);
                            for (int i = 0; i < jsonArrayWallpapersCategories.length(); i++) {
                                jsonArrayWallpaperCategory = jsonArrayWallpapersCategories.getJSONObject(i);
                                WallpapersCategory wallpapersCategory = new WallpapersCategory();
                                wallpapersCategory.setId(jsonArrayWallpaperCategory.getString("id"));
                                wallpapersCategory.setName(jsonArrayWallpaperCategory.getString("name"));
                                wallpapersCategory.setPicture(jsonArrayWallpaperCategory.getString("picture"));
                                wallpapersCategory.setCount(jsonArrayWallpaperCategory.getString("count"));
                                listWallpapersCategories.add(wallpapersCategory);

                            }
                            // The adapter is attached only after the list is full, so the grid
                            // binds to the complete data.
                            mRecyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Caching is turned off and the new queue's cache is cleared, so each open fetches fresh
        // data. The queue is handed to mzika7.stopWhenDone before the request is added.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        mzika7.stopWhenDone(requestQueue);

        requestQueue.add(jsonObjectRequest);
    }

    void toApps(int position) {
        // run (more)games
        // The groups are read from mzika7 at the tap, as its more-apps response can come after
        // this screen opened.
        countPackage = mzika7.countPackage;
        basePackage = mzika7.basePackage;
        int i = 0, sum = 0;
        // The sum grows only while i is in range. Example with countPackage {3, 2}: position 4
        // passes group 0 (4 >= 3), then stops at i = 1 (4 < 5). Position 0 stays at i = 0.
        // Position 5 runs past both groups, so i = 2.
        while (i < countPackage.length && position >= (sum += countPackage[i]))
            i++;
        // position lies beyond all package groups
        if (i >= countPackage.length)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The same position indexes the whole of listMoreApps, not an offset within the group; the
        // group only picks the middle package segment.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com." + basePackage[i] + "." + mzika7.listMoreApps.get(position).getName()));
        startActivity(intent);
    }

    private void setupRecyclerViewPager() {
        // The strip uses the application context rather than the activity.
        pagerAdapter = new MoreAppsPagerAdapter(context);
        recyclerViewPager.setAdapter(pagerAdapter);
    }

    void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    void rate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens this app's own store page, built from its package name.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

}
