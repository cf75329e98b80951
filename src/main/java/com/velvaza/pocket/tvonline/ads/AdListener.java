/*
 * Default methods let each screen override only the events it cares about.
 */
package com.velvaza.pocket.tvonline.ads;

/**
 * What the ad adapters report. The splash and playlist screens take the onBanner/onInterstitial
 * names, the video and web screens the showNextAd/onAd names; the defaults join the two, so a
 * failed banner reaches showNextAd where onBannerFailed isn't overridden.
 */
public interface AdListener {
    default void onBannerFailed() {
        showNextAd();
    }

    /**
     * No default forwarding: a failed interstitial is ignored unless the listener overrides this.
     */
    default void onInterstitialFailed() {
    }

    default void onInterstitialLoaded() {
        onAdLoaded();
    }

    default void onInterstitialClosed() {
        onAdClosed();
    }

    /**
     * Empty by default, so a failed banner does nothing unless this or onBannerFailed is
     * overridden.
     */
    default void showNextAd() {
    }

    default void onAdLoaded() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }
}
