/*
 * Battery screen that shows charge level, temperature and voltage from the system battery
 * broadcast. The receiver is registered when the view is created and unregistered when the view is
 * destroyed. It writes straight into the views looked up in onViewCreated, so those lookups must
 * happen before registration. The level is animated into the circle only on the first broadcast,
 * while temperature and voltage are refreshed on every one. Tapping the tips row opens
 * TipsFragment, and back goes to BatteryFragment.
 */
package com.fennebex.saver.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eralp.circleprogressview.CircleProgressView;
import com.super_fastcharger.saver.R;

public class BatterySaverFragment extends Fragment implements View.OnClickListener {

    ProgressBar progressBar;
    TextView levelText, temperatureText, voltageText;
    LinearLayout tipsLayout;
    CircleProgressView circleProgress;

    /**
     * Updates the UI on each ACTION_BATTERY_CHANGED broadcast; missing extras fall back to 0 for
     * level, temperature and voltage.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        // the level animation runs only on the first broadcast
        boolean firstUpdate = true;

        @Override
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            int temp_intent = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The extra is in tenths of a degree Celsius, e.g. 287 becomes 28.7.
            float temp = (float) temp_intent / 10;

            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // The extra is in millivolts, e.g. 4123 becomes 4.123, shown as "4.123 V".
            float voltage_float = (float) voltage / 1000;

            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            // Appends the degree sign U+00B0, giving text such as "28.7° C".
            temperatureText.setText(String.valueOf(temp) + Character.toString((char) 0x00B0) + " C");
            String voltage_str = voltage_float + " V";
            voltageText.setText(voltage_str);

            // Later broadcasts skip this block, so the circle and percentage keep the level seen
            // at the first broadcast; e.g. 76 animates to 76 over 2000 ms and shows "76%".
            if(firstUpdate){
                firstUpdate = false;

                circleProgress.setProgressWithAnimation(level,2000);

                String level_str = String.valueOf(level) + "%";
                levelText.setText(level_str);
            }
        }
    };

    public BatterySaverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bettry_saver,container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarTitle("Increase Battery Life");

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        levelText = (TextView)  view.findViewById(R.id.level);
        temperatureText = (TextView) view.findViewById(R.id.temperature);
        voltageText = (TextView) view.findViewById(R.id.voltagre);
        tipsLayout = (LinearLayout) view.findViewById(R.id.tips);
        tipsLayout.setOnClickListener(this);

        circleProgress = (CircleProgressView)view.findViewById(R.id.circle_progress_view_systolic);
        circleProgress.setTextEnabled(false);
        circleProgress.setInterpolator(new AccelerateDecelerateInterpolator());
        circleProgress.setStartAngle(0f);
        circleProgress.setTextEnabled(true);

        // ACTION_BATTERY_CHANGED is sticky, so onReceive fires right after registering with the
        // latest state, filling the views without waiting for a change.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    @Override
    public void onClick(View viewId) {
        switch (viewId.getId()){
            case R.id.tips:
                // Replacing the container drops this fragment, whose onDestroyView then
                // unregisters the receiver.
                getFragmentManager().beginTransaction().replace(R.id.fragment, new TipsFragment()).commit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the back key-up is consumed, going to BatteryFragment rather than to
                // TipsFragment or the activity's own back handling.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    BatteryFragment batteryFragment= new BatteryFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment, batteryFragment);
                    batteryFragment.setArguments(new Bundle());
                    transaction.commit();
                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the receiver stops writing to these
        // views once they are destroyed.
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
