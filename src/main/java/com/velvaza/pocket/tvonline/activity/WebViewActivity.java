/*
 * Shows the web page named by the intent extra "URL_WEBVIEW" in a WebView, with a loading dialog
 * that stays up until a page finishes. After the page starts loading, it reads the same
 * preferences JSON used by the video screen and runs the same ad chain. The first type/id pair is
 * shown, and ad adapters call showNextAd to move to the next pair through the shared adIndex.
 */
package com.velvaza.pocket.tvonline.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velvaza.pocket.tvonline.R;
import com.velvaza.pocket.tvonline.ads.AdAdapter;
import com.velvaza.pocket.tvonline.ads.AdListener;
import com.velvaza.pocket.tvonline.ads.AdMobAdapter;
import com.velvaza.pocket.tvonline.ads.AppNextLoader;
import com.velvaza.pocket.tvonline.ads.FacebookAdAdapter;
import com.velvaza.pocket.tvonline.ads.StartAppAdapter;
import com.velvaza.pocket.tvonline.misclases.AppJson;
import com.velvaza.pocket.tvonline.preferences.PreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class WebViewActivity extends AppCompatActivity implements AdListener {

    private WebView webView;
    private ProgressDialog loadingDialog;

    private AppJson appJson;
    private RelativeLayout bannerLayout;
    private List<String> adTypes;
    private List<String> adIds;

    private int adIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // The dialog is shown before the WebView starts loading so it covers the whole first load.
        // An outside touch does not close it; onPageFinished does.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.loading_website));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        initWebView();

        bannerLayout = findViewById(R.id.layoutBanner);

        loadAppJson();

        if (appJson != null && appJson.isAdsEnabled()) {
            loadAds();
        }


    }

    public void initWebView() {

        String url = getIntent().getStringExtra("URL_WEBVIEW");

        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());

        //Habilitar JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets pages start audio or video without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        //Cargar
        webView.loadUrl(url);

        //Al cargar profarliza salir del dialog
        webView.setWebViewClient(new WebViewClient() {
            // Runs for every finished page load, so the dialog shown in onCreate closes after the
            // first one.
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }

        });
    }

    /**
     * Parses the JSON stored under "PREFERENCES". A parse exception yields a default AppJson, and
     * a null stored string makes Gson return null, which is covered by the null check in onCreate.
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
     * The first type/id pair is shown only when both lists are non-empty; pairs are matched by
     * index.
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
     * Picks an adapter by tag, sets this activity as its listener for showNextAd callbacks, and
     * appends the adapter's view to bannerLayout. An unmatched tag adds nothing and stops the
     * chain.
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

                com.google.android.gms.ads.AdView admobAdView = (com.google.android.gms.ads.AdView) admobAd.createAdView(this, adId);

                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

                admobAdView.loadAd(adRequest);

                bannerLayout.addView(admobAdView);
                break;

            case "APPNEXT":

                AdAdapter appNext = new AppNextLoader();
                appNext.listener = this;

                View bannerAppNext = appNext.createAdView(this, adId);
                bannerLayout.addView(bannerAppNext);

                break;

            case "STARTAPP":

                AdAdapter startApp = new StartAppAdapter();
                startApp.listener = this;

                View bannerStartApp = startApp.createAdView(WebViewActivity.this, adId);
                bannerLayout.addView(bannerStartApp);

                break;
        }
    }

    /**
     * Example: with two entries, the first call shows index 1; the next call reaches index 2, and
     * the out-of-range exception is caught and printed, which ends the chain.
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
