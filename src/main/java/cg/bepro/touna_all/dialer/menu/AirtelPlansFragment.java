/*
 * Lists nine Airtel Money USSD shortcuts and dials the one the user taps. onCreateView builds
 * Offer items from parallel arrays of names, codes, descriptions and icons, and gives them to a
 * ForfaitAdapter with this fragment as its click and long-click listener. A tap runs dial, which
 * starts an ACTION_CALL when CALL_PHONE is held. Otherwise dial remembers the code in
 * requestedCode so onRequestPermissionsResult can dial it after a grant. A long press opens
 * MyKeyboard with the code plus "#" instead. Refusals are handled with snackbars whose actions go
 * through PlansPermissionListener and PlansSettingsListener.
 */
package cg.bepro.touna_all.dialer.menu;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

public class AirtelPlansFragment extends androidx.fragment.app.Fragment implements ItemClickListener, ItemLongClickListener {

    private LinearLayout plansContainer;
    /**
     * Holds the code of the last tap that had to wait for the permission;
     * onRequestPermissionsResult dials it after a grant.
     */
    private String requestedCode;
    /**
     * Passed into every Offer as its operator label.
     */
    private String operatorName = "Airtel Money";
    /**
     * Nine icons, one per entry and paired by index with plansName; fewer than nine would make the
     * build loop throw ArrayIndexOutOfBoundsException.
     */
    private int[] planIcons = {R.drawable.flag_of_the_democratic_republic_of_the_congo, R.drawable.flag_of_the_democratic_republic_of_the_congo,
                                R.drawable.flag_of_the_democratic_republic_of_the_congo, R.drawable.flag_of_the_democratic_republic_of_the_congo,
                                R.drawable.flag_of_the_democratic_republic_of_the_congo, R.drawable.flag_of_the_democratic_republic_of_the_congo,
                                R.drawable.flag_of_the_democratic_republic_of_the_congo, R.drawable.flag_of_the_democratic_republic_of_the_congo,
                                R.drawable.flag_of_the_democratic_republic_of_the_congo};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View plansView = inflater.inflate(R.layout.forfaits_menu, container, false);
        // Anchor for both permission snackbars, so it must be found before any dial attempt.
        plansContainer = plansView.findViewById(R.id.snackbar_display);

        List<Offer> plans = new ArrayList<>();

        Resources resources = getResources();
        // Uses plans_description rather than the options screen's array; it must hold at least
        // nine entries in the same order as plansName.
        String[] plansDescription = getResources().getStringArray(R.array.plans_description);

        String[] plansName = {resources.getString(R.string.deposit),
                resources.getString(R.string.withdrawal),
                resources.getString(R.string.my_transaction), resources.getString(R.string.transfer),
                resources.getString(R.string.search_for_transfer_confirm),
                resources.getString(R.string.cancel_transfer_reject),
                resources.getString(R.string.go_to_momo_menu), resources.getString(R.string.deposit_cash_dealer),
                resources.getString(R.string.withdraw_cash_dealer)};

        // The last digit is the 1-based position, e.g. position 4 (search_for_transfer_confirm)
        // gives "*128*2*7*5".
        String[] plansCode = {"*128*2*7*1", "*128*2*7*2", "*128*2*7*3", "*128*2*7*4", "*128*2*7*5", "*128*2*7*6", "*128*2*7*7", "*128*2*7*8", "*128*2*7*9"};

        // Bounded by plansName.length (9); names, codes, descriptions and icons are all read with
        // the same index.
        for (int i = 0; i < plansName.length; i++) {
            plans.add(new Offer(operatorName, plansName[i], plansCode[i], plansDescription[i], planIcons[i]));
            Log.e("Nom forfait", plansName[i]);
        }

        RecyclerView plansRecyclerView = plansView.findViewById(R.id.menu_plans);
        ForfaitAdapter plansAdapter = new ForfaitAdapter(getContext(), plans);
        plansRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerDecoration decoration = new DividerDecoration(getContext());
        plansRecyclerView.addItemDecoration(decoration);

