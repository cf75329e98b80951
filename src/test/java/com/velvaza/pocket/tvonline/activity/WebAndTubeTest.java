/*
 * Covers the two screens that show outside content. WebViewActivity must load its URL_WEBVIEW page
 * with JavaScript on and hide its loading dialog when the page finishes, and TubeActivity must
 * hand the id in its url extra to the fragment in container.
 */
package com.velvaza.pocket.tvonline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvaza.pocket.tvonline.Host;
import com.velvaza.pocket.tvonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAndTubeTest {

    @Test
    public void webPageLoadsWithJavaScriptBehindALoadingDialog() throws Exception {
        // Only this test uses Host, so it sets Host up itself instead of in a @Before.
        Host.setUp();
        String page = Host.url("channel.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL_WEBVIEW", page)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric's WebView never finishes a page by itself, so the test calls the activity's
        // client directly.
        shadow.getWebViewClient().onPageFinished(webView, page);
        assertFalse(loading.isShowing());
    }

    @Test
    public void youTubeScreenPlaysTheVideoId() {
        TubeActivity activity = Robolectric.buildActivity(TubeActivity.class,
                new Intent().putExtra("url", "sampleVideo1")).setup().get();
        // The cast holds only while the fragment in container has a TextView as its root view.
        TextView player = (TextView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("sampleVideo1", player.getText().toString());
    }
}
