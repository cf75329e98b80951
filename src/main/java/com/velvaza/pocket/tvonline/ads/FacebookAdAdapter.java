/*
 * Wraps the com.facebook.ads SDK: interstitial errors, loads and dismissals reach listener's
 * interstitial methods, and the banner is a fixed-height AdView that loads itself and also
 * forwards clicks.
 */
package com.velvaza.pocket.tvonline.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class FacebookAdAdapter extends AdAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        interstitialAd = new InterstitialAd(activity, id);
        // AbstractAdListener lets only the needed callbacks be overridden; the rest do nothing.
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is what counts as closed for this network.
                listener.onInterstitialClosed();
            }
        });
        // A new InterstitialAd per call replaces the last; showInterstitial needs this to have
        // run.
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial() {
        interstitialAd.show();
    }

    @Override
    public View createBanner(Context context, String id) {
        // A new AdView per call, its size fixed at BANNER_HEIGHT_50 whatever the container.
        AdView adView = new AdView(context, id, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Of the four networks, only this banner forwards clicks to onAdClicked.
                listener.onAdClicked();
            }
        });
        adView.loadAd();
        return adView;
    }
}
