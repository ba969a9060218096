/*
 * Shows a three-column grid of string entries for the category named by the "id" extra, fetched as
 * JSON with Volley and appended a page at a time as the user scrolls or pulls to refresh.
 * getWallpapers sends each request, and its response handler hands the next slice of the array to
 * the adapter. That handler also updates currentPage, isLoading and isLastPage, which the scroll
 * listener reads. A horizontal list offers other apps and opens their store pages through toApps;
 * when mzika7.unity is set, banners and a delayed interstitial are also set up. Connectivity
 * broadcasts close the screen when the network drops, and an empty id opens a blocking dialog
 * instead.
 */
package com.calriria.sgm.michael_jackson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mzika4 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Package groups copied from mzika7 on each tap in the app list; countPackage[i] is how many
     * consecutive list positions belong to basePackage[i].
     */
    static String[] basePackage;
    static int[] countPackage;

    /**
     * Paging state shared with the scroll listener through isLastPage() and isLoading();
     * currentPage is raised before a load and rolled back when that load fails.
     */
    private int currentPage = PaginationListener.PAGE_START;
    private boolean isLastPage = false;
    private boolean isLoading = false;

    /**
     * Index of the next unread entry in the response array. Each response holds the full array, so
     * this cursor decides which slice becomes the new page; refresh resets it to 0.
     */
    int itemCount = 0;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView mRecyclerView;
    /**
     * Static, so it belongs to the class rather than this instance; onCreate replaces it, and
     * every loaded entry is appended here as well as to the adapter.
     */
    static List<String> listWallpapers;
    Context context;
    static String scheme = "https://";
    private WallpapersAdapter adapter;
    LinearLayout top, bottom;

    RecyclerView recyclerViewPager;

    Intent intent;
    String id;

    RelativeLayout wall;

    private BroadcastReceiver broadcastReceiver;
    private Snackbar snackbar;


    AlertDialog dialogSuspended;
    BannerView bbottom;
    BannerView btop;
    boolean more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzika5);
        context = getApplicationContext();
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        intent = getIntent();
        // The category key: it is appended to the request address and also names the array read
        // from the response.
        id = intent.getStringExtra("id");
        swipeRefresh = findViewById(R.id.swipeRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        recyclerViewPager = findViewById(R.id.recyclerViewPager);
        listWallpapers = new ArrayList<>();
        // The request goes out before adapter and wall are assigned below. This works because
        // Volley delivers the response later on the main thread, after onCreate has returned.
        getWallpapers();
        wall = findViewById(R.id.wall);
        swipeRefresh.setOnRefreshListener(this);

        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        HorizontalLayoutPager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(HorizontalLayoutPager);

        // Starts empty; pages arrive through addItems in getWallpapers.
        adapter = new WallpapersAdapter(context, new ArrayList<String>());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Passes the tapped grid position as "pic" and marks the wallpaper list as
                        // its source.
                        Intent intent = new Intent(getApplicationContext(), mzika2.class);
                        intent.putExtra("pic", position);
                        intent.putExtra("from", "wallpapers");
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
        // Each time the listener asks for more, the page number is raised and the whole array is
        // requested again; itemCount then picks out the next slice.
        mRecyclerView.addOnScrollListener(new PaginationListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage++;
                getWallpapers();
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

        broadcastReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Only two end states act: CONNECTED hides the offline snackbar if it is showing,
                // and DISCONNECTED closes the screen. Other states, such as connecting, are
                // ignored.
                if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if(networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED )
                    {
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                    else if(networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED)
                    {
                        finish();

                    }
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for the life of the activity and unregistered in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
        snackbar = Snackbar.make(wall, R.string.you_are_not_connected, Snackbar.LENGTH_INDEFINITE);

        setupRecyclerViewPager();
        recyclerViewPager.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                recyclerViewPager,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps on the app list open a store page only while mzika7.more is set.
                        if (mzika7.more) {
                            toApps(position);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
        // If the ads SDK is already initialized, the interstitial loads now and shows after 10
        // seconds. Otherwise the load waits 10 seconds and the display waits 10 more, so the ad
        // appears at about 20 seconds.
        if (mzika7.unity) {
            bbottom = new BannerView(this,mzika7.adsu[5], new UnityBannerSize(320, 50));
            btop = new BannerView(this, mzika7.adsu[6], new UnityBannerSize(320, 50));
            bbottom.load();
            btop.load();
            top.addView(btop);
            bottom.addView(bbottom);
            if (UnityAds.isInitialized()) {
                UnityAds.load(mzika7.adsu[13]);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayInterstitialAd(13);
                    }
                }, 10000);
            }
            else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityAds.load(mzika7.adsu[13]);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DisplayInterstitialAd(13);
                            }
                        }, 10000);
                    }
                }, 10000);
            }
        }
    }
    /**
     * Shows the ad whose identifier is mzika7.adsu[pos] only if it has finished loading; when it
     * is not ready nothing happens and no retry is scheduled.
     */
    void DisplayInterstitialAd(final int pos) {
        if (UnityAds.isReady(mzika7.adsu[pos])) {
            UnityAds.show(this, mzika7.adsu[pos]);
        }
    }
    /**
     * Pull-to-refresh restarts paging from the first page. The cursor, page number and last-page
     * flag are reset and the adapter is emptied before the first slice is requested again.
     */
    public void onRefresh() {
        itemCount = 0;
        currentPage = PaginationListener.PAGE_START;
        isLastPage = false;
        adapter.clear();
        getWallpapers();
    }
    void getWallpapers() {
        // The address is mzika8.basePath followed by the category id; the body is read as an
        // object holding an array under that same id.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(mzika8.basePath + id, null, new Response.Listener<JSONObject>() {
            JSONArray jsonArrayWallpapers;
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!id.isEmpty()) {
                        jsonArrayWallpapers = response.getJSONArray(id);

                        final List<String> items = new ArrayList<>();
                        final Handler handler = new Handler();
                        // The slice is built in a Runnable posted to the main thread with a 1 ms
                        // delay, so the adapter changes in a fresh message rather than inside the
                        // response callback.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Takes up to PAGE_SIZE entries starting at itemCount; near the
                                // end fewer are taken, and once itemCount reaches the length the
                                // page is empty. An entry that fails to read as a string is
                                // skipped but still advances the cursor.
                                for (int i = 0; i < PaginationListener.PAGE_SIZE; i++) {
                                    if (itemCount < jsonArrayWallpapers.length()) {
                                        try {
                                            listWallpapers.add(jsonArrayWallpapers.getString(itemCount));
                                            items.add(jsonArrayWallpapers.getString(itemCount));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        itemCount++;
                                    }
                                }
                                // The first page has no loading footer to remove; on later pages
                                // the footer is replaced by the new items.
                                if (currentPage != PaginationListener.PAGE_START) adapter.removeLoading();
                                adapter.addItems(items);
                                swipeRefresh.setRefreshing(false);
                                // The last page number is length / PAGE_SIZE + 1. With a page size
                                // of 10 and 25 entries that is 3, so while currentPage is below 3
                                // a loading footer is added, and at 3 isLastPage is set.
                                if (currentPage < (jsonArrayWallpapers.length() / PaginationListener.PAGE_SIZE + 1))
                                    adapter.addLoading();
                                else isLastPage = true;
                                isLoading = false;
                            }
                        }, 1);
                        // The content area becomes visible as soon as a valid id responds, before
                        // the posted slice is added.
                        wall.setVisibility(View.VISIBLE);
                    }
                    else {
                        // An empty id builds the blocking dialog and shows it, and no items are
                        // loaded.
                        suspendApp();
                        dialogSuspended.show();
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
                if (isLoading) currentPage--;
                isLoading = false;
            }
        });
        // Caching is off and the new queue's cache is cleared, so every page request goes to the
        // network.
        jsonObjectRequest.setShouldCache(false);
        // A new queue is made on each call and passed to mzika7.stopWhenDone before the request is
        // added.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        mzika7.stopWhenDone(requestQueue);
        requestQueue.add(jsonObjectRequest);
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    void toApps(int pos)
    {
        // Find the package group the position falls into; do nothing if none does. The groups are
        // read from mzika7 at the tap, as its more-apps response can come after this screen opened.
        basePackage = mzika7.basePackage;
        countPackage = mzika7.countPackage;
        int sum = 0, packg = -1;
        // With countPackage {4, 3}, position 5 is not below 4 but is below 7, giving group 1.
        // Position 7 reaches a sum of 7 without being below it, so no group is found.
        for (int i = 0; i < countPackage.length; i++) {
            sum += countPackage[i];
            if (pos < sum) {
                packg = i;
                break;
            }
        }
        if (packg == -1) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The store id is "com.", then the group's base package, a dot, and the name of the app at
        // this position in mzika7.listMoreApps. The position indexes that list directly, not an
        // offset inside the group.
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com."+basePackage[packg] +"."+ mzika7.listMoreApps.get(pos).getName()));
        startActivity(i);
    }
    @Override protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        // The null check covers an onCreate that stopped before the receiver was created.
        if(broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }
    MoreAppsPagerAdapter pagerAdapter;
    LinearLayoutManager HorizontalLayoutPager;

    private void setupRecyclerViewPager() {

        // The app list adapter is built from the application context alone; no list is handed to
        // it here.
        pagerAdapter = new MoreAppsPagerAdapter(context);
        recyclerViewPager.setAdapter(pagerAdapter);
    }
    void toast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
    void suspendApp()
    {
        // Builds a non-cancelable dialog with a three-column grid, where tapping any item opens
        // mzika12 and closes this screen. The dialog is only built here; the caller shows it
        // afterward.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_suspend, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MaDialog);
        builder1.setView(dialogView);
        builder1.setCancelable(false);
        dialogSuspended = builder1.create();
        RecyclerView recyclerViewSuspended = dialogView.findViewById(R.id.recyclerView);
        recyclerViewSuspended.setHasFixedSize(true);
        recyclerViewSuspended.setAdapter(new MoreCustomAdapter(context));
        recyclerViewSuspended.setHasFixedSize(true);
        recyclerViewSuspended.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewSuspended.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                recyclerViewSuspended,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getApplicationContext(), mzika12.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
        dialogSuspended.dismiss();
    }
}
