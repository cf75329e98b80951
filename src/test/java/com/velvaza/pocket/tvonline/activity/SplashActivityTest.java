/*
 * Checks SplashActivity's way to MainActivity under different served configs: every test builds
 * the splash and then waits for MainActivity to start, while the config is changed through
 * Host.serveConfig or by deleting config.txt from Host.SERVED. Ads or a cross-promotion frame may
 * come in between, and the tests check that each path, whether it loads, fails or is closed, still
 * reaches MainActivity, and what ends up saved under PREFERENCES.
 */
package com.velvaza.pocket.tvonline.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velvaza.pocket.tvonline.Host;
import com.velvaza.pocket.tvonline.R;
import com.velvaza.pocket.tvonline.misclases.AppJson;
import com.velvaza.pocket.tvonline.preferences.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static String mainActivityStarted() throws InterruptedException {
        // The long limit leaves room for the splash delay and for ad loads before MainActivity
        // starts.
        return Host.nextStarted(15000).getComponent().getClassName();
    }

    @Test
    public void savesTheConfigAndOpensMainActivityAfterTheFirstInterstitialThatLoads() throws Exception {
        // Facebook, AdMob and AppNext fail; StartApp loads and is shown SPLASH_DELAY later.
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), mainActivityStarted());
        // MainActivity may start no sooner than 2000 ms after the build.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // PREFERENCES holds the config as JSON; read back with Gson, its fourth interstitial type,
        // at index 3, must be STARTAPP.
        AppJson saved = new Gson().fromJson(PreferencesHelper.getString(RuntimeEnvironment.getApplication(), "PREFERENCES"), AppJson.class);
        assertEquals("STARTAPP", saved.getInterstitialTypes().get(3));
    }

    @Test
    public void opensMainActivityWhenEveryInterstitialFails() throws Exception {
        // Every entry must fail: APPNEXT has an empty id, on which the AppNext interstitial
        // reports an error.
        Host.serveConfig("{\"adsEnabled\": true, \"interstitialTypes\": [\"ADMOB\", \"OTHER\", \"APPNEXT\"], \"interstitialIds\": [\"\", \"x\", \"\"]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), mainActivityStarted());
    }

    @Test
    public void opensMainActivityWithoutAConfig() throws Exception {
        // The result of delete is ignored, so the test runs the same whether or not the file was
        // there.
        new File(Host.SERVED, "config.txt").delete();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), mainActivityStarted());
        // Without a config, the stored text is the word null, which is what Gson's toJson gives
        // for a null object.
        assertEquals("null", PreferencesHelper.getString(RuntimeEnvironment.getApplication(), "PREFERENCES"));
    }

    @Test
    public void crossPromoShowsItsImageOpensTheMarketAndGoesOnWhenClosed() throws Exception {
        Host.serveConfig("{\"crossPackage\": \"com.example.other\", \"crossImage\": \"" + Host.url("cross.png") + "\"}");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View frameCross = activity.findViewById(R.id.frameCross);
        ImageView image = activity.findViewById(R.id.imgCross);
        // The frame and its image come only after the image is fetched, so both are polled for up
        // to 15 seconds.
        assertTrue(Host.waitFor(() -> frameCross.getVisibility() == View.VISIBLE && image.getDrawable() != null, 15000));

        activity.findViewById(R.id.downloadButton).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The download button must open the store page of crossPackage.
        assertEquals("market://details?id=com.example.other", market.getDataString());

        activity.findViewById(R.id.closeCross).performClick();
        // Closing hides the frame at once, before MainActivity starts.
        assertEquals(View.GONE, frameCross.getVisibility());
        assertEquals(MainActivity.class.getName(), mainActivityStarted());
    }

    @Test
    public void crossPromoWithoutAnImageGoesOnWhenClosed() throws Exception {
        Host.serveConfig("{\"crossPackage\": \"com.example.other\", \"crossImage\": \"\"}");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With crossImage empty the frame must still appear, and closing it must still lead on to
        // MainActivity.
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.frameCross).getVisibility() == View.VISIBLE, 15000));
        activity.findViewById(R.id.closeCross).performClick();
        assertEquals(MainActivity.class.getName(), mainActivityStarted());
    }
}
