// Stand-in for the AppNext SDK, which no registry serves: a load with a placement id fills with
// a blank ad and one without fails, on the main thread; showAd opens nothing and reports closed.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private Listener listener;
    private boolean loaded;

    public interface Listener {
        void adLoaded();

        void adError(String error);

        void onAdClosed();
    }

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            loaded = !placementId.isEmpty();
            if (loaded) {
                listener.adLoaded();
            } else {
                listener.adError("No Ads");
            }
        });
    }

    public void showAd() {
        if (loaded) {
            loaded = false;
            main.post(listener::onAdClosed);
        }
    }
}
