/*
 * Fetches the remote app config at launch, stores it for later screens and may show a
 * cross-promotion panel. It then preloads an interstitial and shows it after a fixed delay before
 * opening MainActivity. ConfigTask downloads and parses the config off the UI thread; its
 * onPostExecute saves the config and hands it to showCrossPromo, which either waits for the close
 * button or goes straight to applyConfig. applyConfig starts the preload chain:
 * onInterstitialFailed walks the configured networks, onInterstitialLoaded starts SplashDelayTask
 * once, and onInterstitialClosed opens MainActivity. A missing config, disabled ads, empty ad
 * lists and a used-up network list also open MainActivity, while an active VPN leaves the splash
 * screen showing a toast.
 */
package com.velvaza.pocket.tvonline.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvaza.pocket.tvonline.R;
import com.velvaza.pocket.tvonline.ads.AdAdapter;
import com.velvaza.pocket.tvonline.ads.AdListener;
import com.velvaza.pocket.tvonline.ads.AdMobAdapter;
import com.velvaza.pocket.tvonline.ads.AppNextLoader;
import com.velvaza.pocket.tvonline.ads.FacebookAdAdapter;
import com.velvaza.pocket.tvonline.ads.StartAppAdapter;
import com.velvaza.pocket.tvonline.misclases.AppJson;
import com.velvaza.pocket.tvonline.preferences.PreferencesHelper;
import com.velvaza.pocket.tvonline.util.UrlDecoder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;

public class SplashActivity extends AppCompatActivity implements AdListener {
    /**
     * Milliseconds between the first loaded interstitial and showing it.
     */
    private static final Integer SPLASH_DELAY = 2000;
    private AdAdapter admobLoader;
    private AdAdapter facebookLoader;
    private AdAdapter appNextLoader;
    private AdAdapter startAppLoader;
    private List<String> adTypes;
    private List<String> adIds;
    /**
     * Index into adTypes and adIds of the network being preloaded; after a successful load it also
     * tells SplashDelayTask which loader to show.
     */
    private int adIndex = 0;
    /**
     * Guards onInterstitialLoaded so only the first load starts the delay timer.
     */
    private boolean firstRun = true;
    private AppJson appJson;
    private UrlDecoder urlDecoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView build the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The StartApp SDK is started with its app id from resources, and its built-in splash ad
        // is turned off.
        StartAppSDK.init(this, getResources().getString(R.string.startapp), true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_loading);

        urlDecoder = new UrlDecoder(getResources().getString(R.string.guille_hash));

