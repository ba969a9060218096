/*
 * Robolectric tests that drive the wallpaper screens and the more-apps strips against the local
 * backend through the AppHost helpers. The categories screen (mzika8) is opened from main's
 * drawer, the grid (mzika4) is opened with an "id" extra, and a tapped tile opens the viewer
 * (mzika2). Each helper waits until the loaded rows arrive. The tests read and set static state
 * shared by these screens: mzika4.listWallpapers, mzika7.more, mzika7.countPackage and
 * mzika7.listMoreApps.
 */
package com.calriria.sgm.michael_jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    /** mzika8 as the app opens it, from main's drawer. */
    static mzika8 categories(mzika7 main) throws Exception {
        // The intent comes from the drawer's wallpapers item, and setup() runs the activity
        // through create, start and resume.
        mzika8 screen = Robolectric.buildActivity(mzika8.class, AppHost.drawer(main, R.id.wallpapers)).setup().get();
        // The adapter is attached only after loading finishes, so callers would see no rows
        // without this wait.
        AppHost.waitFor(() -> screen.mRecyclerView.getAdapter() != null);
        return screen;
    }

    static mzika4 wallpapers(String id) throws Exception {
        mzika4 screen = Robolectric.buildActivity(mzika4.class,
                new Intent(RuntimeEnvironment.getApplication(), mzika4.class).putExtra("id", id)).setup().get();
        // Returns once at least one loaded row is in the grid.
        AppHost.waitFor(() -> screen.mRecyclerView.getAdapter().getItemCount() > 0);
        return screen;
    }

    /**
     * Reads the text of the TextView with the given id inside the row at the given position.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) AppHost.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesListWhatTheBackendServesAndATapOpensItsWallpapers() throws Exception {
        mzika8 screen = categories(AppHost.mainWithSongs());
        assertEquals(3, screen.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Dance", text(screen.mRecyclerView, 0, R.id.item_wallpaper_textview));
        assertEquals("6 Wallpaper", text(screen.mRecyclerView, 1, R.id.item_count_textview));

        // Row 1 is the category with id "2", so its wallpapers screen gets "2" as its extra.
        AppHost.tap(screen.mRecyclerView, 1);
        Intent open = AppHost.started();
        assertEquals(mzika4.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
    }

    @Test
    public void wallpapersComeFifteenAPageRefreshAndOpenTheViewer() throws Exception {
        // This baseline count of Volley threads lets the end of the test wait until all request
        // threads have finished.
        long threads = AppHost.volleyThreads();
        categories(AppHost.mainWithSongs());
        mzika4 screen = wallpapers("1");
        RecyclerView grid = screen.mRecyclerView;
        // The 16 rows are 15 wallpapers plus one extra row at position 15, whose view type is 0.
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getAdapter().getItemViewType(15));
        assertEquals("/pics/w1.png", mzika4.listWallpapers.get(0));

        // Scrolling to the extra row while the backend is down gives a failed next-page load. The
        // helper then restores the server and scrolls again.
        AppHost.backendDown();
        grid.scrollToPosition(15);
        AppHost.idle(50);
        AppHost.serverBackAndScrollAgain(grid, 15, threads);
        // The grid then holds 20 rows, matching the list's size of 20, so no extra row remains
        // once the second page is in.
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals(20, mzika4.listWallpapers.size());

        // A refresh falls back to the first page: 15 wallpapers plus the extra row again.
        screen.onRefresh();
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 16);

        // The viewer gets the tapped index (3) as "pic", and "wallpapers" as the screen it came
        // from.
        AppHost.tap(grid, 3);
        Intent viewer = AppHost.started();
        assertEquals(mzika2.class.getName(), viewer.getComponent().getClassName());
        assertEquals("wallpapers", viewer.getStringExtra("from"));
        assertEquals(3, viewer.getIntExtra("pic", -1));
        AppHost.waitFor(() -> AppHost.volleyThreads() <= threads);
    }

    @Test
    public void viewerShowsStepsAroundSetsTheWallpaperAndSavesWithPermission() throws Exception {
        categories(AppHost.mainWithSongs());
        // Category "2" holds six wallpapers, fewer than a page, so no extra row follows them.
        mzika4 grid = wallpapers("2");
        assertEquals(6, grid.mRecyclerView.getAdapter().getItemCount());
        AppHost.tap(grid.mRecyclerView, 5);
        mzika2 viewer = Robolectric.buildActivity(mzika2.class, AppHost.started()).setup().get();
        AppHost.waitFor(() -> viewer.showPic.getDrawable() instanceof BitmapDrawable);
        assertEquals("/pics/w2.png", viewer.idPicture);

        // The index wraps both ways. Next from the last index, 5, gives 0, and previous twice from
        // 0 gives 5 and then 4.
        viewer.next.performClick();
        assertEquals(0, viewer.id_pic);
        viewer.previous.performClick();
        viewer.previous.performClick();
        assertEquals(4, viewer.id_pic);
        assertEquals("/pics/w1.png", viewer.idPicture);
        AppHost.waitFor(() -> viewer.showPic.getDrawable() instanceof BitmapDrawable);

        // Robolectric's shadow of WallpaperManager records the bitmap that the viewer sets.
        WallpaperManager wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        viewer.setWallpaper.performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // Without permission, saving requests WRITE_EXTERNAL_STORAGE. A denial delivered with
        // request code 100 shows a toast.
        viewer.save.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        viewer.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSION DENIED", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.save.performClick();
        assertEquals("SAVED", ShadowToast.getTextOfLatestToast());

        // Once Glide's memory cache is cleared and the viewer moves to the next picture, saving
        // adds no toast.
        int toasts = ShadowToast.shownToastCount();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        viewer.next.performClick();
        viewer.save.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void moreAppsStripsOpenTheStorePageOfTheAppsGroup() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        String store = "https://play.google.com/store/apps/details?id=";
        // Strip positions map to packages: 3 opens prince and 12 opens beyonce.
        AppHost.tap(main.recyclerViewPager, 3);
        assertEquals(store + "com.calriria.sgm.prince", AppHost.started().getDataString());
        AppHost.tap(main.recyclerViewPager, 12);
        assertEquals(store + "com.calriria.apps.beyonce", AppHost.started().getDataString());

        mzika8 categories = categories(main);
        AppHost.tap(categories.recyclerViewPager, 12);
        assertEquals(store + "com.calriria.apps.beyonce", AppHost.started().getDataString());
        // With 18 apps in the list, index 18 is past the end and starts nothing.
        categories.toApps(18);
        assertNull(AppHost.started());

        mzika4 wallpapers = wallpapers("3");
        AppHost.tap(wallpapers.recyclerViewPager, 9);
        assertEquals(store + "com.calriria.sgm.james_brown", AppHost.started().getDataString());
        wallpapers.toApps(18);
        assertNull(AppHost.started());

        // Turning off mzika7.more stops all three strips from opening the store, yet the
        // categories screen keeps its basePackage.
        mzika7.more = false;
        AppHost.tap(main.recyclerViewPager, 3);
        AppHost.tap(categories.recyclerViewPager, 3);
        AppHost.tap(wallpapers.recyclerViewPager, 3);
        assertNull(AppHost.started());
        assertNotNull(categories.basePackage);
    }

    @Test
    public void theStripOfWallpapersOpenedBeforeTheMoreAppsCameStillOpensTheStore() throws Exception {
        long threads = AppHost.volleyThreads();
        // Main starts while the backend is down and without the cached package count, so the
        // more-apps list begins empty.
        mzika7.countPackage = null;
        AppHost.backendDown();
        mzika7 main = AppHost.launchMain();
        mzika8 categories = Robolectric.buildActivity(mzika8.class, AppHost.drawer(main, R.id.wallpapers)).setup().get();
        AppHost.waitFor(() -> AppHost.volleyThreads() <= threads);
        AppHost.backend();
        // After the server is back and the network is reported as connected, the test waits for
        // all 18 apps and for the request threads to end.
        AppHost.network(android.net.NetworkInfo.DetailedState.CONNECTED);
        AppHost.waitFor(() -> mzika7.listMoreApps.size() == 18 && AppHost.volleyThreads() <= threads);
        // The strip built before the apps arrived still maps position 12 to the beyonce store
        // page.
        AppHost.tap(categories.recyclerViewPager, 12);
        assertEquals("https://play.google.com/store/apps/details?id=com.calriria.apps.beyonce", AppHost.started().getDataString());
    }
}
