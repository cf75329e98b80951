/*
 * Checks that VideoActivity plays the address in its Url extra and leaves when it can't. The
 * SimpleExoPlayer it gets reads the head of the media on a thread of its own and posts BUFFERING
 * then READY, or a source error, to the main looper. assertBuffersThenPlays steps those posts one
 * at a time to catch the progress bar both showing and hiding.
 */
package com.velvaza.pocket.tvonline.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velvaza.pocket.tvonline.Host;
import com.velvaza.pocket.tvonline.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static ActivityController<VideoActivity> play(String file) {
        return Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("Url", Host.url(file))).setup();
    }

    /**
     * Plays the file, leaves the screen and comes back, and runs the new player's events one at a
     * time: the bar shows while buffering and hides when ready. (Starting the activity runs all
     * the events that are due at once.)
     */
    private static void assertBuffersThenPlays(String file) throws InterruptedException {
        ActivityController<VideoActivity> controller = play(file);
        VideoActivity activity = controller.get();
        // A condition that never holds turns this into a half-second pause before the screen is
        // left.
        Host.waitFor(() -> false, 500);
        controller.pause().stop().restart().resume();
        View progressBar = activity.findViewById(R.id.progress_bar);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean buffered = false;
        // At most 1000 rounds, each either a 10 ms sleep while the looper is idle or one task run.
        // The loop ends once the bar has shown and is INVISIBLE again, so idle waits add up to
        // about 10 seconds at most.
        for (int i = 0; i < 1000 && !(buffered && progressBar.getVisibility() == View.INVISIBLE); i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
                // The |= keeps buffered true after the bar hides again.
                buffered |= progressBar.getVisibility() == View.VISIBLE;
            }
        }
        assertTrue(buffered);
        assertEquals(View.INVISIBLE, progressBar.getVisibility());
        // A player error would have finished the activity, as
        // closesWithAToastWhenTheAddressCantBeRead shows.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playsAContainer() throws Exception {
        assertBuffersThenPlays("sample.mp4");
    }

    @Test
    public void playsAsHlsWhatNoExtractorKnows() throws Exception {
        // sample.m3u8 must play through the HLS path, not the container one.
        assertBuffersThenPlays("sample.m3u8");
    }

    @Test
    public void closesWithAToastWhenTheAddressCantBeRead() throws Exception {
        VideoActivity activity = play("missing.mp4").get();
        assertTrue(Host.waitFor(activity::isFinishing, 10000));
        assertEquals(activity.getString(R.string.error_executing_action), ShadowToast.getTextOfLatestToast());
    }
}
