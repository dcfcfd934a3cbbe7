/*
 * Opens this app's store listing through a market: link, or through the web address when no
 * installed app can handle market: links.
 */
package com.fennebex.saver.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class NetworkToggler {

    public void rateApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // no store app: the same page on the web
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }
}
