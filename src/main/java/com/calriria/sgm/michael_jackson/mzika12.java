/*
 * Screen that lists other apps in a three-column grid, fetched page by page from a JSON endpoint
 * built from mzika7 values and string resources. Each getMore call reads the whole JSON again,
 * rebuilds the package parts and appends up to PAGE_SIZE apps starting at itemCount. Together,
 * itemCount, currentPage, isLoading and isLastPage track progress across calls. The
 * PaginationListener asks for a new page on scroll, pull-to-refresh resets that state, and a
 * tapped tile is mapped through the parts to a store page. When mzika7.unity is set, two banners
 * and a delayed interstitial are shown.
 */
package com.calriria.sgm.michael_jackson;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class mzika12 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Context context;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView mRecyclerView;
    /**
     * Names of the apps added so far, in the same order as the adapter's items, so one grid
     * position indexes both. The adapter may hold one extra loading row at the end.
     */
    List<String>listNameApps;
    LinearLayout top, bottom;
    BannerView btop, bbottom;
    private MoreAppsAdapter adapter;
    private int currentPage = PaginationListener.PAGE_START;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Index of the next entry to take from the JSON arrays. It carries over between pages and is
     * reset only by onRefresh.
     */
    int itemCount = 0;
    /**
     * countPackage[i] is how many consecutive apps use the package prefix basePackage[i]. Both
     * arrays are rebuilt from "parts" on every response, and sumApps is their total.
     */
    int[] countPackage;
    int sumApps;
    String[] basePackage;

    // Finds the package part the position falls into and opens the app's store page
    void toApps(int position) {
        // Walks the running total of part sizes until the position falls under it. Example: with
        // countPackage {3, 5} and position 4, the total is 3 and then 8, so part index 1 is used
        // with the name at index 4. A position at or past the sum matches no part and opens
        // nothing.
        int part = 0;
        for (int i = 0; i < countPackage.length; i++) {
            part += countPackage[i];
            if (position < part) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mzika7.dotCom + "." + basePackage[i] + "." + listNameApps.get(position)));
                startActivity(browse);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzika3);
        context = getApplicationContext();
        swipeRefresh = findViewById(R.id.swipeRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        listNameApps=new ArrayList<>();
        // The request starts before the adapter below is created. Its response is delivered later
        // on the main thread, after onCreate has returned, so the adapter and listNameApps exist
        // when it is handled.
        getMore();
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        swipeRefresh.setOnRefreshListener(mzika12.this);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MoreAppsAdapter(context, new ArrayList<App>());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), mRecyclerView,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Taps open a store page only while mzika7.more is true, and only
                                // on an app, not on the loading row after the last one.
                                if (mzika7.more && position < listNameApps.size()) toApps(position);
                            }
                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        }));
        mRecyclerView.addOnScrollListener(new PaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the scroll listener does not ask for the same page
                // twice. The response and error handlers clear it.
                isLoading = true;
                currentPage += 1;
                getMore();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // The banners use mzika7.adsu[9] and [10]. The interstitial at index 15 is shown about 10
        // seconds after loading. If Unity Ads is not yet initialized, the load itself is first
        // delayed 10 seconds, so the interstitial shows about 20 seconds in.
        if (mzika7.unity) {
            bbottom=new BannerView(this, mzika7.adsu[9], new UnityBannerSize(320, 50));
            btop=new BannerView(this, mzika7.adsu[10], new UnityBannerSize(320, 50));
            bbottom.load();
            btop.load();
            top.addView(btop);
            bottom.addView(bbottom);
            if (UnityAds.isInitialized()) {
                UnityAds.load(mzika7.adsu[15]);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayInterstitialAd(15);
                    }
                }, 10000);
            } else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityAds.load(mzika7.adsu[15]);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                DisplayInterstitialAd(15);
                            }
                        }, 10000);

                    }
                }, 10000);
            }
        }
    }
    void DisplayInterstitialAd(int i) {
        // The interstitial is shown only if Unity Ads reports it ready; otherwise this chance is
        // skipped and not retried.
        if (UnityAds.isReady(mzika7.adsu[i])) {
            UnityAds.show(this, mzika7.adsu[i]);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page and empties both lists together, so positions in
        // listNameApps still match the grid. Clearing the adapter also means no loading row is
        // left for the next response to remove.
        itemCount = 0;
        currentPage = PaginationListener.PAGE_START;
        isLastPage = false;
        adapter.clear();
        listNameApps.clear();
        getMore();
    }

    void getMore() {
        // The URL is joined from mzika7.scheme, mzika7.dotCom and string resources. With a null
        // body, Volley sends a GET.
        JsonObjectRequest request = new JsonObjectRequest(mzika7.scheme + getString(R.string.abcb) + "." + mzika7.dotCom + getString(R.string.path) + mzika7.dotCom + getString(R.string.abcj), null, new Response.Listener<JSONObject>() {
            JSONArray jsonArrayPics,jsonArrayNames;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When show is false, nothing is added and the grid stays as it was.
                    boolean show = response.getBoolean("show");
                    if(show){
                        jsonArrayPics = response.getJSONArray("pics");
                        jsonArrayNames=response.getJSONArray("names");
                        JSONArray jsonArrayParts = response.getJSONArray("parts");
                        countPackage = new int[jsonArrayParts.length()];
                        basePackage = new String[jsonArrayParts.length()];
                        sumApps = 0;
                        for (int j = 0; j < jsonArrayParts.length(); j++) {
                            JSONObject nObject = jsonArrayParts.getJSONObject(j);
                            countPackage[j] = nObject.getInt("countPackage");
                            basePackage[j] = nObject.getString("basePackage");
                            sumApps = sumApps + countPackage[j];
                        }
                        final List<App>items=new ArrayList<>();
                        final Handler handle = new Handler();
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Takes up to PAGE_SIZE entries starting at itemCount; once
                                // itemCount reaches the array length, the remaining turns add
                                // nothing. An entry that fails to parse is still counted, so it is
                                // skipped in both lists alike.
                                for (int i = 0; i < PaginationListener.PAGE_SIZE; i++) {
                                    if (itemCount < jsonArrayPics.length()) {
                                        App mAppObject = new App();
                                        try {
                                            mAppObject.setPic(jsonArrayPics.getString(itemCount));
                                            mAppObject.setName(jsonArrayNames.getString(itemCount));
                                            listNameApps.add(jsonArrayNames.getString(itemCount));
                                            items.add(mAppObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        itemCount++;
                                    }
                                }
                                // The loading row added after the previous page must go before the
                                // new items are appended, or it would end up between pages. The
                                // first page has no loading row to remove.
                                if (currentPage != PaginationListener.PAGE_START) adapter.removeLoading();
                                adapter.addItems(items);
                               swipeRefresh.setRefreshing(false);
                                // Example: with sumApps 25 and a PAGE_SIZE of 10 the bound is 3. A
                                // new loading row is added while currentPage is below 3, and
                                // isLastPage is set from page 3 on.
                                if (currentPage < ((sumApps / PaginationListener.PAGE_SIZE) + 1)) {
                                    adapter.addLoading();
                                } else isLastPage = true;
                                isLoading = false;
                            }
                        }, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner stops and a failed page is given back, so the next scroll asks again.
                swipeRefresh.setRefreshing(false);
                if (isLoading) currentPage -= 1;
                isLoading = false;
            }
        });
        // Caching is turned off and the queue's cache is emptied, so every page reads the full
        // JSON from the network again; a new queue is made for each call.
        request.setShouldCache(false);
        RequestQueue rQueue = Volley.newRequestQueue(mzika12.this);
        rQueue.getCache().clear();
        mzika7.stopWhenDone(rQueue);
        rQueue.add(request);
    }
}
