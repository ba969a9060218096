/*
 * Checks the more-apps screen's paged grid: fifteen apps plus a loading item, refresh back to page
 * one, a retry after a failed page, and the store link each tap opens. The dispatcher thread count
 * taken first lets the test wait until every request queue has ended.
 */
package com.calriria.sgm.michael_jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void appsComeFifteenAPageAndATapOpensTheStorePageOfItsGroup() throws Exception {
        long threads = AppHost.volleyThreads();
        mzika7 main = AppHost.mainWithSongs();
        mzika12 screen = Robolectric.buildActivity(mzika12.class, AppHost.drawer(main, R.id.more_apps)).setup().get();
        RecyclerView grid = screen.mRecyclerView;
        // Sixteen items: fifteen apps and the loading item at position 15.
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 16);
        assertEquals("bob marley", ((TextView) AppHost.row(grid, 0).findViewById(R.id.item_more_textview)).getText().toString());
        screen.onRefresh();
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 16);
        assertEquals(0, grid.getAdapter().getItemViewType(15));

        AppHost.backendDown();
        // Tapping the loading item while the server is down starts nothing.
        AppHost.tap(grid, 15);
        assertNull(AppHost.started());
        AppHost.serverBackAndScrollAgain(grid, 15, threads);
        // Page two brings three more apps and no loading item, so item 17 is an app.
        AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 18);
        assertEquals(1, grid.getAdapter().getItemViewType(17));

        String store = "https://play.google.com/store/apps/details?id=";
        AppHost.tap(grid, 9);
        // The link ends in the tapped app's own package, which need not share this app's package
        // prefix.
        assertEquals(store + "com.calriria.sgm.james_brown", AppHost.started().getDataString());
        AppHost.tap(grid, 16);
        assertEquals(store + "com.calriria.apps.coldplay", AppHost.started().getDataString());
        // Position 18 is one past the last item, so toApps starts nothing.
        screen.toApps(18);
        assertNull(AppHost.started());
        AppHost.waitFor(() -> AppHost.volleyThreads() <= threads);
    }
}
