/*
 * Presents four fixed offers and dials the code of the tapped one. onCreateView joins the
 * widget_offer_* names, hard-coded codes, the widget_amounts array and icons into Offer objects
 * for a ForfaitAdapter, and registers the fragment for item clicks. Both click handlers rebuild
 * the same list and read the code at the given position. A tap goes to dialNumber, which calls
 * only when CALL_PHONE is held and otherwise runs the request-code-2 flow with snackbar lambdas. A
 * long press sends the code plus '#' to MyKeyboard.
 */
package cg.bepro.touna_all.offers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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

public class WidgetOffersFragment extends Fragment implements ItemClickListener, ItemLongClickListener {

    /**
     * Snackbar anchor from R.id.myCoordinator, set in onCreateView; the snackbar helpers depend on
     * it.
     */
    private LinearLayout container;

    /**
     * Four icons, one per offer by index. Must be at least as long as noms.
     */
    private int icons[] = {
            R.drawable.offer_icon, R.drawable.offer_icon, R.drawable.offer_icon, R.drawable.offer_icon};

    /**
     * Dials "tel:" plus the code plus UrlConstants.encodedHash when CALL_PHONE is held. Otherwise
     * it shows a rationale or asks directly, and does not dial again on its own after a grant.
     */
    private void dialNumber(String num) {
        // Intent that places the call directly
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + num + UrlConstants.encodedHash));
        // Check permission
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                showPermissionRationale();
            } else {
                requestCallPermission();
            }
        } else {
            startActivity(callIntent);
        }
    }

    /**
     * Private because only the lambda in showPermissionRationale and dialNumber call it. Request
     * code 2 is the one checked in onRequestPermissionsResult.
     */
    private void requestCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(container,
                getString(R.string.permission_denied_forever), Snackbar.LENGTH_LONG);
        // Sends the user to this app's details page in system settings, using the hosting
        // activity's package name.
        snackbar.setAction(getString(R.string.open_settings), view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        snackbar.show();
    }

    private void showPermissionRationale() {
        Snackbar snackbar = Snackbar.make(container, getString(R.string.call_permission_explanation), Snackbar.LENGTH_LONG);
        // The retry action repeats the permission request.
        snackbar.setAction(getString(R.string.grant_again), view -> requestCallPermission());
        snackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_widget_offers, container, false);
        // this. stores the anchor in the field instead of the shadowing parameter.
        this.container = rootView.findViewById(R.id.myCoordinator);
        Resources resources = getActivity().getResources();
        List<Offer> offers = new ArrayList<>();
        String[] noms = {resources.getString(R.string.widget_offer_1),
                resources.getString(R.string.widget_offer_2),
                resources.getString(R.string.widget_offer_3),
                resources.getString(R.string.widget_offer_4)};

        // Codes differ in depth: index 2 is "*222*3" and index 3 is "*222*4", while 0 and 1 are
        // "*222*2*1" and "*222*2*2". The same order is repeated in both click handlers.
        String[] codes = {"*222*2*1", "*222*2*2", "*222*3", "*222*4"};
        // Needs at least four entries, or montants[i] throws inside the loop.
        String[] montants = getResources().getStringArray(R.array.widget_amounts);
        for (int i = 0; i < noms.length; i++) {
            Offer offer = new Offer("MTN WIDGE", noms[i],
                    codes[i], montants[i], icons[i]);
            offers.add(offer);
            Log.e("Nom forfait", noms[i]);
        }

        RecyclerView offersList = rootView.findViewById(R.id.list);
        ForfaitAdapter adapter = new ForfaitAdapter(getActivity(), offers);
        offersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        offersList.addItemDecoration(new DividerDecoration(getContext()));
        offersList.setAdapter(adapter);

        // Taps now reach onItemClick and long presses reach onItemLongClick.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes and empty grantResults skip straight to super, which is called in
        // every case.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // False after a refusal means no further prompt will appear, so the settings
                // snackbar is shown. True shows the rationale with retry.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showSettingsSnackbar();
                } else {
                    showPermissionRationale();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemClick(View view, int position) {
        Resources resources = getActivity().getResources();
        String[] noms = {resources.getString(R.string.widget_offer_1),
                resources.getString(R.string.widget_offer_2),
                resources.getString(R.string.widget_offer_3),
                resources.getString(R.string.widget_offer_4)};

        String[] codes = {"*222*2*1", "*222*2*2", "*222*3", "*222*4"};
        String[] montants = getResources().getStringArray(R.array.widget_amounts);
        // Built again on every tap. position must be 0..3 and follow the order used in
        // onCreateView.
        List<Offer> offers = new ArrayList<>();

        for (int i = 0; i < noms.length; i++) {
            Offer offer = new Offer("MTN WIDGE", noms[i],
                    codes[i], montants[i], icons[i]);
            offers.add(offer);
            Log.e("Nom Option", "MTN WIDGE");
        }

            // Example: position 2 gives "*222*3", which dialNumber then handles.
            String code = offers.get(position).getCode();
        dialNumber(code);
    }

    @Override
    public void onItemLongClick(View view, int position) {


        Resources resources = getActivity().getResources();
        String[] noms = {resources.getString(R.string.widget_offer_1),
                resources.getString(R.string.widget_offer_2),
                resources.getString(R.string.widget_offer_3),
                resources.getString(R.string.widget_offer_4)};

        String[] codes = {"*222*2*1", "*222*2*2", "*222*3", "*222*4"};
        String[] montants = getResources().getStringArray(R.array.widget_amounts);
        List<Offer> offers = new ArrayList<>();


        for (int i = 0; i < noms.length; i++) {
            Offer offer = new Offer("MTN WIDGE", noms[i],
                    codes[i], montants[i], icons[i]);
            offers.add(offer);
            Log.e("Nom Option", "MTN WIDGE");
        }

        // The offer is rebuilt only to read its code. No permission check is made here.
        String code = offers.get(position).getCode();
        // Example: position 3 sends "*222*4#" to MyKeyboard under the extra key "envoie".
        String intentString = code + "#";
        Intent intent = new Intent(getContext(), MyKeyboard.class);
        intent.putExtra("envoie", intentString);
        startActivity(intent);
    }

}
