package cg.bepro.touna_all.bundles;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.adapters.DividerDecoration;
import cg.bepro.touna_all.adapters.ForfaitAdapter;
import cg.bepro.touna_all.adapters.Offer;
import cg.bepro.touna_all.listeners.ItemClickListener;
import cg.bepro.touna_all.listeners.ItemLongClickListener;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the 7-day data bundles. A tap dials the offer's code, and a long tap hands it to
 * MyKeyboard.
 */
public class WeeklyBundleFragment extends androidx.fragment.app.Fragment implements ItemClickListener, ItemLongClickListener {

    /**
     * Anchor for the permission snackbars; it is set in onCreateView, so those can only appear
     * after the view exists.
     */
    private LinearLayout container;

    /**
     * Holds one icon per offer, five in all, read with the same index as the other arrays. A
     * shorter array makes the build loop throw.
     */
    int icons[] = {
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_weekly_bundles_guide, viewGroup, false);

        container = view.findViewById(R.id.weekly_container);

        List<Offer> list = new ArrayList<>();

        Resources r = getActivity().getResources();

        // Name, code and price arrays are parallel: index i of each is one offer, in on-screen
        // order. Both click handlers rebuild these arrays and index them by adapter position, so
        // edits must be repeated there identically.
        String[] packagesName = new String[] {
                r.getString(R.string.dataweek_750),
                r.getString(R.string.dataweek_2100),
                r.getString(R.string.dataweek_2560),
                r.getString(R.string.dataweek_6000),
                r.getString(R.string.dataweek_7700)
        };

        // The last segment is the 1-based slot, e.g. index 4 holds "*125*2*5*1*2*5". The '#' is
        // added later.
        String[] packagesCode = new String[] { // load the appropriate codes in the vector array
                "*125*2*5*1*2*1",
                "*125*2*5*1*2*2",
                "*125*2*5*1*2*3",
                "*125*2*5*1*2*4",
                "*125*2*5*1*2*5",
        };

        String[] packagesPrice = new String[] {
                "750 FCFA",
                "2 100 FCFA",
                "2 560 FCFA",
                "6 000 FCFA",
                "7 700 FCFA",
        };

        // The loop bound comes from packagesName alone, so codes, prices and icons must be at
        // least as long.
        for (int i = 0; i < packagesName.length; i++) {
            list.add(new Offer("Forfait internet volumes 7 jours", packagesName[i], packagesCode[i], packagesPrice[i], icons[i]));
            Log.e("Nom forfait", packagesName[i]);
        }

        RecyclerView mRecyclerView = view.findViewById(R.id.weekly_recycler_view);
        ForfaitAdapter adapter = new ForfaitAdapter(getActivity(), list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        // The adapter reports the tapped row's position, which both handlers use as an index into
        // their rebuilt list.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        return view;
    }

