/*
 * Shows one card that opens the system data roaming settings screen when tapped; a failure to
 * launch it is only logged, so the fragment stays usable.
 */
package cg.bepro.touna_all.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cg.bepro.touna_all.R;

public class DataRoamingFragment extends Fragment {

    private void  openDataRoamingSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            // The new-task flag opens the settings screen as its own task; any exception, such as
            // no activity handling this action on the device, is caught below and logged under the
            // "error" tag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("error",e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.data_roaming, container, false);
        CardView cardView = (CardView) rootView.findViewById(R.id.card_view_data_roaming);
        cardView.setOnClickListener(v -> openDataRoamingSettings());

        return rootView;
    }

}
