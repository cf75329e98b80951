/*
 * Wraps AdMob: loadInterstitial starts a load whose load, failure and close events reach
 * listener's interstitial methods, and createBanner returns an unloaded AdView that reports load
 * and failure.
 */
package com.velvaza.pocket.tvonline.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobAdapter extends AdAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        // A new InterstitialAd per call replaces the last, so showInterstitial shows the latest
        // load.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(id);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitial() {
        // interstitialAd is only set in loadInterstitial, which must have run first.
        interstitialAd.show();
    }

    /**
     * Not loaded here: the caller loads it with its own AdRequest.
     */
    @Override
    public View createBanner(Context context, String id) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(id);
        // Only load and failure are forwarded; clicks and closes of the banner reach no listener
        // method.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed banner goes to onBannerFailed, whose default moves on to showNextAd.
                listener.onBannerFailed();
            }
        });
        return adView;
    }
}
