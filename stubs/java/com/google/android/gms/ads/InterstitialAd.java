// Stand-in for Google Mobile Ads, which no registry serves: a load with a unit id fills with a
// blank ad and one without fails, on the main thread; show opens nothing and reports closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            // An unset id reports no fill here, where Mobile Ads throws IllegalStateException from
            // loadAd instead.
            loaded = !adUnitId.isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            main.post(listener::onAdClosed);
        }
    }
}