    /**
     * Dials at once only when CALL_PHONE is held; otherwise it only prompts. A later grant does
     * not dial; the user has to tap again.
     */
    private void callNumber(String code){
        Intent intent = new Intent(Intent.ACTION_CALL);

        // No literal '#' here, since a bare '#' in a tel: URI starts the fragment and would be
        // dropped.
        intent.setData(Uri.parse("tel:" + code + UrlConstants.encodedHash));

        /*
            If phone calls permissions are not granted then ask for that
         */
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // Permission is missing. We check if we need to show the rationale.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {

                // Display a SnackBar with a button to request the missing permission.
                showRationaleSnackbar();

            } else {

                // Request the permission. The result will be received in the permission result callback.
                requestCallPermission();
            }
        } else {

            // Make the call.
            startActivity(intent);
        }
    }

    /**
     * Request code 2 must match the check in onRequestPermissionsResult. It is not private because
     * WeeklyPermissionListener calls it.
     */
    final void requestCallPermission(){

        String[] permissions = {Manifest.permission.CALL_PHONE};

        requestPermissions(permissions, 2);
    }

    private void showRationaleSnackbar(){
        // The OK action asks for the permission again through WeeklyPermissionListener.
        Snackbar.make(container, getString(R.string.permission_rationale), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.ok), new WeeklyPermissionListener(this)).show();
    }

    private void showDeniedSnackbar(){
        Snackbar.make(container, getString(R.string.permission_required), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.settings), new DeniedSettingsListener(this)).show();
    }

    /*
     Received the results of a permissions request. If the phone calls permission
     was refused, display a snack-bar message to explain that the permission
     is required.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 2 is handled here. An empty grantResults from an interrupted request
        // is ignored like a grant.
        if (requestCode == 2) {

            // Check that a result came back and that the permission was refused
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                // Permission wasn't granted. Check again if we should show the request
                // rationale at this point. The user might have selected "Never Ask Again"
                // in a previous request.
                // Here, we check if we should show the snack bar that explains to the user
                // that the permission is required.
                if (shouldShowRequestPermissionRationale(permissions[0])){
                    // Inform the user that the permission is required using a snackbar.
                    showRationaleSnackbar();

                } else {

                    // Inform the user via a second snack bar, that includes an action
                    // to open the app's settings, where the permission can be granted.
                    showDeniedSnackbar();
                }
            }
        }
        // Always forwarded to super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rebuilds the list, so position indexes a fresh copy. A position of 5 or more makes list.get
     * throw.
     */
    @Override
    public void onItemClick(View view, int position) {
        Resources r = getActivity().getResources();

        List<Offer> list = new ArrayList<>();

        // Must match onCreateView's arrays entry for entry and in the same order.
        String[] packagesName = new String[]{
                r.getString(R.string.dataweek_750),
                r.getString(R.string.dataweek_2100),
                r.getString(R.string.dataweek_2560),
                r.getString(R.string.dataweek_6000),
                r.getString(R.string.dataweek_7700)
        };

        String[] packagesCode = new String[]{ // load the appropriate codes in the vector array
                "*125*2*5*1*2*1",
                "*125*2*5*1*2*2",
                "*125*2*5*1*2*3",
                "*125*2*5*1*2*4",
                "*125*2*5*1*2*5",
        };

        String[] packagesPrice = new String[]{
                "750 FCFA",
                "2 100 FCFA",
                "2 560 FCFA",
                "6 000 FCFA",
                "7 700 FCFA",
        };

        for (int i = 0; i < packagesName.length; i++) {
            list.add(new Offer("Forfait internet volumes 7 jours", packagesName[i], packagesCode[i], packagesPrice[i], icons[i]));
            Log.e("Nom forfait", packagesName[i]);
        }

        // May only trigger a permission prompt instead of a call.
        callNumber(list.get(position).getCode());
    }

    /**
     * Long tap needs no call permission: the code plus '#' goes to MyKeyboard.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        Resources r = getActivity().getResources();

        List<Offer> list = new ArrayList<>();

        // Must match onCreateView's arrays entry for entry and in the same order.
        String[] packagesName = new String[]{
                r.getString(R.string.dataweek_750),
                r.getString(R.string.dataweek_2100),
                r.getString(R.string.dataweek_2560),
                r.getString(R.string.dataweek_6000),
                r.getString(R.string.dataweek_7700)
        };

        String[] packagesCode = new String[]{ // load the appropriate codes in the vector array
                "*125*2*5*1*2*1",
                "*125*2*5*1*2*2",
                "*125*2*5*1*2*3",
                "*125*2*5*1*2*4",
                "*125*2*5*1*2*5",
        };

        String[] packagesPrice = new String[]{
                "750 FCFA",
                "2 100 FCFA",
                "2 560 FCFA",
                "6 000 FCFA",
                "7 700 FCFA",
        };

        for (int i = 0; i < packagesName.length; i++) {
            list.add(new Offer("Forfait internet volumes 7 jours", packagesName[i], packagesCode[i], packagesPrice[i], icons[i]));
            Log.e("Nom forfait", packagesName[i]);
        }

        String code = list.get(position).getCode();

        Intent keyboardIntent = new Intent(getContext(), MyKeyboard.class);
        // A literal '#' is fine because this is a plain string extra; e.g. position 0 sends
        // "*125*2*5*1*2*1#".
        keyboardIntent.putExtra("envoie", code + "#");
        startActivity(keyboardIntent);
    }
}
