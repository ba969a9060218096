/*
 * Keeps at most one MediaPlayer for the app's screens, which reach this same instance through the
 * binder. play builds a player for a URL and prepares it asynchronously, onPrepared starts it, and
 * pause, resume and stop act on whichever player is current. Every status change goes out as a
 * local broadcast so each listening screen can update itself; stop sends none.
 */
package com.calriria.sgm.michael_jackson;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

/**
 * Bound music service. It plays one stream URL at a time with MediaPlayer and reports each change
 * through LocalBroadcastManager as "com.example.exoplayer.PLAYER_STATUS" with the int "state"
 * (PlaybackState.STATE_BUFFERING, STATE_PLAYING or STATE_PAUSED).
 */
public class mzika9 extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Returned by every bind, so all bound clients share this one service and its player.
     */
    private final IBinder binder = new MusicBinder();
    /**
     * Null before the first play, after stop, and after a failed setDataSource.
     */
    MediaPlayer player;

    public class MusicBinder extends Binder {
        mzika9 getService() {
            return mzika9.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops what is playing, then buffers the new URL and starts it once it is prepared.
     */
    public void play(String url) {
        // Releasing the previous player first keeps no more than one player alive.
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        try {
            player.setDataSource(url);
            // prepareAsync returns at once and start waits for onPrepared, so the status sent here
            // is BUFFERING.
            player.prepareAsync();
            sendStatus(PlaybackState.STATE_BUFFERING);
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad URL the new player is released and the field goes back to null, and no
            // status is sent.
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        sendStatus(PlaybackState.STATE_PLAYING);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
        // PAUSED is sent even when nothing was playing, for example while still buffering or with
        // no player.
        sendStatus(PlaybackState.STATE_PAUSED);
    }

    public void resume() {
        if (player != null) {
            player.start();
            sendStatus(PlaybackState.STATE_PLAYING);
        }
    }

    public void stop() {
        if (player != null) {
            // Clearing the field is what makes isPlaying, pause and resume treat the service as
            // idle.
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void sendStatus(int state) {
        Intent intent = new Intent("com.example.exoplayer.PLAYER_STATUS");
        intent.putExtra("state", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
