// Stand-in for the StartApp SDK, which no registry serves: what the app calls, no real ads.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    /**
     * Empty here, unlike StartApp, which sets up its SDK.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
