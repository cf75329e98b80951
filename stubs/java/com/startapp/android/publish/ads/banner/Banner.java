// Stand-in for the StartApp SDK, which no registry serves: a blank banner that loads itself,
// filling with an ad tag and failing without, reported on the main thread; 50dp high.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class Banner extends View {
    public Banner(Context context, final String adTag, final StartAppAd.AdEventListener listener) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adTag.isEmpty()) {
                listener.onFailedToReceiveAd();
            } else {
                listener.onReceiveAd();
            }
        });
    }
}
