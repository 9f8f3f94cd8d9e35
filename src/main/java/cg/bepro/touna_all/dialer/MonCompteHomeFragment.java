/*
 * Builds a list of account codes from three parallel string-array resources and dials the tapped
 * one, handling the CALL_PHONE permission along the way. onCreateView fills accountCodes and
 * registers this fragment as the adapter's click and long-click listener. A tap goes through dial,
 * which either starts the call or asks for permission; onRequestPermissionsResult then shows one
 * of two snackbars anchored in accountContainer. A long press instead hands the code to
 * MyKeyboard, and subclasses reuse all of this by passing other array ids.
 */
package cg.bepro.touna_all.dialer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

/** The "solde" tab of AirtelMonCompte: Airtel account codes kept in res/values/arrays.xml. */
public class MonCompteHomeFragment extends androidx.fragment.app.Fragment implements ItemClickListener, ItemLongClickListener {

    /**
     * Resource ids of three arrays read in parallel: entry i of each makes row i, so codes and
     * descriptions need at least as many entries as names or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int namesArray;
    private final int codesArray;
    private final int descriptionsArray;
    /**
     * Anchor for both snackbars; it is set in onCreateView, so the snackbars need the view created
     * first.
     */
    private LinearLayout accountContainer;
    /**
     * Rows in adapter order; click positions index straight into this list.
     */
    private List<Offer> accountCodes;

    /**
     * Public no-argument constructor for the framework to use when it creates or recreates the
     * fragment; it selects the solde arrays.
     */
    public MonCompteHomeFragment() {
        this(R.array.airtel_solde_names, R.array.airtel_solde_codes, R.array.airtel_solde_descriptions);
    }

    /**
     * Package-private so subclasses such as MonCompteSecondFragment can supply their own three
     * arrays.
     */
    MonCompteHomeFragment(int namesArray, int codesArray, int descriptionsArray) {
        this.namesArray = namesArray;
        this.codesArray = codesArray;
        this.descriptionsArray = descriptionsArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View accountView = inflater.inflate(R.layout.forfaits_menu, container, false);
        accountContainer = accountView.findViewById(R.id.snackbar_display);

        Resources resources = getResources();
        String[] names = resources.getStringArray(namesArray);
        String[] codes = resources.getStringArray(codesArray);
        String[] descriptions = resources.getStringArray(descriptionsArray);
        accountCodes = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Every row gets the label "Airtel" and the same flag drawable; only name, code and
            // description differ.
            accountCodes.add(new Offer("Airtel", names[i], codes[i], descriptions[i], R.drawable.flag_of_the_democratic_republic_of_the_congo));
        }

        RecyclerView accountRecyclerView = accountView.findViewById(R.id.menu_plans);
        ForfaitAdapter accountAdapter = new ForfaitAdapter(getContext(), accountCodes);
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        accountRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        accountRecyclerView.setAdapter(accountAdapter);
        // This fragment receives both taps and long presses, and the reported position maps
        // directly into accountCodes.
        accountAdapter.setOnItemClickListener(this);
        accountAdapter.setOnItemLongClickListener(this);
        return accountView;
    }

    private void dial(String code) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The code is followed by UrlConstants.encodedHash in the tel: URI.
        callIntent.setData(Uri.parse("tel:" + code + UrlConstants.encodedHash));
        // Without CALL_PHONE nothing is dialed, and the intent built above is dropped, so after
        // granting the user has to tap the row again.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                showPermissionSnackbar();
            } else {
                requestCallPermission();
            }
        } else {
            startActivity(callIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestCallPermission() {
        // Request code 2 is the value onRequestPermissionsResult checks for.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a denial of request 2 is handled here. A grant does nothing further, and a dialog
        // closed without an answer yields an empty grantResults, which skips the block.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // No rationale after a denial usually means the system will not ask again, so the user
            // is offered the settings page; otherwise the explanation is shown again.
            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                showSettingsSnackbar();
            } else {
                showPermissionSnackbar();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(accountContainer, getString(R.string.permission_cancel), Snackbar.LENGTH_LONG);
        // The action opens this app's details page in the system settings, where the permission
        // can be switched on.
        snackbar.setAction(getString(R.string.turn_on), v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(intent);
        });
        snackbar.show();
    }

    private void showPermissionSnackbar() {
        Snackbar snackbar = Snackbar.make(accountContainer, getString(R.string.permission), Snackbar.LENGTH_LONG);
        // OK asks again, and the answer comes back through onRequestPermissionsResult.
        snackbar.setAction(getString(R.string.ok), v -> requestCallPermission());
        snackbar.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        dial(accountCodes.get(position).getCode());
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Intent intent = new Intent(getContext(), MyKeyboard.class);
        // MyKeyboard gets the code with a plain "#" appended in the "envoie" extra, unlike dial,
        // which appends UrlConstants.encodedHash.
        intent.putExtra("envoie", accountCodes.get(position).getCode() + "#");
        startActivity(intent);
    }
}
