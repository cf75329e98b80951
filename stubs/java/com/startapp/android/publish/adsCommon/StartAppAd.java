// Stand-in for the StartApp SDK, which no registry serves: a load with an ad tag fills with a
// blank ad and one without fails, on the main thread; showAd opens nothing and reports it hidden.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd {
    private boolean loaded;

    public interface AdEventListener {
        void onReceiveAd();

        void onFailedToReceiveAd();
    }

    public interface AdDisplayListener {
        void adHidden();
    }

    public StartAppAd(Context context) {
    }

    /**
     * Does nothing here, while in the StartApp SDK it turns off the splash ad.
     */
    public static void disableSplash() {
    }

    public void loadAd(final String adTag, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !adTag.isEmpty();
            if (loaded) {
                listener.onReceiveAd();
            } else {
                listener.onFailedToReceiveAd();
            }
        });
    }

    public void showAd(AdDisplayListener listener) {
        if (loaded) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(listener::adHidden);
        }
    }
}
