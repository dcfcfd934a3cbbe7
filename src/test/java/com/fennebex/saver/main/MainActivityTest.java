/*
 * Drives MainActivity under Robolectric the way a user would: sticky battery broadcasts, drawer
 * menu actions, back key events and clicks. Every helper that acts ends in idle(), so posted
 * tasks, broadcasts and animations settle before the asserts. The activity field is set only by
 * start(), so each test calls it before any helper that reads the screen. The tests cover the home
 * texts and dimming, fonts, moving between screens and back, the power-saving readings, the rating
 * intent and the back-press rate dialog.
 */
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

    /**
     * Rate tests compare the started intent's data with exactly this string, so it carries the
     * app's package name.
     */
    private static final String STORE_PAGE = "market://details?id=com.super_fastcharger.saver";

    private MainActivity activity;

    /**
     * Sticky, so a receiver registered later still gets this last state. Temperature is in tenths
     * of a degree and voltage in millivolts, as the expectations show: 312 shows as "31.2° C" and
     * 4123 as "4.123 V".
     */
    private void sendBattery(int level, int status, int temperature, int voltage) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage));
        idle();
    }

    private void start(int level, int status) {
        // Battery state goes out first, so the sticky intent already exists when the home screen
        // registers; activity is still null here, so sendBattery's idle only runs the looper.
        sendBattery(level, status, 312, 4123);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    // runs the main looper for a while, drawing the window each frame as the phone does
    private void idle() {
        // 60 frames of 16 ms advance about 0.96 s of looper time, enough for posted work and
        // drawer animations to finish; each frame also draws the window into a 1x1 bitmap so
        // drawing code runs.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (activity != null) {
                activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private String text(View parent, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private Fragment screen() {
        // The current screen is whichever fragment sits in the R.id.fragment container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    /**
     * performIdentifierAction invokes the item's listener as a tap would, without the drawer
     * needing to be open.
     */
    private void choose(int item) {
        ((NavigationView) activity.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private void back() {
        // Both events are needed: Activity tracks the back key on the down event and calls
        // onBackPressed on the matching up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private String startedPage() {
        // Takes the intent off the queue of started activities; if nothing was started this throws
        // on null.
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
        // Compared with a zero delta, so dimming must set exactly 0.1.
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

    // drawer and screens

    @Test
    public void drawerToggleOpensDrawerAndItemsOpenTheirScreens() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        // The drawer toggle is found as an ImageButton child of the toolbar; if there are several,
        // the last one is used.
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        View toggle = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toggle = toolbar.getChildAt(i);
            }
        }
        click(toggle);
        assertTrue(drawerOpen());
        click(toggle);
        assertFalse(drawerOpen());
        // Leaves the drawer open so the next line can show that choosing an item closes it.
        click(toggle);

        choose(R.id.power_saving);
        assertTrue(screen() instanceof BatterySaverFragment);
        assertFalse(drawerOpen());
        choose(R.id.about_app);
        assertTrue(screen() instanceof AboutFragment);
        choose(R.id.home);
        assertTrue(screen() instanceof BatteryFragment);
    }

    @Test
    public void powerSavingShowsLevelTemperatureAndVoltageAndBackReturnsHome() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        choose(R.id.power_saving);

        assertEquals("Increase Battery Life", text(R.id.toolbar_title));
        assertEquals("57%", text(R.id.level));
        assertEquals("31.2\u00b0 C", text(R.id.temperature));
        assertEquals("4.123 V", text(R.id.voltagre));
        back();
        assertTrue(screen() instanceof BatteryFragment);
        // After visiting power saving and coming back, exactly one battery receiver remains, so
        // each screen unregisters when it leaves.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
    }

    @Test
    public void laterBroadcastUpdatesTemperatureAndVoltageButNotLevel() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        choose(R.id.power_saving);
        // Level stays at 57 while temperature and voltage follow: 250 shows as "25.0° C" and 3900
        // as "3.9 V", so voltage drops trailing zeros.
        sendBattery(80, BatteryManager.BATTERY_STATUS_CHARGING, 250, 3900);

        assertEquals("57%", text(R.id.level));
        assertEquals("25.0\u00b0 C", text(R.id.temperature));
        assertEquals("3.9 V", text(R.id.voltagre));
    }

    @Test
    public void tipsOpenFromPowerSavingAndBackReturnsThere() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        choose(R.id.power_saving);
        click(activity.findViewById(R.id.tips));

        assertTrue(screen() instanceof TipsFragment);
        // The tips screen's root view is itself a TextView.
        assertTrue(((TextView) screen().getView()).getText().toString().contains("brightness"));
        back();
        assertTrue(screen() instanceof BatterySaverFragment);
    }

    @Test
    public void aboutShowsItsTitleAndBackReturnsHome() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        choose(R.id.about_app);

        assertEquals("About Super Fast Charger", text(R.id.toolbar_title));
        back();
        assertTrue(screen() instanceof BatteryFragment);
    }

    // rating

    @Test
    public void rateItemOpensStorePage() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // Registers a handler for the market link so resolveActivity finds one and the market URI
        // is kept.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), store);
        choose(R.id.rate_app);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STORE_PAGE, started.getDataString());
        assertFalse(drawerOpen());
    }

    @Test
    public void rateOpensTheWebPageWhenNoAppOpensMarketLinks() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        // No handler is registered, so the market intent resolves to nothing and the web address
        // is used.
        choose(R.id.rate_app);

        assertEquals("https://play.google.com/store/apps/details?id=com.super_fastcharger.saver", startedPage());
    }

    @Test
    public void backOnHomeShowsRateDialogAndRateStoresDone() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        // With no "rate" preference saved, back on the home screen shows the dialog instead of
        // finishing.
        back();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();
        assertEquals("Rate this application!", text(view, R.id.rate_app));
        assertEquals("if you love this application please rate us 5 star", text(view, R.id.dialog_msg));
        assertEquals("Rate", text(view, R.id.proceed_txt));
        assertEquals("Exit", text(view, R.id.proceed_cancel));
        click(view.findViewById(R.id.proceed_txt));
        assertFalse(dialog.isShowing());
        // The choice is kept in the "rate" preferences file under key "rate" with value "done".
        assertEquals("done", activity.getSharedPreferences("rate", Context.MODE_PRIVATE).getString("rate", null));
        assertTrue(startedPage().endsWith("details?id=com.super_fastcharger.saver"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitInRateDialogClosesTheApp() {
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        back();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.proceed_cancel));

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWhenAlreadyRated() {
        // commit() writes synchronously, so the preference is in place before the activity reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate", Context.MODE_PRIVATE)
                .edit().putString("rate", "done").commit();
        start(57, BatteryManager.BATTERY_STATUS_CHARGING);
        back();

        // No dialog was shown at all; Robolectric resets the latest dialog between tests.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
