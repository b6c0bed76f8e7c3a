/*
 * Launches the app: it requests an interstitial ad, then forwards straight to SecongPage and
 * finishes without waiting for the ad. The load completes asynchronously, so its callback stores
 * the result in a static field that later screens read, next to a static tap counter that outlives
 * this short-lived activity.
 */
package com.fennovia.bubbles;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The launcher: loads the interstitial that the grid shows, opens the grid and finishes. Holds the
 * click counter and the interstitial that every screen shares.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG_GOOGLE = "CheckGoogleAds";
    /**
     * Static so that it survives this activity finishing; the tests reset it to 0 before each
     * case.
     */
    public static int clickCounterAd = 0;
    /**
     * Null until a load succeeds and set back to null after a failure, so every reader must check
     * for null.
     */
    public static InterstitialAd mInterstitialAdSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the string resource interstitial; either callback runs only
        // after finish() below has already been called.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAdSplash = interstitialAd;
                        Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (SPLASH)");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (SPLASH) " + loadAdError.toString());
                        mInterstitialAdSplash = null;
                    }
                });

        // Forwarding and then finishing takes the launcher off the back stack, so Back from the
        // grid does not return here.
        startActivity(new Intent(MainActivity.this, SecongPage.class));
        finish();
    }
}
