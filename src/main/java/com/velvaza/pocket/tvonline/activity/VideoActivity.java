/*
 * Plays the stream whose address arrives in the intent extra "Url" full-screen with ExoPlayer, and
 * fills a banner area with ads described by a JSON config saved in preferences. onCreate reads the
 * address, loads the config, starts the ad chain, then builds the player. The player is released
 * in onPause or onStop depending on API level, and rebuilt in onResume whenever the player field
 * is null. This activity is the player's event listener: buffering toggles the progress bar, a
 * source error saying no extractor matched reopens the same address as HLS, and other listed
 * errors close the screen. Ad adapters call showNextAd, which walks parallel lists of ad types and
 * ids through the shared adIndex.
 */
package com.velvaza.pocket.tvonline.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VideoActivity extends AppCompatActivity implements AdListener, ExoPlayer.EventListener {

    SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;

    /**
     * Position in adTypes/adIds of the ad last requested; loadAds resets it to 0 and showNextAd
     * advances it by one.
     */
    private int adIndex = 0;
    /**
     * Carried across release and rebuild: releasePlayer stores the player's current value here and
     * initializePlayer applies it, so a paused stream stays paused after onResume.
     */
    private boolean playWhenReady;
    /**
     * Read again by onPlayerError when it retries the same address as an HLS source.
     */
    private String videoUrl;
    /**
     * Kept as a field so onPlayerError can reuse the same meter as the transfer listener of the
     * HLS data source.
     */
    private BandwidthMeter bandwidthMeter;
    private MediaSource mediaSource;
    private ProgressBar progressBar;

    private AppJson appJson;
    private RelativeLayout bannerLayout;
    private List<String> adTypes;
    private List<String> adIds;

    private String errorTag = "ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_exo);

        //Cambiar estilo de ventana para fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Obtener link del video
        videoUrl = getIntent().getExtras().getString("Url");

        playerView = findViewById(R.id.video_view);
        progressBar = findViewById(R.id.progress_bar);

        playerView.requestFocus();

        playWhenReady = true;

        bannerLayout = findViewById(R.id.layoutBanner);

        // Must run before the check below, because appJson stays null until loadAppJson assigns
        // it.
        loadAppJson();

        if (appJson != null && appJson.isAdsEnabled()) {
            loadAds();
        }

        //Inicializar el player
        try {
            // A failure here only shows a toast; the activity stays open with no working player,
            // and onResume retries only if the player field is still null.
            initializePlayer();
        } catch (Exception ex) {
            Toast.makeText(VideoActivity.this, getResources().getString(R.string.error_executing_action), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Creates a new player on every call, so callers must make sure the previous one was released;
     * onResume guards this with its null check.
     */
    public void initializePlayer() {

        bandwidthMeter = new DefaultBandwidthMeter();

        // The adaptive selection uses the bandwidth meter's throughput estimate to choose video
        // quality.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);


        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);

        // Registering this activity routes state changes to onPlayerStateChanged and failures to
        // onPlayerError.
        player.addListener(this);

        playerView.setResizeMode(3);
        player.setVideoScalingMode(2);

        // Last argument allows redirects between HTTP and HTTPS
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory("Google Chrome", null, 8000, 8000, true);

        // The HTTP factory above is wrapped so that non-HTTP URIs such as local files also open;
        // its two 8000 values are the connect and read timeouts in milliseconds.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, null,
                httpDataSourceFactory);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // The extractor source handles progressive files. A stream that none of the default
        // extractors can parse, such as an HLS playlist, fails with a source error, and
        // onPlayerError answers that error by switching to HLS.
        mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl),
                dataSourceFactory, extractorsFactory, null, null);

        // Loading starts here; because playWhenReady is true on first start, playback begins as
        // soon as enough data is buffered.
        player.prepare(mediaSource);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        System.out.println("ERROR COPON" + error.type);
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Log.e(errorTag, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                // Only the message text marks the HLS fallback case, and the null check keeps
                // contains from running on a missing message. For example, an .m3u8 address first
                // fails here and is then reloaded as HLS; if that attempt fails with a different
                // source error, the else branch closes the screen.
                if (error.getSourceException().getMessage() != null && error.getSourceException().getMessage().contains("None of the available extractors")) {

                    // No extractor recognised the stream, retry it as HLS
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                            "Google Chrome", (TransferListener) bandwidthMeter);


                    // The same player is prepared again with the new source, so nothing is
                    // rebuilt. This data source factory carries the user-agent string and the
                    // bandwidth meter, unlike the first attempt's factory.
                    mediaSource = new HlsMediaSource(Uri.parse(videoUrl),
                            dataSourceFactory, new Handler(), null);

                    player.prepare(mediaSource);

                } else {
                    // Any other source error ends the screen and shows the generic failure
                    // message.
                    finish();
                    Toast.makeText(this, getResources().getString(R.string.error_executing_action), Toast.LENGTH_SHORT).show();
                }

                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Log.e(errorTag, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                // Renderer and unexpected errors close the screen without a toast.
                finish();

                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Log.e(errorTag, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                finish();

                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * The play-or-pause flag is saved before release so the next player starts in the same state;
     * setting the field to null is what onResume tests before rebuilding.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released on pause. From API 24, where a paused activity can
        // stay visible in multi-window mode, release waits for onStop. Each API level therefore
        // runs exactly one of the two releases.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * On first start onCreate has already built the player, so the null check below skips a second
     * build.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A player released in onPause or onStop is built again when the screen comes back.
        if (player == null) {
            try {
                initializePlayer();
            } catch (Exception ex) {
                Toast.makeText(VideoActivity.this, getResources().getString(R.string.error_executing_action), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // releasePlayer does nothing if a lifecycle callback has already cleared the player.
        releasePlayer();
    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * The parameter shadows the field of the same name and is not read. The bar is visible only
     * while buffering and hidden in every other state.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    /**
     * Parses the JSON string stored under "PREFERENCES". A parse exception leaves a default
     * AppJson, while a null stored string makes Gson return null, which is why onCreate checks
     * appJson for null.
     */
    private void loadAppJson() {
        Type objectType = new TypeToken<AppJson>() {
        }.getType();
        Gson gson = new Gson();
        try {
            appJson = gson.fromJson(PreferencesHelper.getPreference(this, "PREFERENCES"), objectType);
        } catch (Exception ex) {
            appJson = new AppJson();
        }
    }

    /**
     * The two lists are read by the same index, so type i goes with id i. Only the first pair is
     * shown here; every later pair waits for an adapter to call showNextAd.
     */
    private void loadAds() {
        adIndex = 0;
        if (appJson.isAdsEnabled() && appJson.getAdTypes() != null && appJson.getAdTypes().size() > 0 &&
                appJson.getAdIds() != null && appJson.getAdIds().size() > 0) {

            adTypes = appJson.getAdTypes();
            adIds = appJson.getAdIds();

            try {
                showAd(adTypes.get(0), adIds.get(0));
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Picks an adapter by type tag, registers this activity as its listener so it can call
     * showNextAd, and adds its view to bannerLayout without removing earlier views. An unknown tag
     * matches no case, adds nothing and stops the chain at that entry.
     */
    private void showAd(String adType, String adId) {
        switch (adType) {
            case "FACEBOOK":
                AdAdapter fbAd = new FacebookAdAdapter();
                fbAd.listener = this;
                bannerLayout.addView(fbAd.createAdView(this, adId));
                break;

            case "ADMOB":

                AdAdapter admobAd = new AdMobAdapter();
                admobAd.listener = this;

                // Only this branch casts the view and sends it an ad request; the other branches
                // add the adapter's view directly.
                com.google.android.gms.ads.AdView admobAdView = (com.google.android.gms.ads.AdView) admobAd.createAdView(this, adId);

                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

                admobAdView.loadAd(adRequest);

                bannerLayout.addView(admobAdView);

                break;

            case "APPNEXT":

                AdAdapter appNext = new AppNextLoader();
                appNext.listener = this;

                View banner = appNext.createAdView(this, adId);
                bannerLayout.addView(banner);
                break;

            case "STARTAPP":

                AdAdapter startApp = new StartAppAdapter();
                startApp.listener = this;

                View startAppBanner = startApp.createAdView(VideoActivity.this, adId);
                bannerLayout.addView(startAppBanner);

                break;
        }
    }

    /**
     * Example: with types [ADMOB, STARTAPP], the first call moves adIndex from 0 to 1 and shows
     * STARTAPP. A second call moves it to 2, get throws, and the exception is printed, which ends
     * the chain.
     */
    @Override
    public void showNextAd() {
        try {
            adIndex += 1;
            showAd(adTypes.get(adIndex), adIds.get(adIndex));
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {

    }
}
