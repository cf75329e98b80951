/*
 * Plain holder read from the config JSON; getters hand back the fields as stored, without copies
 * or checks.
 */
package com.velvaza.pocket.tvonline.misclases;

import java.util.List;

/**
 * The remote config that SplashActivity downloads and saves under "PREFERENCES". Interstitials
 * and banners are lists of network types ("FACEBOOK", "ADMOB", "APPNEXT", "STARTAPP") with the
 * id at the same index; bannerTypes serve the playlist screen, adTypes the video and web screens.
 */
public class AppJson {
    /**
     * Stays false unless the config sets it.
     */
    private boolean adsEnabled;
    private List<String> interstitialTypes;
    private List<String> interstitialIds;
    private List<String> bannerTypes;
    private List<String> bannerIds;
    private List<String> adTypes;
    private List<String> adIds;
    /**
     * The only field given a starting value; the others stay null or false until set.
     */
    private String crossPackage = "";
    private String crossImage;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public List<String> getInterstitialTypes() {
        return interstitialTypes;
    }

    public List<String> getInterstitialIds() {
        return interstitialIds;
    }

    public List<String> getBannerTypes() {
        return bannerTypes;
    }

    public List<String> getBannerIds() {
        return bannerIds;
    }

    public List<String> getAdTypes() {
        return adTypes;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public String getCrossPackage() {
        return crossPackage;
    }

    public String getCrossImage() {
        return crossImage;
    }
}
