// Stand-in for Google Mobile Ads, which no registry serves: a blank banner that fills when it has
// a unit id and fails without, reported on the main thread; 50dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    private String adUnitId = "";
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // An empty id reports no fill here, where Mobile Ads throws IllegalStateException if
            // the unit id or size is unset.
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
