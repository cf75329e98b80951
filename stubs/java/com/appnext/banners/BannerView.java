// Stand-in for the AppNext SDK, which no registry serves: a blank banner that fills with a
// placement id and fails without, reported on the main thread; 50dp high.
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {
    private final String placementId;
    private BannerListener listener;

    public interface BannerListener {
        void onAdLoaded();

        void onError(String error);
    }

    public BannerView(Context context, String placementId) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
        this.placementId = placementId;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                listener.onError("No Ads");
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
