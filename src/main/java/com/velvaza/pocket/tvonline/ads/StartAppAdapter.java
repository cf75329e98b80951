/*
 * Wraps StartApp: the interstitial's load events come from loadAd's listener, its close comes from
 * the display listener set in showInterstitial, and the banner reports through the listener given
 * to its constructor.
 */
package com.velvaza.pocket.tvonline.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * StartApp ads; StartAppSDK.init must have run first (SplashActivity does it).
 */
public class StartAppAdapter extends AdAdapter {
    private StartAppAd startAppAd;

    @Override
    public void loadInterstitial(Activity activity, String id) {
        startAppAd = new StartAppAd(activity);
        // The id is passed at load time rather than when the StartAppAd is made.
        startAppAd.loadAd(id, new StartAppAd.AdEventListener() {
            @Override
            public void onReceiveAd() {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onFailedToReceiveAd() {
                listener.onInterstitialFailed();
            }
        });
    }

    @Override
    public void showInterstitial() {
        // onInterstitialClosed fires only for an ad shown through this method, since the hide
        // callback is attached here.
        startAppAd.showAd(new StartAppAd.AdDisplayListener() {
            @Override
            public void adHidden() {
                listener.onInterstitialClosed();
            }
        });
    }

    @Override
    public View createBanner(Context context, String id) {
        // No load call follows; the Banner gets its listener at construction.
        return new Banner(context, id, new StartAppAd.AdEventListener() {
            @Override
            public void onReceiveAd() {
                listener.onAdLoaded();
            }

            @Override
            public void onFailedToReceiveAd() {
                listener.onBannerFailed();
            }
        });
    }
}
