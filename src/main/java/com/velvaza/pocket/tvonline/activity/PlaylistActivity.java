/*
 * Shows the channels of one group in a grid and sends a tapped channel to a web page viewer, a
 * YouTube player or a video player. The group comes from static lists filled by GroupListActivity
 * and is picked by the TYPE, POSITION and NAMEGROUP extras. Ad settings come from the config
 * SplashActivity saved in preferences. A banner chain fills the banner layout, while an
 * interstitial is preloaded and, when a load fails, the next configured network is tried. Web and
 * video launches wait in pendingIntent. startIntentOrAd starts them directly, or the ad callbacks
 * start them once an interstitial closes or the network list runs out. YouTube launches skip the
 * ads.
 */
package com.velvaza.pocket.tvonline.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaza.pocket.tvonline.R;
import com.velvaza.pocket.tvonline.adapters.JsonAdapter;
import com.velvaza.pocket.tvonline.adapters.M3UAdapter;
import com.velvaza.pocket.tvonline.ads.AdAdapter;
import com.velvaza.pocket.tvonline.ads.AdListener;
import com.velvaza.pocket.tvonline.ads.AdMobAdapter;
import com.velvaza.pocket.tvonline.ads.AppNextLoader;
import com.velvaza.pocket.tvonline.ads.FacebookAdAdapter;
import com.velvaza.pocket.tvonline.ads.StartAppAdapter;
import com.velvaza.pocket.tvonline.misclases.AppJson;
import com.velvaza.pocket.tvonline.misclases.JSONItem;
import com.velvaza.pocket.tvonline.misclases.M3UItem;
import com.velvaza.pocket.tvonline.preferences.PreferencesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends AppCompatActivity implements AdListener {

    RecyclerView recycler;
    private TextView groupName;
    ProgressBar progressBar;
    /**
     * The launch waiting behind an interstitial. It is set before each startIntentOrAd call and
     * cleared by startIntent, so whichever ad outcome comes first starts it once.
     */
    private Intent pendingIntent;
    /**
     * Interstitial loaders, one per network, kept so showAdLoader can show the one that
     * initAdByType last preloaded for that type.
     */
    private AdAdapter admobLoader;
    private AdAdapter facebookLoader;
    private AdAdapter appNextLoader;
    private AdAdapter startAppLoader;
    /**
     * Banner type and id lists from the config, read in pairs by adIndex: entry i of each list
     * describes one banner attempt.
     */
    private List<String> adTypes;
    private List<String> adIds;
    /**
     * Interstitial type and id lists, read in pairs by fallbackIndex, which after a successful
     * preload points at the network whose ad is ready.
     */
    private List<String> fallbackTypes;
    private List<String> fallbackIds;
    private int adIndex = 0;
    private int fallbackIndex = 0;
    private RelativeLayout bannerLayout;
    private M3UAdapter m3uAdapter;
    private JsonAdapter jsonAdapter;
    private AppJson appJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        initViews();
        bannerLayout = findViewById(R.id.layoutBanner);
        // Ad setup depends on the config saved by the splash screen, so it must be read before
        // either ad chain starts; a null config means no ads on this screen.
        loadAppJson();
        if (appJson != null) {
            if (appJson.isAdsEnabled()) {
                // The banner chain and the interstitial preload run independently, each walking
                // its own list with its own index.
                loadPrimaryAd();
                loadFallbackAd();
            }
        }
    }

    private void initViews() {
        recycler = findViewById(R.id.playlist_recycler);
        groupName = findViewById(R.id.nameGroup);
        progressBar = findViewById(R.id.login_progress);
        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        // Three columns in portrait, four in any other orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recycler.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            recycler.setLayoutManager(new GridLayoutManager(this, 4));
        }
        // TYPE picks which static group list of GroupListActivity feeds the grid; any value other
        // than JSON or M3U leaves the grid without an adapter.
        String selectedType = getIntent().getStringExtra("TYPE");

        if (selectedType.equals("JSON")) {
            loadJsonGroup();
        } else if (selectedType.equals("M3U")) {
            loadM3uGroup();
        }
    }

    private void loadJsonGroup() {
        // POSITION indexes the group list filled by GroupListActivity and defaults to the first
        // group; the lookup runs before the try below, so that list must already hold this group.
        int position = getIntent().getIntExtra("POSITION", 0);
        final ArrayList<JSONItem> items = GroupListActivity.jsonPlaylist.getGroups().get(position).getItems();
        groupName.setText(getIntent().getStringExtra("NAMEGROUP"));
        try {
            jsonAdapter = new JsonAdapter(items, this);
            jsonAdapter.notifyDataSetChanged();
            jsonAdapter.setOnItemClickListener(new JsonAdapter.JsonItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    try {
                        JSONItem selectedItem = items.get(position);
                        if (selectedItem.getWeb() != null || ((selectedItem.getUrl() != null && (selectedItem.getUrl().contains(".php") || selectedItem.getUrl().contains(".html")) && selectedItem.getSecondaryUrl() == null))) {
                            //Load webViewActivity
                            Toast.makeText(PlaylistActivity.this, getResources().getString(R.string.channel_website), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PlaylistActivity.this, WebViewActivity.class);
                            intent.putExtra("URL_WEBVIEW", selectedItem.getUrl());
                            pendingIntent = intent;
                            try {
                                startIntentOrAd(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ((selectedItem.getUrl() != null && (selectedItem.getUrl().contains("youtube.com") || selectedItem.getUrl().contains("youtu.be"))) || (selectedItem.getSecondaryUrl() != null && (selectedItem.getSecondaryUrl().contains("youtube.com") || selectedItem.getSecondaryUrl().contains("youtu.be")))) {
                            String videoId = null;
                            if (selectedItem.getUrl() != null && selectedItem.getUrl().contains("youtube.com")) {
                                videoId = selectedItem.getUrl().substring(selectedItem.getUrl().indexOf("?v=") + 3);
                            } else if (selectedItem.getSecondaryUrl() != null && selectedItem.getSecondaryUrl().contains("youtube.com")) {
                                videoId = selectedItem.getSecondaryUrl().substring(selectedItem.getSecondaryUrl().indexOf("?v=") + 3);
                            } else if (selectedItem.getUrl() != null && selectedItem.getUrl().contains("youtu.be")) {
                                videoId = selectedItem.getUrl().substring(selectedItem.getUrl().indexOf(".be/") + 4);
                            } else if (selectedItem.getSecondaryUrl().contains("youtu.be")) {
                                videoId = selectedItem.getSecondaryUrl().substring(selectedItem.getSecondaryUrl().indexOf(".be/") + 4);
                            }

                            //Pass clean ID to tubeActivity
                            Intent intent = new Intent(PlaylistActivity.this, TubeActivity.class);
                            // TubeActivity reads this id from the url extra; this launch goes
                            // straight to startActivity, so it never waits for an interstitial and
                            // leaves pendingIntent untouched.
                            intent.putExtra("url", videoId);
                            startActivity(intent);

                        } else {
                            //Just load video
                            Intent intent = new Intent(PlaylistActivity.this, VideoActivity.class);
                            // VideoActivity gets the display name and the stream url; the launch
                            // stays in pendingIntent until an interstitial closes or the ad chain
                            // gives up.
                            intent.putExtra("Name", selectedItem.getName());
                            intent.putExtra("Url", selectedItem.getUrl());
                            pendingIntent = intent;
                            try {
                                startIntentOrAd(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NullPointerException e) {
                        // A null item hit in the checks above ends here with an error toast, and
                        // nothing is launched.
                        Toast.makeText(PlaylistActivity.this, getResources().getString(R.string.error_url), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            recycler.setAdapter(jsonAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadM3uGroup() {
        int position = getIntent().getIntExtra("POSITION", 0);
        // Same lookup as the JSON path but on the M3U group list; these items carry only a url, so
        // there is no web page branch.
        final ArrayList<M3UItem> items = GroupListActivity.m3uGroups.get(position).getItems();
        groupName.setText(getIntent().getStringExtra("NAMEGROUP"));
        try {
            m3uAdapter = new M3UAdapter(items, this);
            m3uAdapter.notifyDataSetChanged();
            m3uAdapter.setOnItemClickListener(new M3UAdapter.M3UItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    try {
                        M3UItem selectedItem = items.get(position);
                        // A null url throws here and lands in the generic catch below, so the
                        // click is only logged and nothing opens.
                        if (selectedItem.getUrl().contains("youtube.com") || selectedItem.getUrl().contains("youtu.be")) {
                            String videoId = null;
                            if (selectedItem.getUrl().contains("youtube.com")) {
                                videoId = selectedItem.getUrl().substring(selectedItem.getUrl().indexOf("?v=") + 3);
                            } else if (selectedItem.getUrl().contains("youtu.be")) {
                                videoId = selectedItem.getUrl().substring(selectedItem.getUrl().indexOf(".be/") + 4);
                            }
                            //Load youtube video activity
                            Intent intent = new Intent(PlaylistActivity.this, TubeActivity.class);
                            intent.putExtra("url", videoId);
                            startActivity(intent);

                        } else {
                            //Load videoactivity
                            Intent intent = new Intent(PlaylistActivity.this, VideoActivity.class);
                            intent.putExtra("Name", selectedItem.getName());
                            intent.putExtra("Url", selectedItem.getUrl());
                            pendingIntent = intent;
                            try {
                                startIntentOrAd(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recycler.setAdapter(m3uAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the config JSON that SplashActivity stored under PREFERENCES. A stored null string
     * makes Gson return null, which turns all ads off in onCreate; a parse error gives a fresh
     * AppJson with its default values instead.
     */
    private void loadAppJson() {
        Type objectType = new TypeToken<AppJson>() {
        }.getType();
        Gson gson = new Gson();
        try {
            appJson = gson.fromJson(PreferencesHelper.getString(this, "PREFERENCES"), objectType);
        } catch (Exception e) {
            appJson = new AppJson();
        }
    }

    /**
     * Restarts the interstitial chain from the first configured network. It is called from
     * onCreate and again after each closed interstitial, so a fresh ad is preloaded for the next
     * click. Without interstitial lists fallbackTypes stays unset, and startIntentOrAd then falls
     * through to a direct launch.
     */
    private void loadFallbackAd() {
        fallbackIndex = 0;
        if (appJson.isAdsEnabled()) {
            if (appJson.getInterstitialTypes() != null && appJson.getInterstitialTypes().size() > 0 &&
                    appJson.getInterstitialIds() != null && appJson.getInterstitialIds().size() > 0) {
                fallbackTypes = appJson.getInterstitialTypes();
                fallbackIds = appJson.getInterstitialIds();
                try {
                    initAdByType(fallbackTypes.get(0), fallbackIds.get(0));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    startIntent(pendingIntent);//No interstitial ads available in the list
                }
            }
        } else {
            startIntent(pendingIntent);//Ads are disabled in the config
        }

    }

    /**
     * Starts the banner chain at the first configured pair; later pairs are tried only through
     * onBannerFailed.
     */
    private void loadPrimaryAd() {
        adIndex = 0;
        if (appJson.isAdsEnabled()) {
            if (appJson.getBannerTypes() != null && appJson.getBannerTypes().size() > 0 &&
                    appJson.getBannerIds() != null && appJson.getBannerIds().size() > 0) {
                adTypes = appJson.getBannerTypes();
                adIds = appJson.getBannerIds();
                try {
                    showAdByType(adTypes.get(0), adIds.get(0));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    startIntent(pendingIntent);//No more banner ads available in the list.
                }
            }
        } else {
            startIntent(pendingIntent);//Ads are disabled in the config
        }
    }

    //Adds a banner of the given network to the banner layout
    private void showAdByType(String type, String id) {
        // Each banner loader is a local reached again only through its listener callback. Only the
        // ADMOB case builds and sends its ad request here, with a fixed test device. A type
        // outside the four cases adds nothing and does not move on to the next banner.
        switch (type) {
            case "FACEBOOK":
                AdAdapter facebookLoader = new FacebookAdAdapter();
                facebookLoader.listener = this;
                bannerLayout.addView(facebookLoader.createBanner(this, id));
                break;
            case "ADMOB":
                AdAdapter admobLoader = new AdMobAdapter();
                admobLoader.listener = this;
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) admobLoader.createBanner(this, id);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView.loadAd(adRequest);
                bannerLayout.addView(adView);
                break;
            case "APPNEXT":
                AdAdapter bannerLoader = new AppNextLoader();
                bannerLoader.listener = this;
                bannerLayout.addView(bannerLoader.createBanner(this, id));
                break;
            case "STARTAPP":
                AdAdapter startAppBannerLoader = new StartAppAdapter();
                startAppBannerLoader.listener = this;
                bannerLayout.addView(startAppBannerLoader.createBanner(this, id));
                break;
        }
    }

    //Preloads an interstitial of the given network
    private void initAdByType(String type, String id) {
        // The loaders are kept in fields because showAdLoader later shows the one whose type sits
        // at fallbackIndex. An unknown type counts as a failed preload.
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
     * Shows the interstitial held in the loader field for the given type; a type outside the four
     * cases shows nothing.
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

    @Override
    public void onBannerFailed() {
        //Banner failed to load. We try to load the next banner in the list
        try {
            // Moves to the next banner pair. Once the index passes the end of either list, get
            // throws, the exception is logged and the banner area stays as it is. With two banner
            // types, a second failure sets adIndex to 2 and ends the chain.
            adIndex = adIndex + 1;
            showAdByType(adTypes.get(adIndex), adIds.get(adIndex));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInterstitialFailed() {
        //Failure on preload.We try to load the next ad type
        try {
            // Moves to the next network. Once the list is used up, the waiting launch, if any,
            // starts without an ad: with types [A, B] both failing, fallbackIndex reaches 2, get
            // throws and startIntent runs.
            fallbackIndex = fallbackIndex + 1;
            initAdByType(fallbackTypes.get(fallbackIndex), fallbackIds.get(fallbackIndex));
        } catch (IndexOutOfBoundsException e) {
            startIntent(pendingIntent);
            e.printStackTrace();
        }
    }

    /**
     * A loaded interstitial just waits; it is shown only when a channel click calls showAdLoader.
     */
    @Override
    public void onInterstitialLoaded() {
    }

    @Override
    public void onInterstitialClosed() {
        //Ads finished.User can start video and load a new fallbackAd
        startIntent(pendingIntent);
        // The preload restarts only after the launch, and resetting fallbackIndex to 0 gets an ad
        // ready for the next click.
        loadFallbackAd();

    }

    /**
     * One launch path for every ad outcome; when no click is waiting, pendingIntent is null and
     * nothing happens.
     */
    private void startIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
            // Started once: a later failed preload must not start this channel again.
            pendingIntent = null;
        }
    }

    private void startIntentOrAd(Intent intent) {
        //Intercept channel click and showAd if enabled or start intent otherwise
        if (appJson != null && appJson.isAdsEnabled()) {
            try {
                showAdLoader(fallbackTypes.get(fallbackIndex));
            } catch (Exception e) {
                e.printStackTrace();
                startIntent(intent);
            }
        } else {
            startIntent(intent);
        }
    }
}
