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
 * Lists the one-day data bundles. A tap dials the offer's code through the phone app, and a long
 * tap hands the code to MyKeyboard instead.
 */
public class DailyBundleFragment extends androidx.fragment.app.Fragment implements ItemClickListener, ItemLongClickListener {

    /**
     * This is the category text for the offers built in onCreateView; the click handlers pass the
     * same text as a literal.
     */
    String category = "Forfait internet volumes 1 jour";

    private LinearLayout container;

    /**
     * Holds one icon per offer, read with the same index as the name, code and price arrays. It
     * needs at least as many entries as packagesName, or the build loop throws
     * ArrayIndexOutOfBoundsException.
     */
    int icons[] = {
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
            R.drawable.signal_1,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its parent
        // itself.
        View view = inflater.inflate(R.layout.fragment_daily_bundles_guide, viewGroup, false);

        // Kept as the anchor for the permission snackbars, so those can only be shown once this
        // view exists.
        container = view.findViewById(R.id.container);

        Resources r = getActivity().getResources();

        List<Offer> list = new ArrayList<>();

        // Name, code and price arrays are parallel: index i of each describes one offer, and the
        // array order is the row order on screen. The click handlers rebuild these arrays and
        // index them by adapter position, so any edit here must be repeated there in the same
        // order, or a tap dials another offer's code.
        String[] packagesName = new String[] {
                r.getString(R.string.internet_dayz_530),
                r.getString(R.string.internet_dayz_255),
                r.getString(R.string.internet_dayz_130),
                r.getString(R.string.internet_dayz_2400),
                r.getString(R.string.internet_dayz_1050),
                r.getString(R.string.internet_dayz_200),
                r.getString(R.string.internet_dayz_1600),
        };

        // The last segment is the 1-based slot, e.g. index 2 holds "*125*2*5*1*1*3". The closing
        // '#' is not stored and is added when the code is dialed or handed off.
        String[] packagesCode = new String[] { // load the appropriate codes in the vector array
                "*125*2*5*1*1*1",
                "*125*2*5*1*1*2",
                "*125*2*5*1*1*3",
                "*125*2*5*1*1*4",
                "*125*2*5*1*1*5",
                "*125*2*5*1*1*6",
                "*125*2*5*1*1*7",
        };

        // Display text only. Rows are not sorted by price, e.g. index 3 (2 400 FCFA) sits between
        // 130 and 1 050 FCFA.
        String[] packagesPrice = new String[] {
                "530 FCFA",
                "255 FCFA",
                "130 FCFA",
                "2 400 FCFA",
                "1 050 FCFA",
                "200 FCFA",
                "1 600 FCFA",
        };

        // The loop bound comes from packagesName alone, so codes, prices and icons must be at
        // least as long.
        for (int i = 0; i < packagesName.length; i++) {
            list.add(new Offer(category, packagesName[i], packagesCode[i], packagesPrice[i], icons[i]));
            Log.e("Nom forfait", packagesName[i]);
        }

        RecyclerView mRecyclerView = view.findViewById(R.id.my_recycler_view);
        ForfaitAdapter adapter = new ForfaitAdapter(getActivity(), list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        // The adapter reports the tapped row's position, which both handlers use as an index into
        // their own rebuilt list.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        return view;
    }

    /**
     * Dials at once only when CALL_PHONE is held; otherwise it shows a rationale or asks for the
     * permission. After a grant nothing is dialed until the user taps the offer again.
     */
    private void callNumber(String code){
        Intent intent = new Intent(Intent.ACTION_CALL);

        // Unlike the long-tap path, no literal '#' is appended. In a tel: URI a bare '#' starts
        // the fragment and would be cut from the dialed number.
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
     * Request code 2 must match the check in onRequestPermissionsResult. It is not private, so
     * other classes in this package can reach it.
     */
    final void requestCallPermission(){

        String[] permissions = {Manifest.permission.CALL_PHONE};

        requestPermissions(permissions, 2);
    }

    private void showRationaleSnackbar(){
        // Needs container, which onCreateView sets, so it must not be reached before the view is
        // created.
        Snackbar.make(container, getString(R.string.permission_rationale), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.ok), new DialRetryListener(this)).show();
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

        // Only request code 2 is handled here. An empty grantResults, from an interrupted request,
        // is ignored the same way as a grant.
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
        // Always forwarded to super, whether or not the code was handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rebuilds the offer list rather than reading it from the adapter, so position indexes a fresh
     * copy. Position must be below the array length or list.get throws; e.g. position 0 dials
     * "*125*2*5*1*1*1".
     */
    @Override
    public void onItemClick(View view, int position) {
        Resources r = getActivity().getResources();

        List<Offer> list = new ArrayList<>();

        // Must match onCreateView's arrays entry for entry and in the same order.
        String[] packagesName = new String[]{
                r.getString(R.string.internet_dayz_530),
                r.getString(R.string.internet_dayz_255),
                r.getString(R.string.internet_dayz_130),
                r.getString(R.string.internet_dayz_2400),
                r.getString(R.string.internet_dayz_1050),
                r.getString(R.string.internet_dayz_200),
                r.getString(R.string.internet_dayz_1600),
        };

        String[] packagesCode = new String[]{ // load the appropriate codes in the vector array
                "*125*2*5*1*1*1",
                "*125*2*5*1*1*2",
                "*125*2*5*1*1*3",
                "*125*2*5*1*1*4",
                "*125*2*5*1*1*5",
                "*125*2*5*1*1*6",
                "*125*2*5*1*1*7",
        };

        String[] packagesPrice = new String[]{
                "530 FCFA",
                "255 FCFA",
                "130 FCFA",
                "2 400 FCFA",
                "1 050 FCFA",
                "200 FCFA",
                "1 600 FCFA",
        };

        for (int i = 0; i < packagesName.length; i++) {
            // Same category text as the field used in onCreateView.
            list.add(new Offer("Forfait internet volumes 1 jour", packagesName[i], packagesCode[i], packagesPrice[i], icons[i]));
            Log.e("Nom Option", "Forfait internet volumes 1 jour");
        }
        // Goes through the permission check, so this tap may only trigger a prompt and not a call.
        callNumber(list.get(position).getCode());
    }

    /**
     * Long tap needs no call permission: the code plus '#' goes to MyKeyboard and is not dialed
     * here.
     */
    @Override
    public void onItemLongClick(View view, int position) {

        Resources r = getActivity().getResources();

        List<Offer> list = new ArrayList<>();

        String[] packagesName = new String[]{
                r.getString(R.string.internet_dayz_530),
                r.getString(R.string.internet_dayz_255),
                r.getString(R.string.internet_dayz_130),
                r.getString(R.string.internet_dayz_2400),
                r.getString(R.string.internet_dayz_1050),
                r.getString(R.string.internet_dayz_200),
                r.getString(R.string.internet_dayz_1600),
        };

        String[] packagesCode = new String[]{ // load the appropriate codes in the vector array
                "*125*2*5*1*1*1",
                "*125*2*5*1*1*2",
                "*125*2*5*1*1*3",
                "*125*2*5*1*1*4",
                "*125*2*5*1*1*5",
                "*125*2*5*1*1*6",
                "*125*2*5*1*1*7",
        };

        String[] packagesPrice = new String[]{
                "530 FCFA",
                "255 FCFA",
                "130 FCFA",
                "2 400 FCFA",
                "1 050 FCFA",
                "200 FCFA",
                "1 600 FCFA",
        };

        for (int i = 0; i < packagesName.length; i++) {
            list.add(new Offer("Forfait internet volumes 1 jour", packagesName[i], packagesCode[i], packagesPrice[i], icons[i]));
            Log.e("Nom Option", "Forfait internet volumes 1 jour");
        }

        String code = list.get(position).getCode();

        Intent keyboardIntent = new Intent(getContext(), MyKeyboard.class);
        // A literal '#' is fine here because the extra is a plain string, not a URI; e.g. position
        // 2 sends "*125*2*5*1*1*3#".
        keyboardIntent.putExtra("envoie", code + "#");
        startActivity(keyboardIntent);
    }
}
