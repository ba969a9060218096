/*
 * Checks how screens react to connectivity broadcasts and how the ads config fills main's banner
 * containers. AppHost builds each screen as a device would, with the data served, the real music
 * service bound and the network reported up after onCreate. AppHost.network then sends a device's
 * connectivity broadcast and idles the looper so the screens handle it before the assertions.
 */
package com.calriria.sgm.michael_jackson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.NetworkInfo.DetailedState;
import android.view.View;

import com.facebook.ads.AdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityAndAdsTest {

    @Test
    public void mainHidesAndStopsWhenDisconnectedAndComesBackWhenConnected() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        // The 10 ms idle lets the shadow player's prepare callback run, so isPlaying is true by
        // the next line.
        AppHost.row(main.recyclerView1, 0).findViewById(R.id.ll).performClick();
        AppHost.idle(10);
        assertTrue(mzika7.musicService.isPlaying());

        // A disconnect shows the snackbar, hides main, the drawer and the app bar, and stops
        // playback.
        AppHost.network(DetailedState.DISCONNECTED);
        assertTrue(main.snackbar.isShown());
        assertEquals(View.INVISIBLE, main.main.getVisibility());
        assertEquals(View.INVISIBLE, main.drawerLayout.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.appbar).getVisibility());
        assertFalse(mzika7.musicService.isPlaying());

        AppHost.network(DetailedState.CONNECTED);
        assertFalse(main.snackbar.isShown());
        assertEquals(View.VISIBLE, main.main.getVisibility());
        assertEquals(View.VISIBLE, main.drawerLayout.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        // Reconnecting reloads the first page: 16 entries, fifteen songs and the loading entry.
        assertEquals(16, SongsAdapter.songList.size());
    }

    @Test
    public void wallpapersAndFavoritesCloseWhenDisconnected() throws Exception {
        WallpapersTest.categories(AppHost.mainWithSongs());
        mzika4 wallpapers = Robolectric.buildActivity(mzika4.class,
                new Intent(RuntimeEnvironment.getApplication(), mzika4.class).putExtra("id", "1")).setup().get();
        // A stored favorite is needed, because an empty favorites screen finishes on its own and
        // the check below could not tell the causes apart.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addFavorite("Bad", "/pics/w4.png", "bad");
        // The favorites screen binds the music service, so the binding is registered before it is
        // built.
        AppHost.musicService();
        mzika10 favorites = Robolectric.buildActivity(mzika10.class,
                new Intent(RuntimeEnvironment.getApplication(), mzika10.class).putExtra("toMore", 2)).setup().get();
        assertFalse(wallpapers.isFinishing() || favorites.isFinishing());

        AppHost.network(DetailedState.DISCONNECTED);
        assertTrue(wallpapers.isFinishing());
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void unityConfigAddsBannersAndShowsTheInterstitialOnceReady() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        // The ads config read at launch sets mzika7.unity, which puts a banner after the AdView in
        // top and one in bottom.
        assertTrue(mzika7.unity);
        assertTrue(main.top.getChildAt(0) instanceof AdView);
        assertTrue(main.top.getChildAt(1) instanceof BannerView);
        assertTrue(main.bottom.getChildAt(0) instanceof BannerView);
        assertTrue(UnityAds.isInitialized());
        assertTrue(UnityAds.isReady("video_main"));

        // After ten seconds of looper time the interstitial is no longer ready, as it has been
        // shown.
        AppHost.idle(10000);
        assertFalse(UnityAds.isReady("video_main"));
    }
}
