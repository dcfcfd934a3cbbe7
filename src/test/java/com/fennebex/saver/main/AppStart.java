package com.fennebex.saver.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.super_fastcharger.saver.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone would: sends the sticky battery broadcast (-Dlevel, -Dcharging),
 * opens MainActivity, prints what the home screen shows and writes the window to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // parseBoolean treats any value other than "true", in any case, as false, which gives a
        // discharging status.
        boolean charging = Boolean.parseBoolean(System.getProperty("charging", "true"));
        // The broadcast is sticky and is sent before the activity is built, so the home screen's
        // receiver gets it on registration; a non-numeric level makes parseInt throw.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(System.getProperty("level", "57")))
                .putExtra(BatteryManager.EXTRA_STATUS, charging
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-looper work, including delivery of the sticky broadcast, before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[] {R.id.toolbar_title, R.id.battery_level, R.id.charging_status}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        System.out.println("screen brightness: " + activity.getWindow().getAttributes().screenBrightness);

        View window = activity.getWindow().getDecorView();
        // The window must already be laid out with a nonzero size, since createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
