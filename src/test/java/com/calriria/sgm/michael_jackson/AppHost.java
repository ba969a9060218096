package com.calriria.sgm.michael_jackson;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.Backend;

/** What a device and the network do for the app here: backend, bound service, broadcasts, looper. */
final class AppHost {

    private AppHost() {
    }

    /** Serves the stand-in's data and points the pictures' fixed host at it. */
    static void backend() throws Exception {
        Backend.serve(Backend.defaultRoot());
        mzika2.basePicture = "https://localhost:" + Backend.PORT;
    }

    /** A server that is up but has lost its data: every request fails with 404 until backend() again. */
    static void backendDown() throws Exception {
        Backend.serve(Files.createTempDirectory("down"));
    }

    /** Serves a copy of the stand-in's data whose songs document has key set to value. */
    static void backendWith(String key, Object value) throws Exception {
        Path from = Backend.defaultRoot(), to = Files.createTempDirectory("backend");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()), REPLACE_EXISTING);
            }
        }
        Path songs = to.resolve("app.com/json/michael_jackson.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(songs), UTF_8)).put(key, value);
        Files.write(songs, json.toString().getBytes(UTF_8));
        Backend.serve(to);
    }

    /** Binds the real mzika9 for bindService, with media info for every stream. */
    static mzika9 musicService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        mzika9 service = Robolectric.buildService(mzika9.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, mzika9.class), service.onBind(new Intent(app, mzika9.class)));
        return service;
    }

    /** The connectivity broadcast that a device sends. */
    static void network(NetworkInfo.DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        idle(1);
    }

    /** Launches main as a device does: the service bound and, after onCreate, the network up. */
    static mzika7 launchMain() throws Exception {
        musicService();
        mzika7 main = Robolectric.buildActivity(mzika7.class).setup().get();
        network(NetworkInfo.DetailedState.CONNECTED);
        return main;
    }

    /** Main with its first page of songs, the more-apps strip and, from the ads config, the banners. */
    static mzika7 mainWithSongs() throws Exception {
        backend();
        mzika7 main = launchMain();
        waitFor(() -> SongsAdapter.songList.size() == 16 && mzika7.listMoreApps.size() == 18 && main.bottom.getChildCount() > 0);
        return main;
    }

    /** Live threads of Volley request queues; a queue runs five until it is stopped. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof CacheDispatcher || t instanceof NetworkDispatcher).count();
    }

    /**
     * After a page asked for while the server was down has failed (its queue is gone), brings the
     * server back and scrolls up and to the loading row again, which asks for the page once more.
     */
    static void serverBackAndScrollAgain(RecyclerView list, int loadingRow, long threads) throws Exception {
        waitFor(() -> volleyThreads() <= threads);
        backend();
        list.scrollToPosition(0);
        idle(50);
        list.scrollToPosition(loadingRow);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, the clock a millisecond a turn, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle(1);
            Thread.sleep(5);
        }
        idle(50);
    }

    /** A finger's tap on the row at this adapter position. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1);
    }

    /** The row's view at this adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps this item of main's drawer and returns the intent that it starts. */
    static Intent drawer(mzika7 main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        return started();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
