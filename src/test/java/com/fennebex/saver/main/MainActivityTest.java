package com.fennebex.saver.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.super_fastcharger.saver.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE_PAGE = "market://details?id=com.super_fastcharger.saver";

    private MainActivity activity;

    private void sendBattery(int level, int status, int temperature, int voltage) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage));
        idle();
    }

    private void start(int level, int status) {
        sendBattery(level, status, 312, 4123);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    private void choose(int item) {
        ((NavigationView) activity.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private String startedPage() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    // start and home screen

    @Test
    public void startsOnHomeScreenWithBatteryStateAndDimsWhileCharging() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);

        assertTrue(screen() instanceof BatteryFragment);
        assertEquals("Super Fast Charger", text(R.id.toolbar_title));
        assertEquals("57%", text(R.id.battery_level));
        assertEquals("Charging", text(R.id.charging_status));
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(1, ((NavigationView) activity.findViewById(R.id.nvView)).getHeaderCount());
    }

    @Test
    public void doesNotDimWhenNotCharging() {
        start(40, BatteryManager.BATTERY_STATUS_DISCHARGING);

        assertEquals("Not charging", text(R.id.charging_status));
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void textsDrawInLatoFromAssets() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);

        assertEquals(Typeface.createFromAsset(activity.getAssets(), "Lato-Bold.ttf"),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getTypeface());
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "Lato-Regular.ttf"),
                ((TextView) activity.findViewById(R.id.charging_status)).getTypeface());
    }
}
