// Stand-in for the ads SDK's banner view, with no network: loadAd shows a plain placeholder of the
// view's AdSize and tells the listener onAdLoaded on the main thread, or onAdFailedToLoad when the
// ad unit id is empty. destroy drops the listener, so a pending load reports to no one.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId) || adSize == null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(1, "no ad unit id or size"));
                    }
                    return;
                }
                loaded = true;
                setBackgroundColor(Color.rgb(255, 193, 7));
                requestLayout();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (loaded) {
            setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
