/*
 * Shows a list of two offers. Tapping an offer dials its code, and long-pressing one opens
 * MyKeyboard with the code plus "#". The offer list is built from parallel arrays of names, codes,
 * resource descriptions and planIcons. The click handlers rebuild that same list to turn an
 * adapter position back into a code. Dialing needs CALL_PHONE. When it is missing, the fragment
 * asks for it, and the result handler answers a denial with a Snackbar.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.listeners.ItemClickListener;
import cg.bepro.touna_all.listeners.ItemLongClickListener;
import cg.bepro.touna_all.adapters.DividerDecoration;
import cg.bepro.touna_all.adapters.ForfaitAdapter;
import cg.bepro.touna_all.adapters.Offer;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class ForfaitFragment extends Fragment implements ItemClickListener, ItemLongClickListener {

    /**
     * Anchor view for both Snackbars, set in onCreateView, so the Snackbar methods only work once
     * the view exists.
     */
    private LinearLayout planContainer;

    String operatorName="MTN PRESTIGE";

    /**
     * Places the call only when CALL_PHONE is already granted; otherwise it shows the rationale or
     * requests the permission, and the call is not placed in that pass.
     */
    private void dial(String planCode){
        Intent callIntent=new Intent(Intent.ACTION_CALL);
        // The offer code becomes a tel: URI with UrlConstants.encodedHash appended, e.g.
        // "tel:*150*2*2" followed by that constant.
        callIntent.setData(Uri.parse("tel:"+planCode+ UrlConstants.encodedHash));

        // Check if the Call permission is not granted
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // should we show an explanation?
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                // Show an explanation to the user asynchronously
                showPermissionRationale();
            } else {
                // No explanation needed; request the permission
                requestCallPermission();

                // The callback method gets the
                // result of the request.
            }
        } else {
            // Permission has already been granted
            startActivity(callIntent);
        }

    }
    /**
     * Package-private so listener classes in this package can re-trigger the request; request code
     * 2 must stay equal to the code tested in onRequestPermissionsResult.
     */
    final void requestCallPermission()
    {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                2);
    }
    /**
     * Indexed in parallel with the offer arrays, so it needs at least as many entries as
     * offerNames.
     */
    int[] planIcons = {
            R.drawable.ic_launcher_background,
            R.drawable.ic_launcher_background,
    };

    private void showPermissionDenied() {
        Snackbar snackbar = Snackbar.make(planContainer,
                getString(R.string.permission_denied),
                Snackbar.LENGTH_LONG);

        // The settings action receives this fragment as its listener target.
        snackbar.setAction(getString(R.string.settings),
                new PermissionDeniedActionListener(this));

        snackbar.show();
    }

    private void showPermissionRationale() {

        Snackbar snackbar = Snackbar.make(planContainer,
                getString(R.string.call_permission_rationale),
                Snackbar.LENGTH_LONG);
        // The OK action is handed this fragment so the tap can act on it.
        snackbar.setAction(getString(R.string.ok), new CallRetryListener(this));

        snackbar.show();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forfait, container, false);

        // Stored before anything else so the Snackbar helpers have a parent view.
        this.planContainer = (LinearLayout) rootView.findViewById(R.id.plan_container);
        Resources res=getResources();

        List<Offer> offers=new ArrayList<Offer>();
        String offerNames[]={res.getString(R.string.offer_name_one),
                res.getString(R.string.offer_name_two),

        };
        String offerCodes[]={
                "*150*2*1",
                "*150*2*2"
        };

        // Must hold at least offerNames.length items, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        String offerDescription[]=getResources().getStringArray(R.array.forfait_global_description);
        // Entry i of each array forms offer i, so list position i shows offerNames[i] and dials
        // offerCodes[i].
        for (int i=0;i<offerNames.length;i++){
            offers.add(new Offer(operatorName,offerNames[i],offerCodes[i],offerDescription[i],planIcons[i]));
            Log.e("Nom forfait",offerNames[i]);
        }
        RecyclerView recyclerView=(RecyclerView)rootView.findViewById(R.id.rv_forfait);
        ForfaitAdapter forfait_adapter=new ForfaitAdapter(getContext(),offers);


        RecyclerView.LayoutManager
                mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        recyclerView.setAdapter(forfait_adapter);

        // The adapter reports positions back to this fragment, which maps them to offers through a
        // rebuilt list.
        forfait_adapter.setOnItemClickListener(this);
        forfait_adapter.setOnItemLongClickListener(this);
        return rootView;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes, and an empty result from a cancelled request, fall through to
        // super.
        if (requestCode == 2 && grantResults.length > 0) {
            // On a grant it just returns; the user taps the offer again to dial.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission granted
                return;
            } else {
                // Rationale is false after a denial when the user chose not to be asked again, so
                // the settings action is offered instead of another request.
                if (!shouldShowRequestPermissionRationale(permissions[0])){
                    showPermissionDenied();
                }else {
                    showPermissionRationale();
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemClick(View view, int position) {
        Resources res=getResources();
        // Rebuilds the same list as onCreateView, so names and codes must stay in the same order
        // there or a tap dials a different offer.
        List<Offer> offers=new ArrayList<Offer>();
        String offerNames[]={
                res.getString(R.string.offer_name_one),
                res.getString(R.string.offer_name_two),
                };
        String offerCodes[]={
                "*150*2*1",
                "*150*2*2",
                };

        String offerDescription[]=getResources().getStringArray(R.array.forfait_global_description);
        for (int i=0;i<offerNames.length;i++){
            offers.add(new Offer(operatorName,offerNames[i],offerCodes[i],offerDescription[i],planIcons[i]));
            Log.e("Nom forfait",offerNames[i]);
        }

        // Position 1 gives "*150*2*2", which is then passed to dial.
        String planCode=offers.get(position).getCode();
        dial(planCode);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Resources res=getResources();
        List<Offer> offers=new ArrayList<Offer>();
        String offerNames[]={
                res.getString(R.string.offer_name_one),
                res.getString(R.string.offer_name_two),
            };
        String offerCodes[]={
                "*150*2*1",
                "*150*2*2",
            };

        String offerDescription[]=getResources().getStringArray(R.array.forfait_global_description);
        for (int i=0;i<offerNames.length;i++){
            offers.add(new Offer(operatorName,offerNames[i],offerCodes[i],offerDescription[i],planIcons[i]));
            Log.e("Nom forfait",offerNames[i]);
        }

        // Long press does not dial; it hands the code to MyKeyboard instead.
        String planCode=offers.get(position).getCode();
        Intent launchLauncherIntent=new Intent(getContext(), MyKeyboard.class);
        // Extra "envoie" carries the code plus a literal "#", e.g. "*150*2*1#" for position 0.
        launchLauncherIntent.putExtra("envoie",planCode+"#");
        startActivity(launchLauncherIntent);
    }
}
