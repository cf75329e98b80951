/*
 * Checks, against configs saved under "PREFERENCES", when PlaylistActivity starts a tapped channel
 * around interstitials and how many banners each screen ends with. Every test uses a one-channel
 * M3U list set straight into the static field, so no list is downloaded.
 */
package com.velvaza.pocket.tvonline.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velvaza.pocket.tvonline.Host;
import com.velvaza.pocket.tvonline.R;
import com.velvaza.pocket.tvonline.preferences.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad chains, with configs saved as SplashActivity saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The line has no group-title, so the single channel lands in the one unnamed group, with
        // its address served by Host.
        GroupListActivity.m3uGroups = GroupListActivity.readM3u("#EXTM3U\n#EXTINF:-1,Sample stream\n" + Host.url("sample.mp4"));
    }

    private static void saveConfig(String json) {
        PreferencesHelper.saveString(RuntimeEnvironment.getApplication(), "PREFERENCES", json);
    }

    private static PlaylistActivity playlist() {
        // TYPE M3U points the screen at the m3uGroups set in setUp.
        return Robolectric.buildActivity(PlaylistActivity.class, new Intent().putExtra("TYPE", "M3U")).setup().get();
    }

    /** Taps the first channel and returns what starts once the main looper has run. */
    private static Intent tapChannel(PlaylistActivity playlist) {
        // Runs pending main-thread work first so the grid's first cell exists to be tapped.
        ShadowLooper.idleMainLooper();
        playlist.<RecyclerView>findViewById(R.id.playlist_recycler)
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap alone starts nothing; the start only comes once the queued work on the looper
        // has run.
        assertNull(shadowOf(playlist).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return shadowOf(playlist).getNextStartedActivity();
    }

    @Test
    public void aChannelStartsWhenItsInterstitialClosesAndTheNextIsPreloaded() {
        // Two interstitial entries, APPNEXT and ADMOB, each paired by index with its id.
        saveConfig("{\"adsEnabled\": true, \"interstitialTypes\": [\"APPNEXT\", \"ADMOB\"], \"interstitialIds\": [\"\", \"unit\"]}");
        PlaylistActivity playlist = playlist();
        assertEquals(VideoActivity.class.getName(), tapChannel(playlist).getComponent().getClassName());
        // The same holds on a second tap.
        assertEquals(VideoActivity.class.getName(), tapChannel(playlist).getComponent().getClassName());
        // The network then reports that the next preload failed: the channel doesn't start again.
        playlist.onInterstitialFailed();
        assertNull(shadowOf(playlist).getNextStartedActivity());
    }

    @Test
    public void aChannelStartsAtOnceWhenEveryInterstitialFailedBeforeTheTap() {
        // An unknown type, OTHER, beside STARTAPP; the click is checked with no looper run after
        // it.
        saveConfig("{\"adsEnabled\": true, \"interstitialTypes\": [\"OTHER\", \"STARTAPP\"], \"interstitialIds\": [\"x\", \"\"]}");
        PlaylistActivity playlist = playlist();
        ShadowLooper.idleMainLooper();
        playlist.<RecyclerView>findViewById(R.id.playlist_recycler)
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        // The start is read straight after the click, without idling, so it must happen inside the
        // click.
        assertEquals(VideoActivity.class.getName(), shadowOf(playlist).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerChainsGoPastFailedBannersToTheFirstThatLoads() throws Exception {
        saveConfig("{\"adsEnabled\": true, \"bannerTypes\": [\"FACEBOOK\", \"ADMOB\", \"APPNEXT\", \"STARTAPP\"],"
                + " \"bannerIds\": [\"placement\", \"\", \"placement\", \"tag\"],"
                + " \"adTypes\": [\"STARTAPP\", \"ADMOB\", \"APPNEXT\"], \"adIds\": [\"\", \"unit\", \"placement\"]}");
        // Playlist banners come from bannerTypes, four entries here, and three must show; the
        // video and web screens use the three adTypes and must show two.
        assertBanners(playlist(), 3);
        assertBanners(Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("Url", Host.url("sample.mp4"))).setup().get(), 2);
        assertBanners(Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL_WEBVIEW", Host.url("channel.html"))).setup().get(), 2);
    }

    private static void assertBanners(Activity activity, int count) throws InterruptedException {
        ViewGroup banners = activity.findViewById(R.id.layoutBanner);
        // Waits up to ten seconds for the expected count.
        assertTrue(Host.waitFor(() -> banners.getChildCount() == count, 10000));
        // A condition that never holds makes waitFor simply run the looper for 300 ms, giving late
        // banners time to appear.
        Host.waitFor(() -> false, 300);
        // The count must still match, so no further banner was added during the wait.
        assertEquals(count, banners.getChildCount());
    }
}
