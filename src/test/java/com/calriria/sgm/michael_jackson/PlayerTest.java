/*
 * Tests playback controls on main and on favorites, removing favorites, and how screens listen for
 * the service's status broadcasts. The shadow player prepares only after the looper runs, so most
 * steps idle 10 ms before checking isPlaying or the play button's icon. assertStream reads the URL
 * given to the service's current player, and icon reads the resource id that the button's drawable
 * was made from.
 */
package com.calriria.sgm.michael_jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Checks only which URL the current player was given, not whether it is playing.
     */
    static void assertStream(String url, mzika9 service) {
        assertEquals(DataSource.toDataSource(url), shadowOf(service.player).getDataSource());
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowTapPlaysAndTheButtonsStepPauseAndResume() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        mzika9 service = mzika7.musicService;
        // With no song chosen yet, next and play or pause do nothing: the title stays empty and
        // nothing plays.
        main.btn_next.performClick();
        main.playStopBtn.performClick();
        assertEquals("", main.tv_Title.getText().toString());
        assertFalse(service.isPlaying());

        AppHost.row(main.recyclerView1, 2).findViewById(R.id.ll).performClick();
        AppHost.idle(10);
        assertTrue(service.isPlaying());
        assertStream("https://en.muzmo.org/get/thriller.mp3", service);
        assertEquals("Thriller", main.tv_Title.getText().toString());
        assertEquals(R.drawable.ic_pause, icon(main.playStopBtn));

        main.playStopBtn.performClick();
        AppHost.idle(10);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play, icon(main.playStopBtn));
        main.playStopBtn.performClick();
        AppHost.idle(10);
        assertTrue(service.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(main.playStopBtn));
        // Pausing through the service, not the button, still switches the icon, so the screen
        // follows the PAUSED broadcast rather than its own clicks.
        service.pause();
        AppHost.idle(10);
        assertEquals(R.drawable.ic_play, icon(main.playStopBtn));
        main.playStopBtn.performClick();
        AppHost.idle(10);
        assertTrue(service.isPlaying());

        // Three steps back from Thriller at row 2 pass rows 1 and 0, then wrap past the loading
        // row to Dirty Diana at row 14; one step forward wraps back to row 0.
        main.btn_pre.performClick();
        main.btn_pre.performClick();
        main.btn_pre.performClick();
        AppHost.idle(10);
        assertEquals("Dirty Diana", main.tv_Title.getText().toString());
        assertStream("https://en.muzmo.org/get/dirty-diana.mp3", service);
        main.btn_next.performClick();
        AppHost.idle(10);
        assertEquals("Billie Jean", main.tv_Title.getText().toString());
        assertTrue(service.isPlaying());
    }

    @Test
    public void favoritesPlayAndRemovingTheLastClosesTheScreen() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The favorites are listed Bad then Jam, the order they were added.
        db.addFavorite("Bad", "/pics/w4.png", "bad");
        db.addFavorite("Jam", "/pics/w1.png", "jam");
        mzika9 service = AppHost.musicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mzika10.class).putExtra("toMore", 2);
        mzika10 favorites = Robolectric.buildActivity(mzika10.class, intent).setup().get();
        RecyclerView list = favorites.songsRecyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, AppHost.row(list, 0).findViewById(R.id.ic_favorite).getVisibility());

        // Row 1 plays Jam; next from the last favorite wraps to Bad, and previous comes back.
        AppHost.row(list, 1).findViewById(R.id.item_recycler).performClick();
        AppHost.idle(10);
        assertStream("https://en.muzmo.org/get/jam.mp3", service);
        assertEquals("Jam", favorites.tv_Title.getText().toString());
        favorites.btn_next.performClick();
        AppHost.idle(10);
        assertEquals("Bad", favorites.tv_Title.getText().toString());
        favorites.btn_pre.performClick();
        AppHost.idle(10);
        assertEquals("Jam", favorites.tv_Title.getText().toString());
        favorites.playStopBtn.performClick();
        AppHost.idle(10);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play, icon(favorites.playStopBtn));

        android.view.View remove = AppHost.row(list, 0).findViewById(R.id.ic_favorite);
        // Clicking the same icon twice removes only one favorite: Jam stays both in the list and
        // in the table.
        remove.performClick();
        remove.performClick();
        assertEquals("Removed from favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(db.toCheckFavorite("bad").moveToNext());
        assertTrue(db.toCheckFavorite("jam").moveToNext());
        assertFalse(favorites.isFinishing());
        // With one favorite left, next replays Jam and playback resumes.
        favorites.btn_next.performClick();
        AppHost.idle(10);
        assertEquals("Jam", favorites.tv_Title.getText().toString());
        assertTrue(service.isPlaying());

        // Removing the last favorite toasts and finishes the screen.
        AppHost.row(list, 0).findViewById(R.id.ic_favorite).performClick();
        assertEquals("Favorite is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(db.getFavorite().moveToNext());
        assertTrue(favorites.isFinishing());
    }

    /** Each open screen that hears a playing status while the volume is 0 says "Volume is muted" once. */
    static int mutedToasts(mzika9 service) {
        // Toasts are counted around one play, so the difference is the number of screens that
        // reacted to its PLAYING status.
        int before = ShadowToast.shownToastCount();
        service.play("https://en.muzmo.org/get/bad.mp3");
        AppHost.idle(10);
        assertEquals("Volume is muted", ShadowToast.getTextOfLatestToast());
        return ShadowToast.shownToastCount() - before;
    }

    @Test
    public void aScreenHearsEachPlayerStatusOnceAndNoneWhileStopped() {
        // A music volume of 0 makes each listening screen toast on PLAYING, so the toasts count
        // the listeners.
        mzika9 service = AppHost.musicService();
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // A stored favorite keeps the favorites screen from finishing during setup.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addFavorite("Bad", "/pics/w4.png", "bad");
        ActivityController<mzika7> main = Robolectric.buildActivity(mzika7.class).setup();
        ActivityController<mzika10> favorites = Robolectric.buildActivity(mzika10.class,
                new Intent(RuntimeEnvironment.getApplication(), mzika10.class).putExtra("toMore", 2)).setup();
        int heard = mutedToasts(service);
        // Stopped screens stop listening: two fewer toasts while both are stopped, and the same
        // count as before once both resume, so no screen registers twice.
        main.pause().stop();
        favorites.pause().stop();
        assertEquals(heard - 2, mutedToasts(service));
        main.restart().resume();
        favorites.restart().resume();
        assertEquals(heard, mutedToasts(service));
    }

    @Test
    public void noFavoritesToastsAndCloses() {
        AppHost.musicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mzika10.class).putExtra("toMore", 2);
        mzika10 favorites = Robolectric.buildActivity(mzika10.class, intent).setup().get();
        // With no favorites the screen toasts and finishes during setup.
        assertEquals("Favorite is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(favorites.isFinishing());
    }
}
