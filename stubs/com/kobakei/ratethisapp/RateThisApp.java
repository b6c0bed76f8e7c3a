// Stand-in for the RateThisApp library, which no registry serves: keeps the install date and the
// launch count in SharedPreferences and shows a "Rate this app" dialog once the config's days and
// launches are reached, until the user opts out.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    /**
     * Returns nothing in this stub, unlike the RateThisApp library, whose version returns whether
     * it showed the dialog.
     */
    public static void showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = prefs(context);
        long installDate = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        if (prefs.getBoolean(KEY_OPT_OUT, false)
                || System.currentTimeMillis() - installDate < config.criteriaInstallDays * DAY_MILLIS
                || prefs.getInt(KEY_LAUNCH_TIMES, 0) < config.criteriaLaunchTimes) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        optOut(context);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optOut(context);
                    }
                })
                .setNeutralButton("Later", null)
                .show();
    }

    private static void optOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Config {
        private final int criteriaInstallDays;
        private final int criteriaLaunchTimes;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }
    }
}
