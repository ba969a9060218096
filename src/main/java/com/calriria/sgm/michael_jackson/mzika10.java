/*
 * Shows a list of songs, either the shared search results or the favorites read from the database
 * depending on the "toMore" extra, and plays them through a bound mzika9 service. Tapping a row
 * starts a song and unlocks the play/pause, next and previous buttons, which then step through the
 * same list by the static index NumMusicSelected. One broadcast receiver handles phone-state,
 * connectivity and player-status intents and keeps the play button icon and animated image in step
 * with playback. When mzika7.unity is set, two banners are added and an interstitial is shown
 * after a delay.
 */
package com.calriria.sgm.michael_jackson;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

public class mzika10 extends AppCompatActivity {


    static Animation animFadeIn;
    ImageView btn_next, btn_pre, gifImageView;
    FavoritesAdapter songsAdapter;
    /**
     * Static, so this list and the other static fields here outlive the activity instance; with
     * source 1 it is the same object as mzika7.listSearch.
     */
    static List<Song> listFavorite;
    RecyclerView songsRecyclerView;
    static boolean isPlaying;
    TextView tv_Title;
    private boolean mBound = false;
    ImageView playStopBtn;
    /**
     * Set only in onServiceConnected, so it is null until the first binding completes.
     */
    static mzika9 musicService;
    /**
     * Index into listFavorite of the current song, set by a row tap and moved by next() and pre().
     */
    static int NumMusicSelected;
    /**
     * Stays false until a row is tapped, which keeps the three control buttons inert before any
     * song has been chosen.
     */
    boolean listViewClicked = false;
    private DrawableImageViewTarget imageViewTarget;
    private BroadcastReceiver broadcastReceiver;
    int playerState;
    Context context;
    BannerView bbottom, btop;
    LinearLayout top, bottom;
    DatabaseHelper databaseHelper;
    static int source;
    private AudioManager audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzika1);
        context = getApplicationContext();
        listFavorite = new ArrayList<>();
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        source = getIntent().getIntExtra("toMore", 0);
        tv_Title = findViewById(R.id.tv_Title);
        btn_pre = findViewById(R.id.btn_pre);
        btn_next = findViewById(R.id.btn_next);
        playStopBtn = findViewById(R.id.playStopBtn);
        songsRecyclerView = findViewById(R.id.songsRecyclerView);
        songsRecyclerView.setHasFixedSize(true);
        songsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Source 1 shows mzika7.listSearch and source 2 loads favorites from the database; any
        // other value leaves the list empty, so the screen closes below.
        if (source == 1)
            listFavorite = mzika7.listSearch;
        else if (source == 2) {
            // databaseHelper is created only on this path, and the remove action below uses it.
            databaseHelper = new DatabaseHelper(mzika10.this);
            getFavorite();
        }
        songsAdapter = new FavoritesAdapter(context, listFavorite, new RecyclerSongsClickListener.OnItemClickListener() {
            @Override
            public void imgViewOnClick(View v, int position) {
                // Opens mzika2 with the row position under "pic" and the marker "favorite" under
                // "from".
                Intent intent = new Intent(getApplicationContext(), mzika2.class);
                intent.putExtra("from", "favorite");
                intent.putExtra("pic", position);
                startActivity(intent);
            }

            @Override
            public void onClick(View v, int position) {
                if (position != -1) {
                    isPlaying = true;
                    // The address is mzika7.base, then the song's url value, then
                    // mzika7.songsExtension; a url of "a" gives base + "a" + extension. Storing
                    // the position lets next() and pre() continue from this row.
                    musicService.play(mzika7.base + listFavorite.get(position).getUrl() + mzika7.songsExtension);
                    NumMusicSelected = position;
                    tv_Title.setText(listFavorite.get(position).getName());
                    listViewClicked = true;
                }
            }

            @Override
            public void ic_moreOnClick(View v, int position) {
                // A second tap on a row that is already being removed reports -1.
                if (position == -1) return;
                toast(getString(R.string.removedfromfavorite));
                // Deletes every database row with this URL, then drops the row from the adapter;
                // once the list is empty, playback stops and the screen closes.
                databaseHelper.unfavorite(listFavorite.get(position).getUrl());
                songsAdapter.removeItem(position);
                if (listFavorite.isEmpty()) {
                    musicService.stop();
                    toast(getResources().getString(R.string.favoriteempty));
                    finish();
                }
            }
        });
        songsRecyclerView.setAdapter(songsAdapter);

        // Runs after the adapter is set; finish() does not return from onCreate, so the rest of
        // the setup below still runs.
        if (listFavorite.isEmpty()) {
            toast(getResources().getString(R.string.favoriteempty));
            finish();
        }

        playStopBtn.setOnClickListener(v -> {
            if (listViewClicked)
                playAndStop();
        });

        btn_next.setOnClickListener(v -> {
            if (listViewClicked)
                next();
        });

        btn_pre.setOnClickListener(v -> {
            if (listViewClicked)
                pre();
        });

        gifImageView = findViewById(R.id.gifImageView);
        imageViewTarget = new DrawableImageViewTarget(gifImageView);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Checked on every intent the receiver gets, not only phone-state ones; a ringing
                // call stops playback and shows the play icon.
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                    if (musicService.isPlaying()) {
                        musicService.stop();
                        playStopBtn.setImageResource(R.drawable.ic_play);
                    }
                }

                // A connected network re-enables the play button, while a disconnected one closes
                // the screen and stops the service.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        playStopBtn.setEnabled(true);
                    } else if (networkInfo != null &&
                            networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        finish();
                        musicService.stop();
                    }
                }

                // Intents without a "state" extra give 0, which is PlaybackState.STATE_NONE and
                // matches none of the branches below.
                playerState = intent.getIntExtra("state", 0);
                if (playerState == PlaybackState.STATE_BUFFERING) {
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);
                    playStopBtn.setImageResource(R.drawable.ic_pause);
                } else if (playerState == PlaybackState.STATE_PLAYING) {
                    playStopBtn.setImageResource(R.drawable.ic_pause);
                    Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);
                    if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                } else if (playerState == PlaybackState.STATE_PAUSED) {
                    playStopBtn.setImageResource(R.drawable.ic_play);
                    isPlaying = false;
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(imageViewTarget);
                }
            }
        };


        // This registration is with the system and covers phone-state and connectivity intents;
        // player status reaches the same receiver through LocalBroadcastManager from onStart.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);

        audio = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (mzika7.unity) {
            bbottom = new BannerView(this, mzika7.adsu[9], new UnityBannerSize(320, 50));
            btop = new BannerView(this, mzika7.adsu[10], new UnityBannerSize(320, 50));
            bbottom.load();
            btop.load();
            top.addView(btop);
            bottom.addView(bbottom);

            // If the SDK is initialized, the interstitial is loaded now and shown 10 s later;
            // otherwise loading waits 10 s and showing another 10 s, so 20 s in all.
            if (UnityAds.isInitialized()) {
                UnityAds.load(mzika7.adsu[15]);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayInterstitialAd(15);
                    }
                }, 10000);
            } else {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {
                        UnityAds.load(mzika7.adsu[15]);
                        h.postDelayed(new Runnable() {
                            public void run() {
                                DisplayInterstitialAd(15);
                            }
                        }, 10000);
                    }
                }, 10000);
            }
        }
    }

    /**
     * Shows the placement at adsu[i] only when the SDK reports it ready; otherwise nothing
     * happens.
     */
    void DisplayInterstitialAd(int i) {
        if (UnityAds.isReady(mzika7.adsu[i])) {
            UnityAds.show(this, mzika7.adsu[i]);
        }
    }

    /**
     * Toggles on the activity's isPlaying flag rather than asking the service; the receiver also
     * clears the flag when a paused status arrives.
     */
    void playAndStop() {
        if (!isPlaying) {
            musicService.resume();
            playStopBtn.setImageResource(R.drawable.ic_pause);
            isPlaying = true;
        } else {
            musicService.pause();
            playStopBtn.setImageResource(R.drawable.ic_play);
            isPlaying = false;
        }
        // The fade-in is reloaded on each press and played on both the button and the animated
        // image.
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        playStopBtn.startAnimation(animFadeIn);
        gifImageView.startAnimation(animFadeIn);
    }


    private void pre() {
        // Stepping back from 0 gives -1, which wraps to the last index; with 5 songs, index 0 goes
        // to 4.
        --NumMusicSelected;
        // A removal can leave the index past the end, which also goes to the last song.
        if (NumMusicSelected < 0 || NumMusicSelected >= listFavorite.size()) {
            NumMusicSelected = listFavorite.size() - 1;
        }
        isPlaying = true;
        musicService.play(mzika7.base + listFavorite.get(NumMusicSelected).getUrl() + mzika7.songsExtension);
        tv_Title.setText(listFavorite.get(NumMusicSelected).getName());
    }

    /**
     * Wraps forward: after the last index (size - 1) it returns to 0, also when a removal has left
     * the index past the end.
     */
    private void next() {
        ++NumMusicSelected;
        if (NumMusicSelected >= listFavorite.size()) {
            NumMusicSelected = 0;
        }
        isPlaying = true;
        musicService.play(mzika7.base + listFavorite.get(NumMusicSelected).getUrl() + mzika7.songsExtension);
        tv_Title.setText(listFavorite.get(NumMusicSelected).getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if needed; musicService is set once
        // onServiceConnected runs.
        Intent intent = new Intent(getApplicationContext(), mzika9.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Player status arrives on this local action and reaches the same receiver that handles
        // the system intents.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.example.exoplayer.PLAYER_STATUS"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the local registration ends here; the system registration from onCreate lasts until
        // onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // musicService is null until the first binding completes, so the icon is restored only
        // once the service exists and reports playing.
        if (musicService != null)
            if (musicService.isPlaying()) {
                playStopBtn.setImageResource(R.drawable.ic_pause);
                Glide.with(getApplicationContext()).load(R.drawable.playing).into(imageViewTarget);
            }
    }

    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        // mBound is set only after a connection completes, so unbinding happens only for a binding
        // that took effect.
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Since listFavorite may be the same object as mzika7.listSearch, clearing it here empties
        // that list as well.
        musicService.stop();
        listFavorite.clear();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to mzika9.MusicBinder and the service it returns is stored in the
            // static field.
            mzika9.MusicBinder binder = (mzika9.MusicBinder) service;
            musicService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service ends the whole process, not just this activity.
            System.exit(0);
        }
    };

    void getFavorite() {
        // Columns follow the table order, where 0 is ID, so 1, 2 and 3 are name, picture and URL;
        // the cursor is closed after the last row is read.
        Cursor data = databaseHelper.getFavorite();
        while (data.moveToNext()) {
            Song song = new Song();
            song.setName(data.getString(1));
            song.setPicture(data.getString(2));
            song.setUrl(data.getString(3));
            listFavorite.add(song);
        }
        data.close();
    }

    void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
