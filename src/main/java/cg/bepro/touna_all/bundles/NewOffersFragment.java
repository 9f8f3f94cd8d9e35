/*
 * Lists three new-offer plans in a RecyclerView and places a phone call to a row's dial code when
 * that row is tapped. onCreateView builds the Offer list and routes the adapter's click and
 * long-click callbacks back to this fragment. A tap goes through dial, which checks CALL_PHONE. If
 * the permission is missing, dial saves the code in pendingCode and either shows a rationale
 * snackbar or requests the permission. The result, matched by request code 2, resumes the saved
 * dial on grant or shows a snackbar on denial. A long press opens MyKeyboard with the code plus
 * "#".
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

public class NewOffersFragment extends Fragment implements ItemClickListener, ItemLongClickListener {
    /**
     * Snackbar anchor, assigned in onCreateView, so the snackbars can only be shown once the view
     * exists.
     */
    private LinearLayout container;
    /**
     * Code held while the permission prompt is open, so onRequestPermissionsResult can finish the
     * same call after a grant.
     */
    private String pendingCode;
    String categoryName = "Forfait Nouvelles offres";
    /**
     * Parallel with prices and iconResIds by index; the click handlers read these fields, so entry
     * i must match the code onCreateView shows on row i.
     */
    private String[] dialCodes = new String[]{"*125*2*5*1*5*1", "*125*2*5*1*5*2", "*125*2*5*1*5*3"};
    private int[] iconResIds = new int[]{R.drawable.icon, R.drawable.icon, R.drawable.icon};
    private String[] prices = new String[]{"67 500 FCFA", "35 000 FCFA", "16 000 FCFA"};

    /**
     * Calls at once when CALL_PHONE is held; otherwise it defers through the permission flow and
     * starts no call on this pass.
     */
    private void dial(String numero) {
        Intent dialIntent = new Intent(Intent.ACTION_CALL);
        // The dial string is used as given, with only UrlConstants.encodedHash appended after it.
        dialIntent.setData(Uri.parse("tel:" + numero + UrlConstants.encodedHash));
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Saved before either branch, so a later grant from the rationale snackbar or the
            // direct request can still dial it.
            pendingCode = numero;
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                showRationaleSnackbar();
            } else {
                requestCallPermission();
            }
        } else startActivity(dialIntent);
    }

    /**
     * Request code 2 is the value onRequestPermissionsResult checks; both must change together.
     */
    final void requestCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    /**
     * Shown when a denial came with no rationale to offer, so the action is labelled with
     * R.string.settings instead of a retry.
     */
    private void showPermissionDeniedSnackbar() {
        Snackbar snackbar = Snackbar.make(this.container, getString(R.string.permission_call_denied), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.settings), new NewOffersDeniedActionListener(this));
        snackbar.show();
    }

    /**
     * The OK action asks for the permission again through NewOffersRetryListener.
     */
    private void showRationaleSnackbar() {
        Snackbar snackbar = Snackbar.make(this.container, getString(R.string.permission_rationale), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.ok), new NewOffersRetryListener(this));
        snackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View special = inflater.inflate(R.layout.fragment_new_offers, container, false);
        Resources resources = getActivity().getResources();
        List<Offer> newoffers = new ArrayList();
        String[] nomOffers = new String[]{resources.getString(R.string.package2gig), resources.getString(R.string.package1gig), resources.getString(R.string.package4gig)};
        // Local copies with the same values as the fields; keep both in step, since taps resolve
        // codes from the fields.
        String[] dialCodes = new String[]{"*125*2*5*1*5*1", "*125*2*5*1*5*2", "*125*2*5*1*5*3"};
        String[] prices = new String[]{"67 500 FCFA", "35 000 FCFA", "16 000 FCFA"};
        int[] icons = new int[]{R.drawable.icon, R.drawable.icon, R.drawable.icon};
        for (int i = 0; i < nomOffers.length; i++) {
            newoffers.add(new Offer("Forfait Nouvelles offres", nomOffers[i], dialCodes[i], prices[i], icons[i]));
            Log.e("Nom Option", "Forfait Nouvelles offres");
        }
        // Must be set before any tap, because both snackbars anchor to this layout.
        this.container = (LinearLayout) special.findViewById(R.id.offerSpecialPlansContainer);
        RecyclerView recyclerView = (RecyclerView) special.findViewById(R.id.offerSpecialPlans);
        ForfaitAdapter adapter = new ForfaitAdapter(getActivity(), newoffers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        // Taps and long presses on rows come back to onItemClick and onItemLongClick with the row
        // position.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        return special;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults (an interrupted prompt) is skipped here and only passed on to
        // super.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is now held, so dial takes its direct branch and starts the call.
                dial(pendingCode);
                return;
            }
            // With no rationale to show after a denial, a plain retry would not help, so the
            // settings snackbar is used.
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
        Resources resources = getActivity().getResources();
        String[] nomOffers = new String[]{resources.getString(R.string.package2gig), resources.getString(R.string.package1gig), resources.getString(R.string.package4gig)};
        List<Offer> newoffers = new ArrayList();
        for (int i = 0; i < nomOffers.length; i++) {
            newoffers.add(new Offer(this.categoryName, nomOffers[i], this.dialCodes[i], this.prices[i], this.iconResIds[i]));
            Log.e("Nom Option", this.categoryName);
        }
        // Position indexes the rebuilt list, e.g. position 1 dials "*125*2*5*1*5*2" (35 000 FCFA);
        // only positions 0 to 2 exist.
        dial(newoffers.get(position).getCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Resources resources = getActivity().getResources();
        String[] nomOffers = new String[]{resources.getString(R.string.package2gig), resources.getString(R.string.package1gig), resources.getString(R.string.package4gig)};
        List<Offer> newoffers = new ArrayList();
        for (int i = 0; i < nomOffers.length; i++) {
            newoffers.add(new Offer(this.categoryName, nomOffers[i], this.dialCodes[i], this.prices[i], this.iconResIds[i]));
            Log.e("Nom Option", this.categoryName);
        }
        String code = newoffers.get(position).getCode();
        Intent intent = new Intent(getContext(), MyKeyboard.class);
        // MyKeyboard receives the code with a literal "#" under the "envoie" extra, and no call is
        // placed here.
        intent.putExtra("envoie", code + "#");
        startActivity(intent);
    }
}
