/*
 * Hosts the app's single fragment container with a toolbar and navigation drawer. onCreate wires
 * the toolbar, drawer toggle and menu listener, shows BatteryFragment and reads the stored rating
 * flag. Drawer items then swap fragments or start the rating flow through NetworkToggler.
 * Fragments call setToolbarTitle to label themselves. Back press performs default back only if the
 * flag read at creation is "done"; otherwise it shows a rating dialog whose buttons either save
 * the flag and rate or finish the activity.
 */
package com.fennebex.saver.main;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.super_fastcharger.saver.R;
import com.fennebex.saver.utils.NetworkToggler;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    /**
     * The preferences file named by prefsName holds key "rate"; rateStatus caches its value, read
     * once in onCreate with default "not".
     */
    SharedPreferences prefs;

    String prefsName = "rate";
    String rateStatus = "";

    /**
     * Every drawer item goes to navigateToItem and is reported as handled.
     */
    private void setupNavigationView(NavigationView navi_view){
        navi_view.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        navigateToItem(item);
                        return true;
                    }
                }
        );
    }

    /**
     * Builds the toggle that links the toolbar's home button to the drawer, also storing it in
     * drawerToggle as a side effect.
     */
    private ActionBarDrawerToggle createDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close
        ) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard of the focused view, if any; with no focused view there
                // is no window token to pass, so nothing is done.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                Log.d("appdev", "drawer open");

            }
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                Log.d("appdev", "drawer close");
            }
        };

        return drawerToggle;
    }

    /**
     * Maps a drawer item to its action: the three screen items replace the R.id.fragment
     * container, and the rate item leaves the screen as is. An unknown id does nothing in the
     * switch but still reaches the steps after it.
     */
    protected void navigateToItem(MenuItem viewId) {
        try {
            switch (viewId.getItemId()) {

                case R.id.home:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new BatteryFragment()).commit();
                    break;

                case R.id.power_saving:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new BatterySaverFragment()).commit();
                    break;

                case R.id.about_app:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new AboutFragment()).commit();
                    break;

                case R.id.rate_app:
                    NetworkToggler networkToggler = new NetworkToggler();
                    networkToggler.rateApp(this);
                    break;
            }

            // Unchecks the item and copies its title to the activity title, then closes the
            // drawer. The title users see comes from setToolbarTitle, since action bar title
            // display is turned off in onCreate.
            viewId.setChecked(false);
            setTitle(viewId.getTitle());

            drawerLayout.closeDrawers();


        } catch (Exception e) {
            // Any exception from the transaction or rating call is only printed, leaving the
            // drawer as it was.
            e.printStackTrace();
        }
    }


    public void setToolbarTitle(String title){
        toolbarTitle.setText(title);
    }


    /**
     * Builds a non-cancelable dialog from custum_dialog_toggle: dialogTitle goes in the rate_app
     * text and dialogMessage in dialog_msg, and the two buttons are relabelled Rate and Exit.
     */
    public void showRateDialog(String dialogTitle, String dialogMessage) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        // set custom view


        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custum_dialog_toggle, null);

        TextView msg = (TextView) dialogLayout.findViewById(R.id.dialog_msg);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        ImageView icon = (ImageView) dialogLayout.findViewById(R.id.dialog_icon);
        TextView rateApp = (TextView) dialogLayout.findViewById(R.id.rate_app);
        TextView proceedTxt = (TextView) dialogLayout.findViewById(R.id.proceed_txt);
        TextView exit_app = (TextView) dialogLayout.findViewById(R.id.proceed_cancel);

        exit_app.setText("Exit");

        proceedTxt.setText("Rate");
        rateApp.setText(dialogTitle);

        icon.setImageResource(R.drawable.ic_like);
        msg.setText(dialogMessage);
        alertDialogBuilder.setView(dialogLayout);

        alertDialogBuilder.setCancelable(false);

        final Dialog alertDialog = alertDialogBuilder.create();
        // Color 0 is fully transparent, so only the custom layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        proceedTxt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Saves "done" under "rate" with a synchronous commit before opening the
                        // rating flow. The cached rateStatus is not changed here, so onBackPressed
                        // sees the new value only after onCreate runs again.
                        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString ("rate","done");
                        editor.commit();

                        NetworkToggler networkToggler = new NetworkToggler();
                        networkToggler.rateApp(MainActivity.this);
                    }
                }
        );

        dialogLayout.findViewById(R.id.proceed_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Exit closes the whole activity rather than going back one fragment.
                finish();
            }
        });

        alertDialog.show();

        //Fixed dialog size of 300 x 320 dp, centered
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Density converts dp to pixels, so at density 2.0 the window becomes 600 by 640 px; the
        // size is applied after show().
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        float dpWidth = 300 * getResources().getDisplayMetrics().density;
        float dpHeight = 320 * getResources().getDisplayMetrics().density;
        layoutParams.width = (int) dpWidth;
        layoutParams.height =(int) dpHeight;
        layoutParams.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(layoutParams);
    }




    /**
     * Sets this window's brightness to 0.1 on the 0 to 1 scale; it affects only this activity's
     * window, not the system setting.
     */
    public void dimScreen(){
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 0.1f;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onBackPressed() {

        // Any stored value other than "done", including the "not" default, blocks default back and
        // shows the rating dialog instead.
        if (rateStatus.equals("done")) {
            super.onBackPressed();
        } else {
            showRateDialog("Rate this application!","if you love this application please rate us 5 star");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nvView);
        navigationView.setItemIconTintList(null);
        // The toggle is created before it is added as drawer listener, and syncState runs last so
        // the toolbar icon matches the drawer's current state.
        drawerToggle = createDrawerToggle();
        drawerLayout.addDrawerListener(drawerToggle);
        setupNavigationView(navigationView);
        navigationView.inflateHeaderView(R.layout.drawable_header_layout);
        drawerToggle.syncState();

        // Runs on every creation, including recreation, replacing whatever the container held with
        // a new BatteryFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new BatteryFragment()).commit();

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        rateStatus = prefs.getString ("rate","not");

        Log.d("appdev", "onCreate: "+rateStatus);
    }

    /**
     * Only delegates; no extra setup follows creation.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled, and both branches return without acting.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                return;
            }
        }
    }
}
