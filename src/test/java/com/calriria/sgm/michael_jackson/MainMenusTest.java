/*
 * Drives main's song popup menu, its search dialog and its navigation drawer, and checks what each
 * item does: toasts, started intents, playback and rows in the favorites table. Menus are opened
 * through a row's more icon and read back with ShadowDialog.getLatestDialog. Started intents are
 * taken one at a time from the application shadow, so each action needs its own AppHost.started or
 * drawer call before the next one.
 */
package com.calriria.sgm.michael_jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainMenusTest {

    /**
     * Lays the row out, clicks its more icon and returns the dialog that click opened; each call
     * opens a new menu, so the tests reopen it for every item.
     */
    static Dialog songMenu(mzika7 main, int position) {
        AppHost.row(main.recyclerView1, position).findViewById(R.id.ic_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void songMenuReportsShowsPlaysAndAddsToFavoritesOnce() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        // Row 1 is Beat It in the served list, as the play and favorite checks below confirm.
        songMenu(main, 1).findViewById(R.id.report).performClick();
        assertEquals("Use Mail Or Instagram to report", ShadowToast.getTextOfLatestToast());

        // Show opens the picture viewer at the tapped position, with from set to songs.
        songMenu(main, 1).findViewById(R.id.show).performClick();
        Intent viewer = AppHost.started();
        assertEquals(mzika2.class.getName(), viewer.getComponent().getClassName());
        assertEquals("songs", viewer.getStringExtra("from"));
        assertEquals(1, viewer.getIntExtra("pic", -1));

        songMenu(main, 1).findViewById(R.id.play).performClick();
        AppHost.idle(10);
        // The player's data source proves the menu played row 1's stream; the idle before it lets
        // prepare finish so isPlaying holds.
        assertEquals(DataSource.toDataSource("https://en.muzmo.org/get/beat-it.mp3"),
                shadowOf(mzika7.musicService.player).getDataSource());
        assertTrue(mzika7.musicService.isPlaying());
        assertEquals("Beat It", main.tv_Title.getText().toString());

        songMenu(main, 1).findViewById(R.id.add_favorite).performClick();
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        // A second add of the same song is refused, so the table keeps a single row, with the name
        // in column 1 and in column 3 the key beat-it, the same name as the stream file.
        songMenu(main, 1).findViewById(R.id.add_favorite).performClick();
        assertEquals("Already in favorite", ShadowToast.getTextOfLatestToast());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        android.database.Cursor rows = db.getFavorite();
        assertEquals(1, rows.getCount());
        rows.moveToNext();
        assertEquals("Beat It", rows.getString(1));
        assertEquals("beat-it", rows.getString(3));
    }

    /**
     * Types into the dialog's field and presses its search button, as a user submits a query.
     */
    static void search(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void searchIgnoresBlankTextFindsMatchesAnyCaseAndToastsOnNone() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        shadowOf(main).clickMenuItem(R.id.search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty and whitespace-only queries are ignored: the dialog stays open and nothing is
        // started.
        search(dialog, "");
        search(dialog, " ");
        assertTrue(dialog.isShowing());
        assertNull(AppHost.started());

        // A query with no match toasts and closes the dialog, so the next search must reopen it
        // from the menu.
        search(dialog, "zzz");
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        shadowOf(main).clickMenuItem(R.id.search);
        // Mixed case still matches Beat It; results go to mzika10 with toMore 1.
        search(ShadowDialog.getLatestDialog(), "bEaT");
        Intent results = AppHost.started();
        assertEquals(mzika10.class.getName(), results.getComponent().getClassName());
        assertEquals(1, results.getIntExtra("toMore", 0));
        // The results screen is built from that intent: it lists only the match, and in this mode
        // the favorite icon is hidden.
        mzika10 screen = Robolectric.buildActivity(mzika10.class, results).setup().get();
        assertEquals(1, screen.songsRecyclerView.getAdapter().getItemCount());
        View row = AppHost.row(screen.songsRecyclerView, 0);
        assertEquals("Beat It", ((android.widget.TextView) row.findViewById(R.id.item_recycler)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ic_favorite).getVisibility());
    }

    @Test
    public void drawerItemsStartTheirIntents() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        // Each drawer call takes exactly one started intent, so this order pairs every item with
        // its own intent.
        String store = "https://play.google.com/store/apps/details?id=com.calriria.sgm.michael_jackson";
        assertEquals("https://www.facebook.com/groups/100200300", AppHost.drawer(main, R.id.join_fb).getDataString());
        assertEquals(mzika12.class.getName(), AppHost.drawer(main, R.id.more_apps).getComponent().getClassName());
        assertEquals(store, AppHost.drawer(main, R.id.rate_app).getDataString());
        Intent favorites = AppHost.drawer(main, R.id.favorite_songs);
        assertEquals(mzika10.class.getName(), favorites.getComponent().getClassName());
        assertEquals(2, favorites.getIntExtra("toMore", 0));
        assertEquals("http://instagram.com/mj_songs", AppHost.drawer(main, R.id.follow_ig).getDataString());
        Intent share = AppHost.drawer(main, R.id.share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Enjoy my app at: " + store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.privacyUrl), AppHost.drawer(main, R.id.privacy).getDataString());
        assertEquals(mzika8.class.getName(), AppHost.drawer(main, R.id.wallpapers).getComponent().getClassName());
        Intent mail = AppHost.drawer(main, R.id.contact_us);
        // Contact wraps a SENDTO mailto intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("mailto:" + main.getString(R.string.mymail), sendTo.getDataString());

        // The search item starts nothing and opens the same search dialog that the toolbar item
        // opens.
        assertNull(AppHost.drawer(main, R.id.search));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_search) != null);
    }
}
