/*
 * Fragment for the about screen: it inflates the about_app layout and sets the host activity's
 * toolbar title once its view exists. On every resume it takes key focus, so that releasing the
 * back key swaps it for a fresh BatteryFragment in the R.id.fragment container instead of the
 * default back handling.
 */
package com.fennebex.saver.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.super_fastcharger.saver.R;

public class AboutFragment extends Fragment {

    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_app,container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts the host to MainActivity, so this fragment only works inside that activity; any
        // other host throws ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarTitle("About Super Fast Charger");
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
                // Only the key-up of back is consumed; the down event returns false and falls
                // through.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    BatteryFragment batteryFragment = new BatteryFragment();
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
}
