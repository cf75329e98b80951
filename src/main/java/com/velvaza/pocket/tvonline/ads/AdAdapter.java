/*
 * Common face of the ad networks: each subclass builds its own interstitial and banner and reports
 * their events through the shared listener field.
 */
package com.velvaza.pocket.tvonline.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * One ad network. Set listener before loading: it hears whether the interstitial loaded, failed
 * or closed, and whether a banner loaded, was clicked or failed.
 */
public abstract class AdAdapter {
    /**
     * Read when each callback fires, so the listener in place at that moment is the one called.
     */
    public AdListener listener;

    public abstract void loadInterstitial(Activity activity, String id);

    /**
     * Shows the interstitial that loadInterstitial preloaded.
     */
    public abstract void showInterstitial();

    /**
     * The banner for the id. AdMob's is loaded by its caller with an AdRequest; the others load
     * themselves.
     */
    public abstract View createBanner(Context context, String id);

    /**
     * Returns the same view as createBanner; both names lead to one implementation.
     */
    public View createAdView(Context context, String id) {
        return createBanner(context, id);
    }
}
