/*
 * Lists three night data plans in a RecyclerView and calls a plan's dial code when its row is
 * tapped. onCreateView builds the Offers and hands row clicks and long clicks back to this
 * fragment. dial checks CALL_PHONE and, if it is missing, keeps the code in pendingCode and either
 * explains through a snackbar or requests the permission. onRequestPermissionsResult, keyed by
 * request code 2, re-runs the pending dial on grant and otherwise shows a rationale or settings
 * snackbar. A long press sends the code plus "#" to MyKeyboard.
 */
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

public class NightPlansFragment extends Fragment implements ItemClickListener, ItemLongClickListener {
    /**
     * Snackbar anchor, set in onCreateView before the list can be tapped.
     */
    private LinearLayout container;
    /**
     * Holds the code across the permission prompt so a grant can complete the same call.
     */
    private String pendingCode;
    /**
     * One icon per offer; its length must cover every index the loops use (three here).
     */
    private int[] iconResIds = new int[]{R.drawable.icon, R.drawable.icon, R.drawable.icon};

    /**
     * Calls at once when CALL_PHONE is granted; otherwise it records the code and defers to the
     * permission flow.
     */
    private void dial(String numero) {
        Intent dialIntent = new Intent(Intent.ACTION_CALL);
        dialIntent.setData(Uri.parse("tel:" + numero + UrlConstants.encodedHash));
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Stored before either branch, so both the rationale snackbar path and the direct
            // request can resume this code.
            pendingCode = numero;
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                showRationaleSnackbar();
            } else {
                requestCallPermission();
            }
        } else startActivity(dialIntent);
    }

    /**
     * The code 2 must match the check in onRequestPermissionsResult.
     */
    final void requestCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    /**
     * Used when a denial comes with no rationale to offer; its action is labelled
     * R.string.settings.
     */
    private void showPermissionDeniedSnackbar() {
        Snackbar snackbar = Snackbar.make(this.container, getString(R.string.permission_call_denied), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.settings), new NightPlansDeniedActionListener(this));
        snackbar.show();
    }

    /**
     * The OK action requests the permission again through NightPlansRetryListener.
     */
    private void showRationaleSnackbar() {
        Snackbar snackbar = Snackbar.make(this.container, getString(R.string.permission_rationale), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.ok), new NightPlansRetryListener(this));
        snackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int i;
        View day = inflater.inflate(R.layout.fragment_night_plans, container, false);
        this.container = (LinearLayout) day.findViewById(R.id.container_night);
        List<Offer> forfaits = new ArrayList();
        Resources resources = getActivity().getResources();
        String[] nomOffers = new String[]{resources.getString(R.string.jiboo650), resources.getString(R.string.jiboo2), resources.getString(R.string.jiboo10)};
        // These codes and prices are repeated in both click handlers; a row's index must map to
        // the same code in all three places.
        String[] dialCodes = new String[]{"*125*2*5*3*1", "*125*2*5*3*2", "*125*2*5*3*3"};
        String[] prices = new String[]{"650 FCFA", "2 000 FCFA", "10 000 FCFA"};
        for (i = 0; i < nomOffers.length; i++) {
            forfaits.add(new Offer("Forfait Internet Nuit", nomOffers[i], dialCodes[i], prices[i], this.iconResIds[i]));
            Log.e("Nom forfait", nomOffers[i]);
        }
        RecyclerView recyclerView = (RecyclerView) day.findViewById(R.id.offer_night);
        ForfaitAdapter adapter = new ForfaitAdapter(getActivity(), forfaits);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        // Routes row taps and long presses, with their positions, back to this fragment.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return day;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 with at least one result is handled; an empty result array just goes
        // to super.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // With the permission now granted, dial starts the call directly.
                dial(pendingCode);
                return;
            }
            // After a denial with no rationale to show, the settings snackbar is shown instead of
            // another retry.
            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                showPermissionDeniedSnackbar();
            } else {
                showRationaleSnackbar();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemClick(View view, int position) {
        List<Offer> forfaits = new ArrayList();
        Resources resources = getActivity().getResources();
        String[] nomOffers = new String[]{resources.getString(R.string.jiboo650), resources.getString(R.string.jiboo2), resources.getString(R.string.jiboo10)};
        String[] dialCodes = new String[]{"*125*2*5*3*1", "*125*2*5*3*2", "*125*2*5*3*3"};
        String[] prices = new String[]{"650 FCFA", "2 000 FCFA", "10 000 FCFA"};
        for (int i = 0; i < nomOffers.length; i++) {
            forfaits.add(new Offer("Forfait Internet Nuit", nomOffers[i], dialCodes[i], prices[i], this.iconResIds[i]));
            Log.e("Nom forfait", nomOffers[i]);
        }
        // For example, position 2 dials "*125*2*5*3*3" (10 000 FCFA); get throws for a position
        // outside 0 to 2.
        dial(forfaits.get(position).getCode());
    }

    @Override
    public void onItemLongClick(View view, int position) {
        List<Offer> forfaits = new ArrayList();
        Resources resources = getActivity().getResources();
        String[] nomOffers = new String[]{resources.getString(R.string.jiboo650), resources.getString(R.string.jiboo2), resources.getString(R.string.jiboo10)};
        String[] dialCodes = new String[]{"*125*2*5*3*1", "*125*2*5*3*2", "*125*2*5*3*3"};
        String[] prices = new String[]{"650 FCFA", "2 000 FCFA", "10 000 FCFA"};
        for (int i = 0; i < nomOffers.length; i++) {
            forfaits.add(new Offer("Forfait Internet Nuit", nomOffers[i], dialCodes[i], prices[i], this.iconResIds[i]));
            Log.e("Nom forfait", nomOffers[i]);
        }
        String code = forfaits.get(position).getCode();
        Intent intent = new Intent(getContext(), MyKeyboard.class);
        // MyKeyboard gets the code ending in a literal "#" under the "envoie" extra; nothing is
        // dialed here.
        intent.putExtra("envoie", code + "#");
        startActivity(intent);
    }
}
