// Stand-in for the ads SDK's interstitial, with no network: load answers on the main thread with a
// new ad, or an error when the ad unit id is empty; show puts a plain dialog with the word "Ad" on
// screen.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private InterstitialAd() {
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdFailedToLoad(new LoadAdError(1, "no ad unit id"));
                } else {
                    callback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null).show();
    }
}