        String urlConfigString = getResources().getString(R.string.casa_url);
        //Load config on new Thread and redirect the user to the mainActivity
        try {
            // The config address is kept encoded in resources and is decoded with the key
            // resource. A bad result makes new URL throw, and the outer catch opens MainActivity
            // at once.
            URL urlConfig = new URL(urlDecoder.decode(urlConfigString));
            // With an active VPN only a toast is shown and no config is fetched, so the splash
            // screen stays up.
            if (hasVpnConnection()) {
                Toast.makeText(this, getString(R.string.internet_mandatory), Toast.LENGTH_LONG).show();
            } else {
                try {
                    new ConfigTask().execute(urlConfig.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    openMainActivity();//Something went wrong loading the config
                }
            }
        } catch (Exception ex) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }



    }

    /**
     * Collects the names of network interfaces that are up and returns true when tun0 or ppp0 is
     * among them. If listing the interfaces throws, the names gathered so far are still checked,
     * so the result is false unless one of those names was already seen.
     */
    public static boolean hasVpnConnection() {
        List<String> networkList = new ArrayList<String>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.e("", "");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0");

    }

    /**
     * finish removes the splash from the back stack, so going back from MainActivity does not
     * return here.
     */
    private void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * No banners are used on this screen.
     */
    @Override
    public void onBannerFailed() {
    }

    @Override
    public void onInterstitialFailed() {
        //Failure on preload.We try to load the next ad type
        try {
            // With types [A, B] and A failing, the index moves to 1 and B is preloaded; if B fails
            // too, index 2 is past the end and MainActivity opens.
            adIndex = adIndex + 1;
            initAdByType(adTypes.get(adIndex), adIds.get(adIndex));
        } catch (IndexOutOfBoundsException e) {
            openMainActivity();
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialLoaded() {
        //Starts the delay timer when the first ad is loaded
        if (firstRun) {
            firstRun = false;
            new SplashDelayTask().execute(SPLASH_DELAY);
        }
    }

    @Override
    public void onInterstitialClosed() {
        //Starts the new main activity
        openMainActivity();
    }

    private void applyConfig(final AppJson appJson) {
        //Show the loading screen and preload the interstitial ads from the config
        final RelativeLayout layoutLoading = findViewById(R.id.frameLoading);
        layoutLoading.setVisibility(View.VISIBLE);
        ProgressBar progressBar = findViewById(R.id.progressBar1);

        // Disabled ads or missing interstitial lists also skip straight to MainActivity.
        if (appJson != null) {
            //Load interstitial ad
            if (appJson.isAdsEnabled()) {
                if (appJson.getInterstitialTypes() != null && appJson.getInterstitialTypes().size() > 0 &&
                        appJson.getInterstitialIds() != null && appJson.getInterstitialIds().size() > 0) {
                    adTypes = appJson.getInterstitialTypes();
                    adIds = appJson.getInterstitialIds();
                    try {
                        // Starts the preload chain at the first pair; later pairs are tried only
                        // through onInterstitialFailed.
                        initAdByType(adTypes.get(0), adIds.get(0));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        openMainActivity();
                    }
                } else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        } else {
            //Config will be null if cannot reach remote json or internet connection is dead
            openMainActivity();
        }
    }

    /**
     * Same four-network dispatch as in PlaylistActivity; an unrecognised type counts as a failed
     * load and moves the chain on.
     */
    private void initAdByType(String type, String id) {
        switch (type) {
            case "FACEBOOK":
                facebookLoader = new FacebookAdAdapter();
                facebookLoader.listener = this;
                facebookLoader.loadInterstitial(this, id);
                break;
            case "ADMOB":
                admobLoader = new AdMobAdapter();
                admobLoader.listener = this;
                admobLoader.loadInterstitial(this, id);
                break;
            case "APPNEXT":
                appNextLoader = new AppNextLoader();
                appNextLoader.listener = this;
                appNextLoader.loadInterstitial(this, id);
                break;
            case "STARTAPP":
                startAppLoader = new StartAppAdapter();
                startAppLoader.listener = this;
                startAppLoader.loadInterstitial(this, id);
                break;
            default:
                onInterstitialFailed();
                break;
        }
    }

    /**
     * Shows the interstitial held by the field for this type; only SplashDelayTask calls it, with
     * the type at adIndex.
     */
    private void showAdLoader(String type) {
        switch (type) {
            case "FACEBOOK":
                facebookLoader.showInterstitial();
                break;
            case "ADMOB":
                admobLoader.showInterstitial();
                break;
            case "APPNEXT":
                appNextLoader.showInterstitial();
                break;
            case "STARTAPP":
                startAppLoader.showInterstitial();
                break;
        }

    }

    //Waits the given time and then shows the loaded interstitial
    class SplashDelayTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // doInBackground only starts a separate thread and returns at once. That thread sleeps
            // for splashTime and then posts the show call to the UI thread, where views have to be
            // changed.
            final int splashTime = params[0];
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(splashTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdLoader(adTypes.get(adIndex));
                        }
                    });
                }
            });
            thread.start();
            return null;
        }
    }


    //AsyncTask that downloads app config
    class ConfigTask extends AsyncTask<String, String, AppJson> {

        @Override
        protected AppJson doInBackground(String... params) {
            return fetchConfig(params);
        }

        @Override
        protected void onPostExecute(AppJson config) {
            showCrossPromo(config);

        }

        protected AppJson fetchConfig(String... params) {
            try {
                // The page is fetched with a query parameter, with content-type checks off and a
                // 9755 ms timeout, and is reduced to its text.
                String query = params[0];
                String source = Jsoup.connect(query)
                        .data("query", "JavaScript")
                        .ignoreContentType(true)
                        .timeout(9755)
                        .get().text();

                // The config JSON sits between #7SECONDS# markers: for the text
                // abc#7SECONDS#{...}#7SECONDS#xyz, element 1 is {...}. Text without the marker
                // throws here, and the method returns null.
                String result = source.split("#7SECONDS#")[1];
                Type objectType = new TypeToken<AppJson>() {
                }.getType();
                Gson gson = new Gson();
                // The parsed config is also stored in the activity field.
                appJson = gson.fromJson(result, objectType);
                return appJson;
            } catch (Exception e) {
                Log.e("Hello World", String.valueOf(e.getMessage()));
                return null;
            }
        }

        protected void showCrossPromo(final AppJson config) {
            try {
                Gson gson = new Gson();
                // Stores the config under PREFERENCES, the key PlaylistActivity reads. Gson writes
                // a null config as the JSON text null, which reads back there as a null config.
                PreferencesHelper.saveString(SplashActivity.this, "PREFERENCES", gson.toJson(config));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A non-empty package name shows the promo panel, and the ad flow waits until its
            // close button is pressed; otherwise the flow goes on at once.
            if (config != null && config.getCrossPackage().length() > 0) {
                final RelativeLayout layout = findViewById(R.id.frameCross);
                layout.setVisibility(View.VISIBLE);
                ImageView imgCross = findViewById(R.id.imgCross);
                // Picasso refuses an empty path, so a config without an image shows none.
                if (config.getCrossImage() != null && config.getCrossImage().trim().length() > 0) {
                    Picasso.get().load(config.getCrossImage()).into(imgCross);
                }
                ImageView downloadImage = findViewById(R.id.downloadButton);
                downloadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tries the store app's market link first; if no activity handles it,
                            // startActivity throws and the web store page opens instead.
                            Uri uri = Uri.parse("market://details?id=" + config.getCrossPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (Exception ex) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + config.getCrossPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        }
                    }
                });
                Button btn = findViewById(R.id.closeCross);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.setVisibility(View.GONE);
                        applyConfig(config);
                    }
                });
            } else {
                applyConfig(config);

            }


        }

    }
}
