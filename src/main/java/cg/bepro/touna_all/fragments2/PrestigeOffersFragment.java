/*
 * Lists four fixed offers and dials the code of the one that is tapped. onCreateView pairs the
 * prestige_offer_* names with hard-coded codes, the prestige_amounts resource array and icons,
 * then hands the list to a ForfaitAdapter and registers the fragment for item clicks. onItemClick
 * rebuilds that list, picks the code by position and calls dialNumber. dialNumber starts an
 * ACTION_CALL intent only when CALL_PHONE is held; otherwise it goes into the request-code-2
 * permission flow, whose outcome onRequestPermissionsResult reports through snackbars.
 * onItemLongClick hands the code plus '#' to MyKeyboard.
 */
package cg.bepro.touna_all.fragments2;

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

public class PrestigeOffersFragment extends Fragment implements ItemClickListener, ItemLongClickListener {

    /**
     * Snackbar anchor assigned in onCreateView; the snackbar helpers need it to be set first.
     */
    private LinearLayout container;
    /**
     * Provider label given to each Offer built here.
     */
    String providerName = "MTN PRESTIGE";

    /**
     * Icon per offer by index; its length must be at least that of noms.
     */
    int[] icons = {
            R.drawable.offer_icon, R.drawable.offer_icon,
            R.drawable.offer_icon, R.drawable.offer_icon
    };

    /**
     * The URI is "tel:" plus the code plus UrlConstants.encodedHash. When the permission is
     * missing, the rationale snackbar appears if the system advises one, otherwise the request is
     * made straight away. Once permission is granted the call is not retried automatically, so a
     * second tap is needed.
     */
    private void dialNumber(String num) {
        // Intent that places the call directly
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + num + UrlConstants.encodedHash));
        // Check permission
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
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
     * Final and package-private so PrestigeRetryListener can call it. Request code 2 is the value
     * onRequestPermissionsResult checks.
     */
    final void requestCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(container,
                getString(R.string.permission_denied_forever), Snackbar.LENGTH_LONG);
        // The action is a PrestigeSettingsListener bound to this fragment.
        snackbar.setAction(getString(R.string.open_settings), new PrestigeSettingsListener(this));
        snackbar.show();
    }

    private void showPermissionRationale() {
        Snackbar snackbar = Snackbar.make(container, getString(R.string.call_permission_explanation), Snackbar.LENGTH_LONG);
        // The retry action calls requestCallPermission through PrestigeRetryListener.
        snackbar.setAction(getString(R.string.grant_again), new PrestigeRetryListener(this));
        snackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prestige_offers, container, false);
        // this. separates the field from the container parameter of onCreateView.
        this.container = rootView.findViewById(R.id.prestige_container);
        Resources resources = getResources();
        List<Offer> offers = new ArrayList<>();
        String[] noms = {resources.getString(R.string.prestige_offer_1),
                resources.getString(R.string.prestige_offer_2),
                resources.getString(R.string.prestige_offer_3),
                resources.getString(R.string.prestige_offer_4)};

        // Matched to noms by index. The same literal array appears in onItemClick and
        // onItemLongClick and must stay in the same order there.
        String[] codes = {"*150*3*1", "*150*3*2", "*150*3*3", "*150*3*4"};
        // Needs at least four entries, or montants[i] throws inside the loop.
        String[] montants = getResources().getStringArray(R.array.prestige_amounts);

        int i = 0;
        while (i < noms.length) {
            Offer offer = new Offer(providerName, noms[i], codes[i], montants[i], icons[i]);
            offers.add(offer);
            Log.e("Nom forfait", noms[i]);
            i++;
        }
        RecyclerView offersList = rootView.findViewById(R.id.prestige_recycler_view);
        ForfaitAdapter adapter = new ForfaitAdapter(getContext(), offers);
        offersList.setLayoutManager(new LinearLayoutManager(getContext()));
        offersList.addItemDecoration(new DividerDecoration(getContext()));
        offersList.setAdapter(adapter);
        // From here the adapter delivers taps to onItemClick and long presses to onItemLongClick.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes and empty result arrays skip the handling and go to super.
        if (requestCode == 2 && grantResults.length > 0) {
            // A grant returns here without reaching super and without dialing.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // False after a refusal means asking again will not show a dialog, so the settings
            // snackbar is shown. Otherwise the rationale snackbar offers another request.
            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                showSettingsSnackbar();
            } else {
                showPermissionRationale();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemClick(View view, int position) {
        Resources resources = getResources();
        // A fresh list is built for every tap. position indexes it, so it is valid only for 0..3
        // and only while the order matches onCreateView.
        List<Offer> offers = new ArrayList<>();
        String[] noms = {resources.getString(R.string.prestige_offer_1),
                resources.getString(R.string.prestige_offer_2),
                resources.getString(R.string.prestige_offer_3),
                resources.getString(R.string.prestige_offer_4)};
        String[] codes = {"*150*3*1", "*150*3*2", "*150*3*3", "*150*3*4"};
        String[] montants = getResources().getStringArray(R.array.prestige_amounts);

        int i = 0;
        while (i < noms.length) {
            Offer offer = new Offer(providerName, noms[i], codes[i], montants[i], icons[i]);
            offers.add(offer);
            Log.e("Nom forfait", noms[i]);
            i++;
        }

        // Example: the third row gives position 2 and the code "*150*3*3".
        String code = offers.get(position).getCode();
        dialNumber(code);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        String code;
        Resources resources = getResources();
        List<Offer> offers = new ArrayList<>();
        String[] noms = {resources.getString(R.string.prestige_offer_1),
                resources.getString(R.string.prestige_offer_2),
                resources.getString(R.string.prestige_offer_3),
                resources.getString(R.string.prestige_offer_4)};
        String[] codes = {"*150*3*1", "*150*3*2", "*150*3*3", "*150*3*4"};
        String[] montants = getResources().getStringArray(R.array.prestige_amounts);
        int i = 0;
        while (i < noms.length) {
            Offer offer = new Offer(providerName, noms[i], codes[i], montants[i], icons[i]);
            offers.add(offer);
            Log.e("Nom forfait", noms[i]);
            i++;
        }
        // No CALL_PHONE check happens here. Example: position 3 sends "*150*3*4#" to MyKeyboard
        // under "envoie".
        code = offers.get(position).getCode();
        String intentString = code + "#";
        Intent intent = new Intent(getContext(), MyKeyboard.class);
        intent.putExtra("envoie", intentString);
        startActivity(intent);
    }
}
