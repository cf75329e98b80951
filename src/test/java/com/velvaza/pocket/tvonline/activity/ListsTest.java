/*
 * Drives the playlist flow under Robolectric: an address typed into MainActivity opens
 * GroupListActivity, a chosen group opens PlaylistActivity as a grid, and tapping an item must
 * start VideoActivity, TubeActivity or WebViewActivity with the right extras. openGroup walks the
 * first two screens, and tap clicks one item and returns what it started, so each test only picks
 * a list file, a group and item positions.
 */
package com.velvaza.pocket.tvonline.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvaza.pocket.tvonline.Host;
import com.velvaza.pocket.tvonline.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** Opens the list from MainActivity, waits for its groups, and opens the group's grid. */
    private static PlaylistActivity openGroup(String list, int group, String groupName) throws Exception {
        // setup() runs create, start and resume, so the views exist before the address is typed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.listUrl)).setText(Host.url(list));
        main.findViewById(R.id.openList).performClick();
        // Takes the intent the click started, waiting up to a second, and makes it a running
        // activity; the cast throws if some other screen opened.
        GroupListActivity groups = (GroupListActivity) Host.start(Host.nextStarted(1000));
        ListView listView = groups.findViewById(R.id.groupList);
        // The adapter may appear only after the list has loaded, so the test waits up to ten
        // seconds for it.
        assertTrue(Host.waitFor(() -> listView.getAdapter() != null, 10000));
        assertEquals(groupName, listView.getAdapter().getItem(group));
        // group serves as both position and id; performItemClick accepts a null view.
        listView.performItemClick(null, group, group);
        PlaylistActivity playlist = (PlaylistActivity) Host.start(Host.nextStarted(1000));
        assertEquals(groupName, ((TextView) playlist.findViewById(R.id.nameGroup)).getText().toString());
        // Runs the tasks already posted to the main looper, so layout work is done before tap asks
        // the RecyclerView for view holders.
        ShadowLooper.idleMainLooper();
        return playlist;
    }

    /** Taps the item and returns what the app starts; null when it starts nothing. */
    private static Intent tap(PlaylistActivity playlist, int position) {
        RecyclerView recycler = playlist.findViewById(R.id.playlist_recycler);
        // A position with no laid-out holder gives null, so a wrong position fails here with
        // NullPointerException.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anEmptyAddressShowsTheErrorToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.openList).performClick();
        assertEquals(main.getString(R.string.error_url), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void m3uListShowsAGridThatPlaysStreamsAndYouTube() throws Exception {
        PlaylistActivity news = openGroup("list.m3u", 0, "News");
        RecyclerView recycler = news.findViewById(R.id.playlist_recycler);
        // Portrait gives three columns; landscapeGridHasFourColumns covers the other orientation.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Item 0 of News must go to VideoActivity, with its name and address under the capitalised
        // Name and Url extras.
        Intent video = tap(news, 0);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Sample stream", video.getStringExtra("Name"));
        assertEquals(Host.url("sample.mp4"), video.getStringExtra("Url"));

        // openGroup builds a new MainActivity on each call, so the whole flow starts over to reach
        // group 1.
        PlaylistActivity youTube = openGroup("list.m3u", 1, "Video");
        // Both Video items must arrive as a bare id under the lower-case url extra; only item 1 is
        // also checked for TubeActivity.
        assertEquals("sampleVideo1", tap(youTube, 0).getStringExtra("url"));
        Intent shortLink = tap(youTube, 1);
        assertEquals(TubeActivity.class.getName(), shortLink.getComponent().getClassName());
        assertEquals("sampleVideo2", shortLink.getStringExtra("url"));
    }

    @Test
    public void jsonListOpensEachKindOfChannel() throws Exception {
        PlaylistActivity channels = openGroup("list.json", 0, "Channels");
        assertEquals(VideoActivity.class.getName(), tap(channels, 1).getComponent().getClassName());
        Intent page = tap(channels, 2);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Host.url("channel.html"), page.getStringExtra("URL_WEBVIEW"));
        assertEquals(channels.getString(R.string.channel_website), ShadowToast.getTextOfLatestToast());
        assertEquals(WebViewActivity.class.getName(), tap(channels, 3).getComponent().getClassName());

        PlaylistActivity video = openGroup("list.json", 1, "Video");
        assertEquals("sampleVideo1", tap(video, 0).getStringExtra("url"));
        // A youtu.be link without a secondary url.
        assertEquals("sampleVideo2", tap(video, 1).getStringExtra("url"));
        // No url, and a youtu.be link as the secondary url.
        assertEquals("sampleVideo3", tap(video, 2).getStringExtra("url"));
    }

    @Test
    public void landscapeGridHasFourColumns() throws Exception {
        // The leading + adds landscape to the current qualifiers, and must come before openGroup
        // inflates any view.
        RuntimeEnvironment.setQualifiers("+land");
        RecyclerView recycler = openGroup("list.json", 0, "Channels").findViewById(R.id.playlist_recycler);
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aListThatCantBeHadShowsAToast() throws Exception {
        // Built straight from an intent carrying LIST_URL, skipping MainActivity.
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class,
                new Intent().putExtra(GroupListActivity.LIST_URL, Host.url("missing.m3u"))).setup().get();
        // The toast follows the failed load, so its text is polled for up to ten seconds.
        assertTrue(Host.waitFor(() -> groups.getString(R.string.error_executing_action).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
