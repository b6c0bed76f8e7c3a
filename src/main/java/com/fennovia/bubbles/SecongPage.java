/*
 * Shows a three-column grid of remote wallpaper image addresses and surrounds it with ads and a
 * rating prompt. onCreate fills the list, hands it to RecyclerViewAdapter, wires a store button
 * and a link to InfoPage, and defers the adaptive banner until its container has been laid out.
 * Both the banner and a spacer view take their height from getAdSize, which turns the container or
 * screen width into dp. showInterstitial and reloadInterstitialAds share a click counter and a
 * loaded interstitial held as static fields on MainActivity, so both carry over between screens
 * that use them.
 */
package com.fennovia.bubbles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {

    /**
     * Log tag used by every ad log call in this class, so banner and interstitial events can be
     * filtered together.
     */
    public static final String TAG_GOOGLE = "CheckGoogleAds";
    RecyclerView rcvMain;
    /**
     * Grid content, filled once in onCreate; list order is the order of cells, left to right and
     * then row by row.
     */
    ArrayList<String> imgArrylist=new ArrayList<>();
    /**
     * Created only inside loadBanner, so it stays null until the posted Runnable has run.
     */
    private AdView adView;
    private FrameLayout adContainerView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secong_page);
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until the container has been measured, so getAdSize reads its
        // real width instead of 0.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        TextView textViewSpaceAd = findViewById(R.id.SpaceAdsSecondPage);
        // At this point the container is usually not laid out, so getAdSize falls back to the
        // screen width; the spacer gets the height an adaptive banner of that width will use.
        textViewSpaceAd.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        // Records this launch with the rating library before asking whether its dialog is due.
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);
        // If the condition is satisfied, "Rate this app" dialog will be shown
        RateThisApp.Config config = new RateThisApp.Config(1, 4);
        RateThisApp.init(config);

        Button goMarketButton = findViewById(R.id.textGoMarketSecondPage);
        goMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits the intent to the store app, so with no such app it throws
                // instead of opening a browser, and the catch below absorbs that.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app is installed or enabled: the tap does nothing.
                }
            }
        });

        LinearLayout goPrivacyPolicy = findViewById(R.id.PrivacyClick);
        goPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent: InfoPage opens on top, and this screen stays on the back stack.
                Intent intent = new Intent(SecongPage.this, InfoPage.class);
                startActivity(intent);
            }
        });

        // 81 entries in a three-column grid give 27 full rows.
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles1.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles2.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles3.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles4.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles5.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles6.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles7.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles8.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles9.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles10.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles11.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles12.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles13.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles14.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles15.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles16.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles17.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles18.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles19.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles20.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles21.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles22.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles23.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles24.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles25.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles26.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles27.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles28.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles29.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles30.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles31.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles32.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles33.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles34.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles35.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles36.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles37.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles38.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles39.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles40.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles41.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles42.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles43.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles44.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles45.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles46.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles47.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles48.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles49.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles50.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles51.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles52.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles53.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles54.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles55.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles56.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles57.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles58.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles59.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles60.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles61.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles62.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles63.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles64.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles65.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles66.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles67.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles68.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles69.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles70.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles71.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles72.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles73.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles74.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles75.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles76.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles77.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles78.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles79.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles80.jpg");
        imgArrylist.add("https://www.wallpapers.example/bubbles/bubbles81.jpg");

        rcvMain = findViewById(R.id.rcvMain);
        // 3 is the span count, so each row holds three cells.
        rcvMain.setLayoutManager(new GridLayoutManager(this, 3));
        // The list must be complete before this point, because nothing notifies the adapter of
        // later changes.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this,imgArrylist);
        rcvMain.setAdapter(adapter);

    }

    /**
     * adView is still null if the screen is destroyed before the posted loadBanner has run, hence
     * the null check.
     */
    @Override
    protected void onDestroy() {
        // Releases the banner so it does not outlive the screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the shared interstitial on every second call, counting across screens through
     * MainActivity.clickCounterAd: from 0, the first call makes 1 (odd, nothing happens) and the
     * second makes 2 (even, show, then reload).
     */
    public void showInterstitial() {
        MainActivity.clickCounterAd = MainActivity.clickCounterAd + 1; // After showing Ads always reload, so we always show Ads on click 2, 4, 6, 8, 10 .....
        if (MainActivity.clickCounterAd % 2 == 0) {

            // With no ad loaded, or after a failed load, showing is skipped but a reload still
            // starts.
            if (MainActivity.mInterstitialAdSplash != null) {
                MainActivity.mInterstitialAdSplash.show(SecongPage.this);
            }
            //Always reload interstitial
            reloadInterstitialAds();
        }
    }

    /**
     * Loads a new interstitial asynchronously; the shared field changes only when a callback
     * arrives, so a showInterstitial call in between still sees the previous ad or null.
     */
    public void reloadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(SecongPage.this, getResources().getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Stored statically so any screen calling showInterstitial can show this
                        // ad.
                        MainActivity.mInterstitialAdSplash = interstitialAd;
                        Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (RELOAD)");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The failure path clears the shared field, so the next even-numbered
                        // click shows nothing and starts another load.
                        Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (RELOAD) " + loadAdError.toString());
                        //Set variable to null
                        MainActivity.mInterstitialAdSplash = null;
                    }
                });
    }

    /**
     * Builds a fresh AdView each call, and removeAllViews below keeps at most one banner in the
     * container; it runs through post, so getAdSize sees the laid-out width.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Unit id and size are both set before loadAd, which needs them.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Both callbacks only log; the spacer keeps its height whether or not the banner loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "ADAPTIVE BANNER ISN'T LOADED ON MAIN ACTIVITY: " + loadAdError.toString());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "ADAPTIVE BANNER IS LOADING SUCCESSFULLY ON MAIN ACTIVITY");
            }
        });

    }

    /**
     * Converts the available width from pixels to dp, because the adaptive size call takes dp: a
     * 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, which the int cast cuts to 392
     * dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The banner height depends on the width passed in, which is why onCreate uses this same
        // method to size the spacer.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