        // The click and long-click listeners set right after this hand row positions back to this
        // fragment.
        plansRecyclerView.setAdapter(plansAdapter);
        plansAdapter.setOnItemClickListener(this);
        plansAdapter.setOnItemLongClickListener(this);
        return plansView;
    }

    /**
     * Builds the call intent first and starts it only when permission is already held. Code
     * "*128*2*7*3" becomes "tel:*128*2*7*3" followed by UrlConstants.encodedHash.
     */
    private void dial(String code) {
        Intent appCallPlansIntent = new Intent(Intent.ACTION_CALL);
        appCallPlansIntent.setData(Uri.parse("tel:" + code + UrlConstants.encodedHash));
        //Check if CALL_PHONE permission has been granted
        //If not, ask for it. Say why it is needed if the need arises.
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Stored before the rationale check, so whichever path the user takes, a later grant
            // still knows what to dial.
            requestedCode = code;
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                //User has already refused the permission, but we are explaining again why we need it.
                showPermissionSnackbar();
            } else {
                //Ask for the permission
                requestCallPermission();
            }
        } else {
            //Permission has already been granted so just call
            startActivity(appCallPlansIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The length check covers an interrupted request, which delivers empty arrays; other
        // request codes go straight to super.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calls dial again with the saved code; with the permission now held, it starts
                // the call.
                dial(requestedCode);
            } else {
                // No rationale after a refusal means the system prompt is no longer available, so
                // only the settings route remains; otherwise a retry is offered.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showSettingsSnackbar();
                } else {
                    showPermissionSnackbar();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(plansContainer, getString(R.string.permission_cancel), Snackbar.LENGTH_LONG);
        // The action is delegated to PlansSettingsListener with this fragment.
        snackbar.setAction(getString(R.string.turn_on), new PlansSettingsListener(this));
        snackbar.show();
    }

    private void showPermissionSnackbar() {
        Snackbar snackbar = Snackbar.make(plansContainer, getString(R.string.permission), Snackbar.LENGTH_LONG);
        // The OK action goes through PlansPermissionListener back to requestCallPermission.
        snackbar.setAction(getString(R.string.ok), new PlansPermissionListener(this));
        snackbar.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        Resources resources = getResources();
        List<Offer> plans = new ArrayList<>();
        String[] plansDescription = getResources().getStringArray(R.array.plans_description);

        //Creation du forfait
        String[] plansName = {resources.getString(R.string.deposit),
                resources.getString(R.string.withdrawal),
                resources.getString(R.string.my_transaction), resources.getString(R.string.transfer),
                resources.getString(R.string.search_for_transfer_confirm),
                resources.getString(R.string.cancel_transfer_reject),
                resources.getString(R.string.go_to_momo_menu), resources.getString(R.string.deposit_cash_dealer),
                resources.getString(R.string.withdraw_cash_dealer)};

        String[] plansCode = {"*128*2*7*1", "*128*2*7*2", "*128*2*7*3", "*128*2*7*4", "*128*2*7*5", "*128*2*7*6", "*128*2*7*7", "*128*2*7*8", "*128*2*7*9"};

        for (int i = 0; i < plansName.length; i++) {
            plans.add(new Offer(operatorName, plansName[i], plansCode[i], plansDescription[i], planIcons[i]));
            Log.e("Nom forfait", plansName[i]);
        }
        String code = plans.get(position).getCode();
        // The tap follows the same permission path as any other dial.
        dial(code);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Resources resources = getResources();
        List<Offer> plans = new ArrayList<>();
        String[] plansDescription = getResources().getStringArray(R.array.plans_description);

        //Creation du forfait
        String[] plansName = {resources.getString(R.string.deposit),
                resources.getString(R.string.withdrawal),
                resources.getString(R.string.my_transaction), resources.getString(R.string.transfer),
                resources.getString(R.string.search_for_transfer_confirm),
                resources.getString(R.string.cancel_transfer_reject),
                resources.getString(R.string.go_to_momo_menu), resources.getString(R.string.deposit_cash_dealer),
                resources.getString(R.string.withdraw_cash_dealer)};

        String[] plansCode = {"*128*2*7*1", "*128*2*7*2", "*128*2*7*3", "*128*2*7*4", "*128*2*7*5", "*128*2*7*6", "*128*2*7*7", "*128*2*7*8", "*128*2*7*9"};

        for (int i = 0; i < plansName.length; i++) {
            plans.add(new Offer(operatorName, plansName[i], plansCode[i], plansDescription[i], planIcons[i]));
            Log.e("Nom forfait", plansName[i]);
        }
        String code = plans.get(position).getCode();
        Intent intent = new Intent(getContext(), MyKeyboard.class);
        intent.putExtra("envoie", code + "#");
        startActivity(intent);
    }
}
