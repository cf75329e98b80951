/*
 * Wraps AppNext: the interstitial reports load, error and close to listener, and the banner,
 * unlike AdMob's, starts loading before it is returned.
 */
package com.velvaza.pocket.tvonline.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;

public class AppNextLoader extends AdAdapter {
    private Interstitial interstitial;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        // Each call makes a new Interstitial, so showInterstitial acts on the latest one and needs
        // loadInterstitial to have run.
        interstitial = new Interstitial(activity, id);
        interstitial.setListener(new Interstitial.Listener() {
            @Override
            public void adLoaded() {
                listener.onInterstitialLoaded();
            }

            @Override
            public void adError(String error) {
                // The error text is dropped; the listener hears only that the load failed.
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed();
            }
        });
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial() {
        interstitial.showAd();
    }

    @Override
    public View createBanner(Context context, String id) {
        BannerView bannerView = new BannerView(context, id);
        bannerView.setBannerListener(new BannerView.BannerListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onError(String error) {
                listener.onBannerFailed();
            }
        });
        // Because the load starts here, the caller only has to add the view to a layout.
        bannerView.loadAd();
        return bannerView;
    }
}
