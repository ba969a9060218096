/*
 * Runs the app's main screen: a paged song list downloaded as JSON, a small player bar, a drawer
 * of links, and Facebook and Unity banner and interstitial ads. onCreate wires the views and
 * registers one receiver for both connectivity changes and player-status broadcasts. A connected
 * network starts getSongs, getMore and getAds. getSongs feeds songsAdapter one page at a time. A
 * tap builds a stream URL from base, the song's url and songsExtension and hands it to
 * musicService. musicService is set only after onStart's bindService connects, so player calls
 * rely on binding having finished. Several fields are static, so their values belong to the class
 * rather than to one activity instance.
 */
package com.calriria.sgm.michael_jackson;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It shows the paged song list, the player controls, the drawer menu and banner ads,
 * and it talks to the bound mzika9 service through the static field musicService.
 */
public class mzika7 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reloaded on every playAndStop call and applied to both the play button and the animated
     * image.
     */
    static Animation animFadein;
    /**
     * Assigned in onServiceConnected and left null until the binding from onStart completes.
     */
    static mzika9 musicService;
    /**
     * Recreated empty in onCreate, then appended to by search() before mzika10 is opened with
     * toMore set to 1.
     */
    static List<Song> listSearch;
    /**
     * Filled only by getMore. The connectivity receiver checks whether it is empty to decide
     * whether to fetch again.
     */
    static List<App> listMoreApps;
    /**
     * dotCom and name are assigned as a side effect of getPathPlusExt(), so they are only valid
     * after that method has run.
     */
    static String scheme = "https://", dotCom, name;
    /**
     * Index into SongsAdapter.songList of the song last started; pre() and next() step it with
     * wrap-around.
     */
    static int NumMusicSelected;
    /**
     * A song's stream address is base + its url field + songsExtension, so a url of "x" becomes
     * base + "x.mp3".
     */
    static String base = scheme+"en.muzmo.org/get/", songsExtension=".mp3";
    /**
     * Filled by getAds. myUI reads index 0 as the game id, 1 and 2 as banner placements and 11 as
     * the interstitial placement, so it needs at least 12 entries.
     */
    static String[] adsu;
    /**
     * unity and more come from server JSON; testMode is passed as-is to UnityAds.initialize.
     */
    static boolean unity, more, testMode = false;
    /**
     * Set from the "ig" and "fbid" keys of the songs response and used by the drawer's follow and
     * join items.
     */
    String instagram, fbId;
    MoreAppsPagerAdapter pagerAdapter;
    SongsAdapter songsAdapter;
    Context context;
    ActionBarDrawerToggle toggle;
    DrawerLayout drawerLayout;
    DatabaseHelper databaseHelper;
    ArrayList<Song> items;
    DrawableImageViewTarget imageViewTarget;
    /**
     * Parallel to countPackage: group i holds the next countPackage[i] entries of listMoreApps, in
     * order, and toApps prefixes their names with basePackage[i].
     */
    static String[] basePackage;
    static int[] countPackage;
    RelativeLayout main;
    /**
     * listViewClicked stays false until a song is chosen, and the player buttons do nothing before
     * then. isPlaying is this screen's own record of play state and is not read back from the
     * service.
     */
    boolean listViewClicked = false, isPlaying;
    TextView tv_Title;
    ImageView playStopBtn, btn_pre, btn_next, gifImageView;
    NavigationView navigationView;
    ProgressBar progressbar;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView1, recyclerViewPager;
    LinearLayout top,bottom;
    LinearLayoutManager linearLayoutManager1, HorizontalLayoutPager;
    Snackbar snackbar;
    AlertDialog dialogSuspended;
    BroadcastReceiver broadcastReceiver;
    /**
     * Read from the "state" extra of every broadcast, so intents without that extra produce 0.
     */
    int playerState;
    private boolean mBound = false;
    /**
     * currentPage advances before each scroll fetch and is stepped back if that fetch fails;
     * isLastPage and isLoading gate the PaginationListener.
     */
    private int currentPage = PaginationListener.PAGE_START;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * itemCount counts the titles taken from the JSON arrays so far; it is both the read cursor
     * for the next page and the wrap bound for pre() and next(). sumApps adds up countPackage
     * across every getMore response.
     */
    int itemCount=0, sumApps=0;
    private AudioManager audio;
    BannerView adsub1,adsub2;

    /**
     * Each request builds its own queue, so the queue's threads are stopped once its request is
     * done.
     */
    static void stopWhenDone(RequestQueue queue) {
        // Volley.newRequestQueue starts its own dispatcher threads. Because the queue holds just
        // one request, stopping it on the first REQUEST_FINISHED ends its threads once the
        // response or error has been delivered.
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop();
        });
    }

    /**
     * Builds the remote base URL from the first and last parts of the package name
     */

    String getPathPlusExt(){
        // split takes a regex, so the dot is escaped. For a package "a.b.c", dotCom becomes "a"
        // and name becomes "c".
        String parts[] = getPackageName().split("\\.");
        dotCom= parts[0];
        name= parts[parts.length-1];
        // Callers append name or dotCom after this call, as in getPathPlusExt()+name. Java
        // evaluates left to right, so these fields are filled before they are read.
        return scheme+ getString(R.string.abcb)+"."+dotCom+getString(R.string.path);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Consumes the search item by opening the same dialog as the drawer's search entry; other
        // items go to the superclass.
        if (item.getItemId() == R.id.search){
            search_dialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzika2);
        // The application context is kept for adapters and Glide so they do not hold a reference
        // to this activity.
        context = getApplicationContext();
        // Both lists are replaced with new empty ones on every create, which discards earlier
        // search hits and the more-apps list.
        listSearch = new ArrayList<>();
        listMoreApps = new ArrayList<>();
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerViewPager = findViewById(R.id.recyclerViewPager);
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // The Audience Network SDK is initialized before the first AdView is built and loaded. The
        // banner goes into the top container, ahead of any Unity banner added later by myUI.
        AudienceNetworkAds.initialize(this);
        AdView adView = new AdView(this, getString(R.string.fbbannersongs), AdSize.BANNER_HEIGHT_50);
        top.addView(adView);
        adView.loadAd();
        // The horizontal manager is for the more-apps strip. linearLayoutManager1 is for the song
        // list and is also handed to the PaginationListener to track scroll position.
        HorizontalLayoutPager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewPager.setLayoutManager(HorizontalLayoutPager);
        linearLayoutManager1 = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigation_view);
        main = findViewById(R.id.main);
        progressbar = findViewById(R.id.progressbar);
        tv_Title = findViewById(R.id.tv_Title);
        btn_pre = findViewById(R.id.btn_pre);
        btn_next = findViewById(R.id.btn_next);
        playStopBtn = findViewById(R.id.playStopBtn);
        // All three player buttons check listViewClicked, which only a song selection sets. Before
        // that, NumMusicSelected does not point at a song that was played.
        playStopBtn.setOnClickListener(view -> {
            if (listViewClicked) {
                playAndStop();
            }
        });
        btn_next.setOnClickListener(view -> {
            if (listViewClicked) next();
        });
        btn_pre.setOnClickListener(view -> {
            if (listViewClicked) pre();
        });
        gifImageView = findViewById(R.id.gifImageView);

        // Glide loads the playing and not_playing drawables into this target, which swaps the
        // animated image in place.
        imageViewTarget = new DrawableImageViewTarget(gifImageView);
        AppBarLayout appbar = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was called on the line above, so the support action bar exists here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        navigationView.setNavigationItemSelectedListener(this);
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        drawerLayout.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();
        // Replaces the toggle's default navigation click so the icon opens or closes the drawer
        // depending on its current state.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        /** broadCast **/
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The receiver gets both system connectivity intents and local player-status
                // intents, so the action is checked before network info is read.
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        // listMoreApps is filled only by getMore. Once that call succeeds, later
                        // reconnects just restore the UI instead of appending another page of
                        // songs. While it stays empty, each reconnect fires all three requests
                        // again.
                        if (listMoreApps.isEmpty()) {
                            getSongs();
                            getMore();
                            getAds();
                        }
                        if(snackbar.isShown()){
                            snackbar.dismiss();
                        }
                        drawerLayout.setVisibility(View.VISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        main.setVisibility(View.VISIBLE);
                        appbar.setVisibility(View.VISIBLE);
                    }
                    else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        // Playback is stopped only when this screen thinks it is playing, and the
                        // whole content is hidden behind the indefinite snackbar.
                        if (isPlaying) musicService.stop();
                        snackbar.show();
                        main.setVisibility(View.INVISIBLE);
                        drawerLayout.setVisibility(View.INVISIBLE);
                        appbar.setVisibility(View.INVISIBLE);
                        toolbar.setVisibility(View.INVISIBLE);
                    }
                }
                // Connectivity and phone-state intents carry no "state" extra, so they read 0,
                // which matches none of the three states below and leaves the player bar
                // unchanged.
                playerState = intent.getIntExtra("state", 0);
                if(playerState==PlaybackState.STATE_BUFFERING){
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);
                    playStopBtn.setImageResource(R.drawable.ic_pause);
                }
                else if(playerState==PlaybackState.STATE_PLAYING){
                    playStopBtn.setImageResource(R.drawable.ic_pause);
                    Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);
                    // A muted music stream would make playback silent, so the user is told once
                    // playback reaches the playing state.
                    if(audio.getStreamVolume(AudioManager.STREAM_MUSIC)==0){
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                }
                else if(playerState==PlaybackState.STATE_PAUSED){
                    playStopBtn.setImageResource(R.drawable.ic_play);
                    // Clearing isPlaying here means the next tap on the play button calls resume()
                    // instead of pause().
                    isPlaying = false;
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);
                }
            }
        };
        IntentFilter filter2 = new IntentFilter();
        // Phone-state intents pass the action check as non-connectivity intents and fall through
        // to the player-state handling.
        filter2.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts are sticky, so registering delivers the current state right
        // away, and that delivery is what starts the first fetch. onReceive runs on the main
        // thread after onCreate returns, so snackbar and audio, assigned below, are set before it
        // runs.
        registerReceiver(broadcastReceiver, filter2);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Indefinite, so it stays on screen until a CONNECTED intent dismisses it.
        snackbar = Snackbar.make(main, R.string.you_are_not_connected, Snackbar.LENGTH_INDEFINITE);
        databaseHelper = new DatabaseHelper(this);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView1.setHasFixedSize(true);
        // Both adapters are created before the scroll listener is attached, because the first page
        // is appended to songsAdapter.
        setupRecyclerViewPager();
        setupRecyclerView();
        // Paging: the listener asks for the next page only while isLoading is false and isLastPage
        // is not set. isLoading is cleared again at the end of the getSongs() batch, or when the
        // request fails.
        recyclerView1.addOnScrollListener(new PaginationListener(linearLayoutManager1) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the fetch so further scroll events are ignored while
                // this page is in flight.
                isLoading = true;
                currentPage += 1;
                getSongs();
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
        // Taps on the more-apps strip open a store page only when the songs response set more to
        // true.
        recyclerViewPager.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerViewPager,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (more) {
                            toApps(position);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }

    /**
     * Walks the running total of countPackage to find which group position falls into. With counts
     * {3, 2}, position 4 misses at t = 3 and hits at t = 5, so basePackage[1] is used. A position
     * at or beyond the total opens nothing.
     */
    void toApps(int position){
        int t = 0;
        for (int i = 0; i < countPackage.length; i++) {
            t+=countPackage[i];
            if(position<t){
                // The Play Store details page is addressed as "com." + the group's base + "." +
                // the app's name from listMoreApps.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com."+
                                basePackage[i]+"."+listMoreApps.get(position).getName()));
                startActivity(browserIntent);
                break;
            }
        }
    }

    void playAndStop() {
        // The choice follows this screen's isPlaying flag, not a query to the service, so it
        // relies on broadcasts and other handlers keeping that flag current.
        if (!isPlaying) {
            musicService.resume();
            playStopBtn.setImageResource(R.drawable.ic_pause);
            isPlaying = true;
        } else {
            musicService.pause();
            playStopBtn.setImageResource(R.drawable.ic_play);
            isPlaying = false;
        }
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        playStopBtn.startAnimation(animFadein);
        gifImageView.startAnimation(animFadein);
    }

    private void pre() {
        // Steps back and wraps to the last loaded song. With itemCount 10 and index 0, the index
        // becomes -1, fails the check and is set to 9. An index above the loaded range is also
        // pulled to 9.
        if (--NumMusicSelected < 0 | NumMusicSelected > itemCount - 1) {
            NumMusicSelected = itemCount - 1;
        }
        // isPlaying is set before play so the next play-button tap pauses, not resumes.
        isPlaying = true;
        musicService.play(base+SongsAdapter.songList.get(NumMusicSelected).getUrl()+songsExtension);
        tv_Title.setText(SongsAdapter.songList.get(NumMusicSelected).getName());
    }

    private void next() {
        // Steps forward and wraps to the first song. With itemCount 10 and index 9, it becomes 10,
        // equals itemCount and resets to 0.
        ++NumMusicSelected;
        //Music Selected repeat all
        if (NumMusicSelected == itemCount | NumMusicSelected > itemCount - 1) {
            NumMusicSelected = 0;
        }
        isPlaying = true;
        musicService.play(base+SongsAdapter.songList.get(NumMusicSelected).getUrl()+songsExtension);
        tv_Title.setText(SongsAdapter.songList.get(NumMusicSelected).getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(getApplicationContext(), mzika9.class);
        // BIND_AUTO_CREATE creates the player service if it is not running; musicService is filled
        // later in onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The same receiver also takes the player-status broadcasts sent through
        // LocalBroadcastManager, until onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver, new IntentFilter("com.example.exoplayer.PLAYER_STATUS"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the local player-status registration ends here; the system receiver from onCreate
        // stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // musicService stays null until the service connection completes, so the icon is only
        // refreshed once it is bound.
        if(musicService!=null){
            if (musicService.isPlaying()){
                playStopBtn.setImageResource(R.drawable.ic_pause);
                Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);
            }
        }
    }

    /**
     * Hands the bound service to the static musicService and records the binding in mBound so
     * onDestroy unbinds only when bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mzika9.MusicBinder binder = (mzika9.MusicBinder) service;
            musicService = binder.getService();
            mBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // onServiceDisconnected is called when the service's process is lost, and this ends
            // the whole app process.
            System.exit(0);
        }
    };

    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // call depends on mBound.
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }
        if(broadcastReceiver!=null){
            // Removes the system-level registration made in onCreate; the local one was already
            // removed in onStop.
            unregisterReceiver(broadcastReceiver);
        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    private void getAds() {
        // Uses the same address as getSongs and reads only the ad fields of that response.
        @SuppressLint("SetTextI18n") String url = getPathPlusExt()+name + getString(R.string.abcj);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            unity = response.getBoolean("unity");
                            // The adsu array is built and the ads shown only when the response has
                            // unity set to true. A JSON error or a network error leaves the ads
                            // unloaded.
                            if(unity){
                                JSONArray units = response.getJSONArray("adsu");
                                adsu = new String[units.length()];
                                for (int i = 0; i < units.length(); i++) {
                                    adsu[i] = units.getString(i);
                                }
                                myUI();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Caching is turned off on the request and the new queue's cache is cleared, so every call
        // reads fresh JSON from the network.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue mQueue = Volley.newRequestQueue(this);
        mQueue.getCache().clear();
        // The stop listener is registered before add so the finish event of this request is not
        // missed.
        stopWhenDone(mQueue);
        mQueue.add(jsonObjectRequest);
    }

    @SuppressLint("SetTextI18n")
    private void getSongs() {
        // Every call downloads the full catalogue, and the page is cut out locally using itemCount
        // as the starting index.
        @SuppressLint("SetTextI18n") String url = getPathPlusExt()+name + getString(R.string.abcj);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("show")) {
                                // A server upgrade value above this build's versionCode shows the
                                // blocking update dialog and loads no songs. For example, 5
                                // against 4 triggers it, while 4 against 4 loads songs.
                                if (response.getInt("upgrade") > getVersionCode()) {
                                    upgradeApp();
                                } else {
                                    more = response.getBoolean("more");
                                    instagram = response.getString("ig");
                                    fbId = response.getString("fbid");
                                    // titles and links are read at the same index, so they are
                                    // expected to line up entry for entry.
                                    JSONArray titles = response.getJSONArray("titles");
                                    JSONArray links = response.getJSONArray("links");
                                    JSONArray listwallpapers = response.getJSONArray("listwallpapers");
                                    items = new ArrayList<>();
                                    // Volley delivers this callback on the main thread, so this
                                    // Handler posts the batch to the main looper to run 1 ms
                                    // later, after the visibility changes below.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            final int for_add = PaginationListener.PAGE_SIZE;
                                            for (int i = 0; i < for_add; i++) {
                                                {
                                                    // Takes at most PAGE_SIZE titles, starting at
                                                    // itemCount, and stops adding once the titles run
                                                    // out. A title that fails to parse is skipped but
                                                    // still advances itemCount.
                                                    if (itemCount < titles.length()) {
                                                        Song song = new Song();
                                                        try {
                                                            song.setName(titles.getString(itemCount));
                                                            song.setUrl(links.getString(itemCount));
                                                            // Pictures cycle through listwallpapers by modulo.
                                                            // With 3 wallpapers, song 7 gets wallpaper 7 % 3 =
                                                            // 1.
                                                            song.setPicture(listwallpapers.getString(itemCount % listwallpapers.length()));
                                                            items.add(song);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        itemCount += 1;
                                                    }
                                                }
                                            }
                                            // Pages after the first replace the loading row that
                                            // the previous page appended.
                                            if (currentPage != PaginationListener.PAGE_START) songsAdapter.removeLoading();
                                            songsAdapter.addItems(items);
                                            swipeRefresh.setRefreshing(false);
                                            // more pages left: show the loading row for scroll paging
                                            if (currentPage < (titles.length() / for_add) + 1) {
                                                songsAdapter.addLoading();
                                            } else isLastPage = true;
                                            isLoading = false;
                                        }
                                    }, 1);
                                    // The list is shown and the spinner hidden as soon as the
                                    // response parses, before the posted batch fills it.
                                    main.setVisibility(View.VISIBLE);
                                    progressbar.setVisibility(View.INVISIBLE);

                                }
                            } else {
                                // suspendApp only builds the dialog and stores it in
                                // dialogSuspended, so it is shown here.
                                suspendApp();
                                dialogSuspended.show();
                            }
                        } catch (JSONException | PackageManager.NameNotFoundException e) {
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
        jsonObjectRequest.setShouldCache(false);
        RequestQueue mQueue = Volley.newRequestQueue(this);
        mQueue.getCache().clear();
        stopWhenDone(mQueue);
        mQueue.add(jsonObjectRequest);
    }

    private void getMore() {
        // Reads a file named after the first package segment. For "a.b.c" it is the path +
        // "a.json".
        @SuppressLint("SetTextI18n") String url = getPathPlusExt()+dotCom + ".json";
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("show")) {
                                final JSONArray pics = response.getJSONArray("pics");
                                final JSONArray names = response.getJSONArray("names");
                                // Entries are added by pics index, so names must have at least as
                                // many items as pics.
                                for (int i = 0; i < pics.length(); i++) {
                                    App app = new App();
                                    app.setName(names.getString(i));
                                    app.setPic(pics.getString(i));
                                    listMoreApps.add(app);

                                }
                                // Each part gives a group's count and base. toApps relies on these
                                // counts, in order, covering the same sequence as the apps added
                                // above.
                                JSONArray parts = response.getJSONArray("parts");
                                countPackage = new int[parts.length()];
                                basePackage = new String[parts.length()];
                                for (int i = 0; i < parts.length(); i++) {
                                    JSONObject list = parts.getJSONObject(i);
                                    countPackage[i] = list.getInt("countPackage");
                                    basePackage[i] = list.getString("basePackage");
                                    sumApps+=countPackage[i];
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        jsonObjectRequest.setShouldCache(false);
        RequestQueue mQueue = Volley.newRequestQueue(this);
        mQueue.getCache().clear();
        stopWhenDone(mQueue);
        mQueue.add(jsonObjectRequest);
    }

    private void setupRecyclerViewPager() {
        // The pager adapter is built with the application context and no list argument.
        pagerAdapter = new MoreAppsPagerAdapter(context);
        recyclerViewPager.setAdapter(pagerAdapter);
    }

    private void setupRecyclerView() {
        // The adapter starts empty and getSongs appends to it. The click handlers index
        // SongsAdapter.songList, the static list that holds those songs.
        songsAdapter = new SongsAdapter(context, new ArrayList<>(), new RecyclerSongsClickListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                //Lecture De La Chanson
                isPlaying = true;
                // Starts the stream and records the position so next() and pre() step from it,
                // then unlocks the player buttons.
                musicService.play(base+SongsAdapter.songList.get(position).getUrl()+songsExtension);
                NumMusicSelected = position;
                //Changer le titre sur le player
                tv_Title.setText(SongsAdapter.songList.get(position).getName());
                //On passe flag a juste(true)
                listViewClicked = true;
            }

            @Override
            public void imgViewOnClick(View view, int position) {
                // Opens mzika2 with "from" set to "songs" and the tapped position as "pic".
                Intent intent = new Intent(getApplicationContext(), mzika2.class);
                intent.putExtra("from", "songs");
                intent.putExtra("pic", position);
                startActivity(intent);
            }

            @Override
            public void ic_moreOnClick(View view, int position) {
                ic_more_clicked(position);
            }
        });
        recyclerView1.setAdapter(songsAdapter);
    }

    void toast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // The drawer is closed first for every item, and true is returned so the item counts as
        // handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (menuItem.getItemId()) {
            case R.id.join_fb:
                Intent fbIntent = new Intent(Intent.ACTION_VIEW);
                // Uses the Facebook app's group link when that app is installed, and the web group
                // page otherwise.
                if (isAppInstalled())
                    fbIntent.setData(Uri.parse("fb://group/" + fbId));
                else fbIntent.setData(Uri.parse("https://www.facebook.com/groups/" + fbId));
                startActivity(fbIntent);
                break;
            case R.id.more_apps:
                startActivity(new Intent(getApplicationContext(), mzika12.class));
                break;
            case R.id.rate_app:
                rate();
                break;
            case R.id.favorite_songs: {
                Intent intent = new Intent(getApplicationContext(), mzika10.class);
                intent.putExtra("toMore", 2);
                startActivity(intent);
            }
            break;
            case R.id.follow_ig: {
                Intent instaIntent = new Intent(Intent.ACTION_VIEW);
                // When Instagram is installed, its launch intent is reused with the profile link
                // so the app opens on that profile; otherwise a browser view of the profile is
                // used.
                if (igIsAppInstalled()) {
                    instaIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    instaIntent.setData(Uri.parse("http://instagram.com/_u/" + instagram));
                } else
                    instaIntent.setData(Uri.parse("http://instagram.com/" + instagram));
                instaIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(instaIntent);
            }
            break;
            case R.id.share_app: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares this package's store page as plain text.
                intent.putExtra(Intent.EXTRA_TEXT, "Enjoy my app at: " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
            }
            break;
            case R.id.privacy: {
                Intent intent_view = new Intent(Intent.ACTION_VIEW);
                intent_view.setData(Uri.parse(getResources().getString(R.string.privacyUrl)));
                startActivity(intent_view);
            }
            break;
            case R.id.search:
                search_dialog();
                break;
            case R.id.wallpapers:
                startActivity(new Intent(getApplicationContext(), mzika8.class));
                break;
            case R.id.contact_us:
                // Builds a mailto link from the address resource and lets the user pick an app
                // through a chooser.
                String me = "mailto:" + getString(R.string.mymail);
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(me));
                startActivity(Intent.createChooser(intent, "Customized Android Application .."));
                break;
            default:
                break;
        }
        return true;
    }

    public boolean igIsAppInstalled() {
        // getApplicationInfo throws NameNotFoundException for a missing package, and that
        // exception is the only thing that yields false.
        boolean installed;
        try {
            getApplicationContext().getPackageManager().getApplicationInfo("com.instagram.android", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The installed versionCode is compared with the server's "upgrade" value in getSongs.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        return pInfo.versionCode;
    }

    @SuppressLint("InflateParams")
    void suspendApp() {
        final View layout_suspend = getLayoutInflater().inflate(R.layout.layout_suspend, null);
        AlertDialog.Builder bs = new AlertDialog.Builder(this, R.style.MaDialog);
        bs.setView(layout_suspend);
        bs.setCancelable(false);
        dialogSuspended = bs.create();
        RecyclerView recyclerView = layout_suspend.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        MoreCustomAdapter moreCustomAdapter = new MoreCustomAdapter(context);
        recyclerView.setAdapter(moreCustomAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView,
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
                }));
        dialogSuspended.dismiss();
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    void upgradeApp() {
        final View layout_update = getLayoutInflater().inflate(R.layout.layout_update, null);
        AlertDialog.Builder br = new AlertDialog.Builder(this, R.style.MaDialog);
        br.setView(layout_update);
        br.setCancelable(false);
        final AlertDialog dialogUpgrade = br.create();
        TextView to_upgrade = layout_update.findViewById(R.id.to_upgrade);
        to_upgrade.setOnClickListener(view -> {
            rate();
            dialogUpgrade.dismiss();
        });

        RecyclerView recyclerView = layout_update.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        MoreCustomAdapter moreCustomAdapter = new MoreCustomAdapter(context);
        recyclerView.setAdapter(moreCustomAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView,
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
                }));
        dialogUpgrade.show();
    }

    /**
     * Opens this package's store page; it is used both by the rate item and by the upgrade dialog.
     */
    void rate() {
        Intent intent_view = new Intent(Intent.ACTION_VIEW);
        intent_view.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent_view);
    }

    @SuppressLint("InflateParams")
    void search_dialog() {
        final View search_dialog = getLayoutInflater().inflate(R.layout.layout_search, null);
        AlertDialog.Builder bl = new AlertDialog.Builder(this, R.style.MaDialog);
        bl.setView(search_dialog);
        bl.setCancelable(true);
        final AlertDialog dialog3 = bl.create();
        final EditText search_text = search_dialog.findViewById(R.id.edit_text);
        Button search = search_dialog.findViewById(R.id.btn_search);
        dialog3.show();
        search.setOnClickListener(view -> {
            String text = search_text.getText().toString();
            // Only an empty entry or exactly one space is rejected, and the dialog stays open. Any
            // other text, such as two spaces, is searched and closes the dialog.
            if (!text.isEmpty() & !text.equals(" ")) {
                search(text);
                dialog3.dismiss();
            }
        });
    }

    /**
     * Case-insensitive substring match over the songs loaded so far, so songs on pages not yet
     * fetched are not searched. Matches are copied into the static listSearch for mzika10.
     */
    void search(String t) {
        Log.d("itemCount", SongsAdapter.songList.size() + "");
        for (int i = 0; i < SongsAdapter.songList.size(); i++) {
            Song song = SongsAdapter.songList.get(i);
            // The loading row at the end of the list is a Song with no name.
            if (song.getName() != null && song.getName().toLowerCase().contains(t.toLowerCase())) {
                listSearch.add(new Song(song.getName(), song.getPicture(), song.getUrl()));
            }
        }
        // With no match, only a toast is shown and no screen opens.
        if (listSearch.isEmpty()) {
            toast(getString(R.string.nothingfound));
        } else {
            Intent intent = new Intent(getApplicationContext(), mzika10.class);
            intent.putExtra("toMore", 1);
            startActivity(intent);
        }
    }

    /**
     * Same check as igIsAppInstalled, for the Facebook app package that decides the join_fb link.
     */
    public boolean isAppInstalled() {
        boolean installed;
        try {
            getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Per-song menu for position p in SongsAdapter.songList: report, show picture, play, and add to
     * favorites.
     */
    @SuppressLint("InflateParams")
    void ic_more_clicked(final int p) {
        // The dialog is sized to 600 pixels wide after show(), since its window is only ready to
        // resize once it is shown.
        View more_dialog = getLayoutInflater().inflate(R.layout.layout_ic_more, null);
        AlertDialog.Builder more_alert = new AlertDialog.Builder(this, R.style.MaDialog);
        more_alert.setView(more_dialog);
        more_alert.setCancelable(true);
        final TextView add_favorite = more_dialog.findViewById(R.id.add_favorite);
        final TextView show = more_dialog.findViewById(R.id.show);
        final TextView play = more_dialog.findViewById(R.id.play);
        final TextView report = more_dialog.findViewById(R.id.report);

        AlertDialog more = more_alert.create();
        more.show();
        // This song is captured when the dialog opens and is the record saved by add_favorite.
        final Song song = SongsAdapter.songList.get(p);
        more.getWindow().setLayout(600, LinearLayout.LayoutParams.WRAP_CONTENT);
        report.setOnClickListener(view -> {
            toast("Use Mail Or Instagram to report");
            more.dismiss();
        });
        show.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), mzika2.class);
            intent.putExtra("from", "songs");
            intent.putExtra("pic", p);
            startActivity(intent);
            more.dismiss();
        });
        play.setOnClickListener(view -> {
            //Lecture De La Chanson
            isPlaying = true;
            musicService.play(base+SongsAdapter.songList.get(p).getUrl()+ songsExtension);
            NumMusicSelected = p;
            //Changer le titre sur le player
            tv_Title.setText(SongsAdapter.songList.get(p).getName());
            //On passe flag a juste(true)
            listViewClicked = true;
            more.dismiss();
        });
        add_favorite.setOnClickListener(view -> {
            // Any row returned for this url means the song is already a favorite, and no insert is
            // tried. Otherwise addFavorite's boolean picks the success or failure toast.
            boolean repeat = false;
            Cursor cursor = databaseHelper.toCheckFavorite(SongsAdapter.songList.get(p).getUrl());
            while (cursor.moveToNext()) {
                repeat = true;
            }
            cursor.close();
            if (repeat) {
                toast(getString(R.string.alreadyinfavorite));
            } else if (databaseHelper.addFavorite(song.getName(), song.getPicture(), song.getUrl())) {
                toast(getString(R.string.addedfavorite));
            } else toast(getString(R.string.notaddtofavorite));
            more.dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise it stops playback in the service and
        // finishes, so leaving this screen ends the music.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            musicService.stop();
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the read cursor and paging state and empties the adapter, so getSongs starts
        // again at the first title.
        itemCount = 0;
        currentPage = PaginationListener.PAGE_START;
        isLastPage = false;
        songsAdapter.clear();
        getSongs();
    }

    /**
     * Initializes Unity Ads with adsu[0], then adds two 320x50 banners to the top and bottom bars
     * and loads them.
     */
    void myUI(){
        UnityAds.initialize(this, adsu[0], testMode);
        adsub1=new BannerView(this,adsu[1],
                new UnityBannerSize(320,50));
        adsub2=new BannerView(this,adsu[2],
                new UnityBannerSize(320,50));
        adsub1.load();
        adsub2.load();
        top.addView(adsub1);
        bottom.addView(adsub2);
        // When the SDK is already initialized, the interstitial at adsu[11] is loaded now and
        // shown after 10 s. Otherwise loading waits 10 s and showing waits another 10 s, about 20
        // s in all.
        if(UnityAds.isInitialized()){
            UnityAds.load(adsu[11]);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayInterstitialAd(11);
                }
            }, 10000);
        }
        else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(adsu[11]);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayInterstitialAd(11);
                        }
                    }, 10000);
                }
            }, 10000);
        }
    }

    void DisplayInterstitialAd(int index) {
        // The ad is shown only if its placement is ready when this runs, and it is not retried
        // later.
        if (UnityAds.isReady(adsu[index])) {
            UnityAds.show(mzika7.this, adsu[index]);
        }
    }


}
