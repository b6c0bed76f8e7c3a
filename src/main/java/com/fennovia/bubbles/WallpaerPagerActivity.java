/*
 * Shows a swipeable ViewPager over an image URL list and a start index, both taken from the
 * launching Intent, with a store button, a back control and an adaptive banner. The banner loads
 * only after its container is laid out and is sized by getAdSize, which converts the container or
 * screen width to dp. A spacer view gets the same height at creation and is hidden once a banner
 * loads.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {

    ArrayList<String> allImageList = new ArrayList<>();
    /**
     * Start page from the "pos" extra, 0 when the extra is absent.
     */
    int pos;
    ViewPager viewpager;
    private AdView adView;
    private FrameLayout adContainerViewFullWallpaper;
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaer_pager);

        adContainerViewFullWallpaper = findViewById(R.id.ad_view_container_full_wallpaper);
        // Deferred so the container has been measured before getAdSize reads its width.
        adContainerViewFullWallpaper.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        TextView textViewSpaceFullImageWallpaper = findViewById(R.id.space_ad_full_wallpaper);
        // Reserves the banner height up front; onAdLoaded hides this view once a real banner is
        // present.
        textViewSpaceFullImageWallpaper.getLayoutParams().height = getAdSize().getHeightInPixels(this);

        pos = getIntent().getIntExtra("pos", 0);
        // Replaces the empty initial list; getStringArrayListExtra returns null when the "list"
        // extra is missing.
        allImageList = getIntent().getStringArrayListExtra("list");
        viewpager = findViewById(R.id.viewPager);
        PagerAdapter pagerAdapter = new PagerAdapter(this, allImageList);
        viewpager.setAdapter(pagerAdapter);
        // Called after setAdapter so the pager knows the item count when it moves to pos.
        viewpager.setCurrentItem(pos);

        Button goMarketButton = findViewById(R.id.textButton2);
        goMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setPackage limits the intent to the store app; with no such app, the catch below
                // makes the tap do nothing.
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app is installed or enabled: the tap does nothing.
                }
            }
        });

        LinearLayout back = findViewById(R.id.linerImageBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back action, which by default finishes this screen.
                onBackPressed();
            }
        });
    }

    /**
     * adView is still null if the screen is destroyed before the posted loadBanner has run.
     */
    @Override
    protected void onDestroy() {
        // Releases the banner so it does not outlive the screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        adContainerViewFullWallpaper.removeAllViews();
        adContainerViewFullWallpaper.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "Adaptive banner is loaded on WallpaperPagerActivity");
                // The spacer is hidden only on success; after a failed load it keeps reserving the
                // banner height.
                TextView textViewSpaceFullImageWallpaper = findViewById(R.id.space_ad_full_wallpaper);
                textViewSpaceFullImageWallpaper.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "Adaptive banner is NOT loaded on WallpaperPagerActivity " + loadAdError.toString());
            }
        });

    }

    /**
     * Converts the container width to dp for the adaptive size call, for example 720 px at density
     * 2.0 gives 360 dp; a container still at width 0 falls back to the screen width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerViewFullWallpaper.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
