/*
 * Lists five fixed offers, each with a label from string resources and a dial code, and lets the
 * user act on one. A tap dials the selected code through an ACTION_CALL intent. If CALL_PHONE is
 * missing, it asks for it first and dials from onRequestPermissionsResult using the code stored in
 * requestedCode. A long press instead opens MyKeyboard with the code plus "#" passed under the
 * "envoie" extra. Snackbars anchored on secondLinearLayout respond to a refusal and offer either a
 * retry or a settings action.
 */
package cg.bepro.touna_all.airtelcg;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class AirtelPresse extends AppCompatActivity implements ItemClickListener, ItemLongClickListener {

    private LinearLayout snackbarAnchor;
    /**
     * Holds the code that is waiting for a permission result. callNumber sets it before asking,
     * and onRequestPermissionsResult dials it once permission is granted.
     */
    private String requestedCode;
    /**
     * Extra key under which onItemLongClick passes the code to MyKeyboard.
     */
    private String sendExtraKey = "envoie";
    String operatorName = "Airtel Presse";

    /**
     * Filled once in onCreate and handed to the adapter, so the positions the adapter reports
     * index this same list.
     */
    List<Offer> forfaits = new ArrayList<>();
    /**
     * One icon per offer; its five entries cover indexes 0 to 4 read by the loops over the five
     * formulas.
     */
    int forfaitIcons[] = {
            R.drawable.ic_call_white_24dp,
            R.drawable.ic_call_white_24dp,
            R.drawable.ic_call_white_24dp,
            R.drawable.ic_call_white_24dp,
            R.drawable.ic_call_white_24dp
    };

    private void callNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The dialled URI is "tel:" + code + UrlConstants.encodedHash; for example, code "*172*1"
        // gives "tel:*172*1" followed by that constant.
        intent.setData(Uri.parse("tel:" + number + UrlConstants.encodedHash));

        // Without CALL_PHONE the intent is not started. The code is saved so the call can go ahead
        // after the user answers the prompt.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestedCode = number;
            // When shouldShowRequestPermissionRationale is true, the rationale snackbar appears
            // first, and its retry action asks for the permission again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                showRationaleSnackbar();
            } else {
                requestCallPermission();
            }
        } else {
            startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestCallPermission() {
        // Request code 2 must match the case handled in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(snackbarAnchor,
                getString(R.string.denied_permission_message),
                Snackbar.LENGTH_LONG);

        // The action is an AirtelSettingsClickListener holding this activity, labelled with
        // R.string.go_settings.
        snackbar.setAction(getString(R.string.go_settings),
                new AirtelSettingsClickListener(this));

        snackbar.show();
    }

    private void showRationaleSnackbar() {
        Snackbar snackbar = Snackbar.make(snackbarAnchor,
                getString(R.string.require_permission_message),
                Snackbar.LENGTH_LONG);

        // Retry runs PresseClickListener, which calls requestCallPermission again.
        snackbar.setAction(getString(R.string.retry_message),
                new PresseClickListener(this));

        snackbar.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        Resources res = getResources();
        List<Offer> forfaits = new ArrayList<>();

        String dataset2_icons[] = getResources().getStringArray(R.array.presseColors);

        String dataset2_formulas[] = {
                res.getString(R.string.airtel_press_forfait1),
                res.getString(R.string.airtel_press_forfait2),
                res.getString(R.string.airtel_press_forfait3),
                res.getString(R.string.airtel_press_forfait4),
                res.getString(R.string.airtel_press_forfait5)
        };

        String dataset2_codes[] = {
                "*172*1",
                "*172*2",
                "*172*3",
                "*172*4",
                "*172*5",
        };

        for(int i = 0; i < dataset2_formulas.length; i++) {
            forfaits.add(new Offer(operatorName, dataset2_formulas[i], dataset2_codes[i], dataset2_icons[i], forfaitIcons[i]));
            Log.e("Nom forfait", dataset2_formulas[i]);
        }

        int pos = position;
        // The code comes from the field list built in onCreate, which is the list the adapter
        // shows, so the position maps to the tapped row.
        String codeTrans = this.forfaits.get(pos).getCode();
        callNumber(codeTrans);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Resources res = getResources();
        List<Offer> forfaits = new ArrayList<>();

        String dataset2_icons[] = getResources().getStringArray(R.array.presseColors);

        String dataset2_formulas[] = {
                res.getString(R.string.airtel_press_forfait1),
                res.getString(R.string.airtel_press_forfait2),
                res.getString(R.string.airtel_press_forfait3),
                res.getString(R.string.airtel_press_forfait4),
                res.getString(R.string.airtel_press_forfait5)
        };

        String dataset2_codes[] = {
                "*172*1",
                "*172*2",
                "*172*3",
                "*172*4",
                "*172*5",
        };

        for(int i = 0; i < dataset2_formulas.length; i++) {
            forfaits.add(new Offer(operatorName, dataset2_formulas[i], dataset2_codes[i], dataset2_icons[i], forfaitIcons[i]));
            Log.e("Nom forfait", dataset2_formulas[i]);
        }

        int pos = position;

        String code = this.forfaits.get(pos).getCode();
        Intent it = new Intent(getApplicationContext(), MyKeyboard.class);
        // For position 0 the extra is "*172*1#": the stored code with "#" appended.
        it.putExtra(this.sendExtraKey, code + "#");

        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_airtel_presse);


        Toolbar toolbar_menu = findViewById(R.id.toolbar_menu);

        setSupportActionBar(toolbar_menu);
        ActionBar moActionBar = getSupportActionBar();
        moActionBar.setDisplayHomeAsUpEnabled(true);
        moActionBar.setHomeAsUpIndicator(R.drawable.ic_back);

        snackbarAnchor = findViewById(R.id.secondLinearLayout);

        Resources res = getResources();

        // R.array.presseColors must hold at least five entries, because the loop reads index i of
        // this array, the formulas, the codes and forfaitIcons together for i from 0 to 4.
        String dataset2_icons[] = getResources().getStringArray(R.array.presseColors);

        String dataset2_formulas[] = {
                res.getString(R.string.airtel_press_forfait1),
                res.getString(R.string.airtel_press_forfait2),
                res.getString(R.string.airtel_press_forfait3),
                res.getString(R.string.airtel_press_forfait4),
                res.getString(R.string.airtel_press_forfait5)
        };

        String dataset2_codes[] = {
              "*172*1",
              "*172*2",
              "*172*3",
              "*172*4",
              "*172*5",
        };

        for(int i = 0; i < dataset2_formulas.length; i++) {
            forfaits.add(new Offer(operatorName, dataset2_formulas[i], dataset2_codes[i], dataset2_icons[i], forfaitIcons[i]));
            Log.e("Nom forfait", dataset2_formulas[i]);
        }

        RecyclerView moForfaitRecyclerView = findViewById(R.id.forfaitRecyclerView);
        // The adapter receives the field list itself, so the entries added above are exactly what
        // onItemClick and onItemLongClick index.
        ForfaitAdapter moForfaitAdaptater = new ForfaitAdapter(getApplicationContext(), forfaits);

        LinearLayoutManager moLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        moForfaitRecyclerView.setLayoutManager(moLinearLayoutManager);
        moForfaitRecyclerView.addItemDecoration(new DividerDecoration(getApplicationContext()));
        moForfaitRecyclerView.setAdapter(moForfaitAdaptater);

        moForfaitAdaptater.setOnItemClickListener(this);
        moForfaitAdaptater.setOnItemLongClickListener(this);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was interrupted. Control breaks out to
                // super without dialling or showing a snackbar.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With permission now granted, callNumber passes its check and starts the call
                    // for the saved code; returning here skips super.
                    callNumber(requestedCode);
                    return;
                }

                // A false rationale result right after a refusal means the system will not show
                // the prompt again. The user is therefore sent to the settings action instead of
                // offered a retry.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showSettingsSnackbar();
                } else {
                    showRationaleSnackbar();
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
