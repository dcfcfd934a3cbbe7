/*
 * Shows the battery level and whether the device is charging, updated from ACTION_BATTERY_CHANGED
 * broadcasts. The receiver is registered once the two TextViews are found and unregistered when
 * the view is destroyed, and each charging update asks the hosting MainActivity to dim the screen.
 */
package com.fennebex.saver.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.super_fastcharger.saver.R;

public class BatteryFragment extends Fragment {

    TextView levelText, chargingText;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The level is shown as sent, without dividing by EXTRA_SCALE; a missing extra reads
            // as 0 and shows "0%".
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // Only BATTERY_STATUS_CHARGING counts, so a full or unknown status shows "Not
            // charging".
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            levelText.setText(String.valueOf(level) + "%");
            chargingText.setText(isCharging ? "Charging" : "Not charging");

            // Runs on every charging broadcast, and the cast throws unless the host is
            // MainActivity.
            if (isCharging) {
                ((MainActivity) getActivity()).dimScreen();
            }
        }
    };

    public BatteryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.battery_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarTitle("Super Fast Charger");

        levelText = (TextView) view.findViewById(R.id.battery_level);
        chargingText = (TextView) view.findViewById(R.id.charging_status);

        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so coming back to this screen leaves one
        // receiver rather than one per visit.
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
