package com.calriria.sgm.michael_jackson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the backend stand-in up, mzika7 launched under Robolectric as a
 * device launches it, and the song titles that its main screen lists printed. Left out of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        mzika7 main = AppHost.mainWithSongs();
        System.out.println("Main screen lists:");
        for (int i = 0; i < main.songsAdapter.getItemCount(); i++) {
            if (main.songsAdapter.getItemViewType(i) == 1) {
                System.out.println("  " + SongsAdapter.songList.get(i).getName());
            }
        }
    }
}
