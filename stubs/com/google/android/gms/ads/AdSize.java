// Stand-in for the ads SDK's AdSize: the anchored adaptive banner is the asked width in dp and a
// plain 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private static final int BANNER_HEIGHT_DP = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT_DP);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
