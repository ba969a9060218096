/*
 * Covers main's song list: paging from the served data, retrying a page after the server fails,
 * next and previous wrapping across the list ends, and refresh. It also covers the suspended and
 * upgrade replies, which keep the list from loading. backendWith changes one key of the served
 * songs document to reach those replies, and launchMain is then used so the test can wait for the
 * dialog itself.
 */
package com.calriria.sgm.michael_jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainSongsTest {

    @Test
    public void listsPagesOfFifteenAndRefreshesFromPageOne() throws Exception {
        // Dispatcher threads alive before the test; later waits compare against this count so a
        // finished queue is known to be gone.
        long threads = AppHost.volleyThreads();
        mzika7 main = AppHost.mainWithSongs();
        RecyclerView list = main.recyclerView1;
        assertEquals("Billie Jean", SongsAdapter.songList.get(0).getName());
        assertEquals("Dirty Diana", SongsAdapter.songList.get(14).getName());
        assertEquals("/pics/w1.png", SongsAdapter.songList.get(5).getPicture());
        // Item 15 is the loading row, view type 0, after the fifteen songs of page one.
        assertEquals(0, list.getAdapter().getItemViewType(15));

        // With the server down, scrolling to the loading row asks for page two and fails;
        // serverBackAndScrollAgain waits for that queue to end, then scrolls away and back so the
        // page is asked for again.
        AppHost.backendDown();
        list.scrollToPosition(15);
        AppHost.idle(50);
        AppHost.serverBackAndScrollAgain(list, 15, threads);
        // Page two adds five songs and no loading row, so the count stops at 20 and item 19 is a
        // song.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Off the Wall", SongsAdapter.songList.get(19).getName());
        assertEquals(1, list.getAdapter().getItemViewType(19));

        AppHost.row(list, 15).findViewById(R.id.ll).performClick();
        // Next from row 15 moves to row 16, Scream.
        main.btn_next.performClick();
        assertEquals("Scream", main.tv_Title.getText().toString());
        AppHost.row(list, 0).findViewById(R.id.ll).performClick();
        // Previous from the first song wraps to the last one, row 19.
        main.btn_pre.performClick();
        assertEquals("Off the Wall", main.tv_Title.getText().toString());

        // Refresh drops page two and reloads page one with its loading row.
        main.onRefresh();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals("Billie Jean", SongsAdapter.songList.get(0).getName());
        assertEquals(0, list.getAdapter().getItemViewType(15));
        // Waiting for the dispatchers to end keeps a live queue from running into the next test.
        AppHost.waitFor(() -> AppHost.volleyThreads() <= threads);
    }

    @Test
    public void suspendedAppShowsTheMoreAppsGridWhoseTapOpensMoreApps() throws Exception {
        // With show false the launch shows the suspended dialog with the more-apps grid, and no
        // songs load.
        AppHost.backendWith("show", false);
        mzika7 main = AppHost.launchMain();
        AppHost.waitFor(() -> main.dialogSuspended != null && main.dialogSuspended.isShowing()
                && mzika7.listMoreApps.size() == 18);
        assertTrue(SongsAdapter.songList.isEmpty());

        AppHost.tap(main.dialogSuspended.findViewById(R.id.recyclerView), 0);
        assertEquals(mzika12.class.getName(), AppHost.started().getComponent().getClassName());
        // A tap on a grid item opens the more-apps screen and finishes main.
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpgradeDialogWhichOpensTheStorePage() throws Exception {
        // With upgrade set to 16 the launch shows the upgrade dialog instead of loading songs.
        AppHost.backendWith("upgrade", 16);
        mzika7 main = AppHost.launchMain();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertNotNull(upgrade.findViewById(R.id.to_upgrade));
        assertTrue(SongsAdapter.songList.isEmpty());

        upgrade.findViewById(R.id.to_upgrade).performClick();
        Intent store = AppHost.started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calriria.sgm.michael_jackson",
                store.getDataString());
        // The store button dismisses the dialog and leaves main open.
        assertFalse(upgrade.isShowing());
        assertFalse(main.isFinishing());
    }
}
