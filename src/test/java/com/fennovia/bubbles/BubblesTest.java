/*
 * Robolectric tests that drive the app's activities end to end: launcher, grid, full-screen pager,
 * store and privacy links, the rate dialog and banner layout. Ad loads and their callbacks are
 * posted to the main looper, so each step idles that looper before checking results.
 * MainActivity's statics are shared by every screen and persist across tests, so they are reset
 * before each case. Started activities are taken from the shadow's queue of started intents
 * instead of actually launching, and the next screen is then built from that intent when a test
 * needs it.
 */
package com.fennovia.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.kobakei.ratethisapp.RateThisApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BubblesTest {

    /**
     * The exact developer page both store buttons must open, compared with the intent's data
     * string.
     */
    private static final String STORE = "https://play.google.com/store/apps/developer?id=SampleDeveloper";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The statics live as long as the JVM, so a counter left by an earlier test would change which
     * tap shows the interstitial.
     */
    @Before
    public void resetSharedStatics() {
        MainActivity.clickCounterAd = 0;
        MainActivity.mInterstitialAdSplash = null;
    }

    /**
     * Runs every task already posted to the main looper, such as the ad load callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards lets the ad
     * work it posts finish before any checks.
     */
    private static SecongPage grid() {
        SecongPage grid = Robolectric.buildActivity(SecongPage.class).setup().get();
        idle();
        return grid;
    }

    private WallpaerPagerActivity pager(Intent intent) {
        WallpaerPagerActivity pager = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
        idle();
        return pager;
    }

    /**
     * Local file URLs, so building the pager touches no network; pos is the last index, e.g. size
     * 4 gives pos 3.
     */
    private Intent pagerIntent(int size) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add("file:///missing/wallpaper" + i + ".jpg");
        }
        return new Intent(app, WallpaerPagerActivity.class).putExtra("pos", size - 1).putStringArrayListExtra("list", list);
    }

    /**
     * Each call removes one intent from the queue, so calls must follow the order in which
     * activities were started.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that isn't laid out, so only
     * cells visible after layout can be used.
     */
    private static View cell(SecongPage grid, int position) {
        RecyclerView rcv = grid.findViewById(R.id.rcvMain);
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks that the manifest's launch intent targets MainActivity, which finishes at once, and
     * that after idling the load callback has stored an ad.
     */
    @Test
    public void launcherLoadsInterstitialAndOpensGrid() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        assertTrue(main.isFinishing());
        assertNotNull(MainActivity.mInterstitialAdSplash);
        Robolectric.buildActivity(SecongPage.class, nextStarted(main, SecongPage.class)).setup();
    }

    @Test
    public void gridShowsUrlsInThreeColumnsAndEachCellLoadsItsOwnImage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> { // a PNG as wide as the number in its path
            // For /5.png the non-digits are stripped, leaving 5, so the server returns a PNG 5 px
            // wide and 4 px high.
            int width = Integer.parseInt(exchange.getRequestURI().getPath().replaceAll("\\D", ""));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            SecongPage grid = grid();
            RecyclerView rcv = grid.findViewById(R.id.rcvMain);
            // The app's own list holds 81 URLs laid out in 3 columns.
            assertEquals(81, rcv.getAdapter().getItemCount());
            assertEquals(3, ((GridLayoutManager) rcv.getLayoutManager()).getSpanCount());
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Two URLs with different widths let each cell's decoded bitmap show which URL it
            // loaded.
            rcv.setAdapter(new RecyclerViewAdapter(grid, new ArrayList<>(Arrays.asList(base + "3.png", base + "5.png"))));
            idle();
            ImageView first = (ImageView) cell(grid, 0);
            ImageView second = (ImageView) cell(grid, 1);
            // Picasso decodes on background threads and delivers on the main looper, so this
            // sleeps and idles up to 40 times until both cells hold a bitmap.
            for (int i = 0; i < 40 && !(first.getDrawable() instanceof BitmapDrawable && second.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            // Widths 3 and 5 prove each cell got its own image and not its neighbour's.
            assertEquals(3, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
            assertEquals(5, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tapOpensPagerAndEverySecondTapShowsInterstitial() {
        // Running the launcher first stores an interstitial; it is kept so the test can see
        // whether a new one replaces it.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        InterstitialAd first = MainActivity.mInterstitialAdSplash;
        SecongPage grid = grid();

        // The first tap must open the pager at the tapped index 4 with the grid's list but show no
        // dialog; the second tap must show one.
        cell(grid, 4).performClick();
        Intent intent = nextStarted(grid, WallpaerPagerActivity.class);
        assertEquals(4, intent.getIntExtra("pos", -1));
        assertEquals(grid.imgArrylist, intent.getStringArrayListExtra("list"));
        assertNull(ShadowDialog.getLatestDialog());

        cell(grid, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the ad is shown a new load is expected; idling lets its callback store a different
        // object.
        idle();
        assertNotNull(MainActivity.mInterstitialAdSplash);
        assertNotSame(first, MainActivity.mInterstitialAdSplash);
    }

    @Test
    public void pagerOpensAtPosRemovesFarPagesAndBackFinishes() {
        // With four pages the pager opens at pos 3; jumping to 0 without animation leaves 2 child
        // views, since ViewPager's default offscreen limit of 1 keeps one neighbour and
        // destroyItem removes the rest.
        Intent intent = pagerIntent(4);
        WallpaerPagerActivity pager = pager(intent);
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(4, viewPager.getAdapter().getCount());
        assertEquals(3, viewPager.getCurrentItem());
        viewPager.setCurrentItem(0, false);
        idle();
        assertEquals(2, viewPager.getChildCount());

        // Without a pos extra the pager is expected to open at the first page.
        intent.removeExtra("pos");
        assertEquals(0, ((ViewPager) pager(intent).findViewById(R.id.viewPager)).getCurrentItem());

        pager.findViewById(R.id.linerImageBack).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void storeButtonsOpenDeveloperPageInPlayStore() {
        SecongPage grid = grid();
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        WallpaerPagerActivity pager = pager(pagerIntent(1));
        pager.findViewById(R.id.textButton2).performClick();
        // Each screen's queued intent must be a plain VIEW of the store URL aimed at the Play
        // Store package.
        for (Activity activity : new Activity[] {grid, pager}) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(STORE, intent.getDataString());
            assertEquals("com.android.vending", intent.getPackage());
        }
        // With no store app installed, the taps start nothing and do not crash.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so these taps pass only if that case is handled.
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        pager.findViewById(R.id.textButton2).performClick();
    }

    @Test
    public void privacyLinkOpensPolicyText() {
        SecongPage grid = grid();
        grid.findViewById(R.id.PrivacyClick).performClick();
        InfoPage info = Robolectric.buildActivity(InfoPage.class, nextStarted(grid, InfoPage.class)).setup().get();
        // The policy text is expected as the first child of the scroll view at the root of the
        // layout.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(info.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void rateDialogShowsOnceLaunchesReachTheConfig() {
        // Zero days and two launches: the first grid counts launch 1 and shows nothing, the second
        // reaches 2 and must show the dialog.
        RateThisApp.init(new RateThisApp.Config(0, 2));
        grid();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RateThisApp.init(new RateThisApp.Config(0, 2));
        grid();
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * The banner must be the only child of its container, and the spacer must be exactly the
     * banner's height so the content is not hidden under it.
     */
    private static void assertBannerOverSpacer(Activity screen, int containerId, int spacerId, int spacerVisibility) {
        FrameLayout container = screen.findViewById(containerId);
        View spacer = screen.findViewById(spacerId);
        assertEquals(1, container.getChildCount());
        int bannerHeight = ((AdView) container.getChildAt(0)).getHeight();
        assertTrue(bannerHeight > 0);
        assertEquals(bannerHeight, spacer.getLayoutParams().height);
        assertEquals(spacerVisibility, spacer.getVisibility());
    }

    @Test
    public void bannersTakeSpacerHeightAndPagerHidesItsSpacer() {
        // The grid keeps its spacer visible, while the pager keeps its spacer at banner height but
        // GONE.
        assertBannerOverSpacer(grid(), R.id.ad_view_container, R.id.SpaceAdsSecondPage, View.VISIBLE);
        assertBannerOverSpacer(pager(pagerIntent(1)), R.id.ad_view_container_full_wallpaper, R.id.space_ad_full_wallpaper, View.GONE);
    }
}
