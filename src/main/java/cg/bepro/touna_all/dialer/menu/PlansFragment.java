/*
 * Shows ten mobile-money offers in a list and lets the user run their USSD codes. onCreateView
 * builds one Offer per index from string resources, a description array, fixed codes and icons,
 * then hands the list to ForfaitAdapter with this fragment as both click and long-click listener.
 * A click rebuilds the same list and dials the chosen code, asking for CALL_PHONE first if it is
 * missing. A long click opens MyKeyboard with the code instead. A denied permission result shows a
 * snackbar anchored on the container view, so onCreateView must run before any snackbar can
 * appear.
 */
package cg.bepro.touna_all.dialer.menu;

import android.Manifest;
import android.annotation.TargetApi;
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

public class PlansFragment extends Fragment implements ItemClickListener, ItemLongClickListener {

   private LinearLayout container;

    /**
     * Passed as the first Offer argument for every item, so all ten entries share this label.
     */
    private String title = "Airtel Money";

    /**
     * Holds ten entries, one per offer; the build loops index it in step with names and codes.
     */
    private int[] iconIds = {R.drawable.ic_action_person_white, R.drawable.ic_action_person_white, R.drawable.ic_action_person_white, R.drawable.ic_action_person_white,
                R.drawable.ic_action_person_white, R.drawable.ic_action_person_white,  R.drawable.ic_action_person_white,  R.drawable.ic_action_person_white,
                R.drawable.ic_action_person_white, R.drawable.ic_action_person_white};


    /****************
     *
     * Method to make a call
     *
     ****************/
    private void dial(String operatorCode){

        Intent intent = new Intent(Intent.ACTION_CALL);
        // The code and UrlConstants.encodedHash are joined into a tel: URI. For position 0 the URI
        // starts with "tel:*128*2*1*1".
        intent.setData(Uri.parse("tel:" + operatorCode + UrlConstants.encodedHash));

        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){

            // When the rationale should be shown, a snackbar is displayed instead of the system
            // dialog. Here nothing requests the permission directly; the snackbar action, handled
            // by ShortCodePermissionListener, gets this fragment.
            if(shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                showPermissionRationale();
            }else{
                requestCallPermission();
            }
        }else{
            // Reached only when CALL_PHONE is already granted. On the other branches no call is
            // placed, and the user has to tap the item again.
            startActivity(intent);
        }
    }

    /**************
     *
     * Request the Call permission
     *
     **************/
    @TargetApi(23)
    final void requestCallPermission(){
        // Request code 2 is the value matched by case 2 in onRequestPermissionsResult below.
        // Fragment.requestPermissions routes the result back to this fragment.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    /******
     *
     * method to show the permission rationale
     *
     ******/
    private void showPermissionRationale(){
        Snackbar snackbar = Snackbar.make(container, getString(R.string.permission_rationale_snackbar_txt), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.grant), new ShortCodePermissionListener(this));
        snackbar.show();
    }

    /******
     *
     * method to point the user to the settings
     *
     ******/
    private void showSettingsSnackbar(){
        Snackbar snackbar = Snackbar.make(container, getString(R.string.permission_settings), Snackbar.LENGTH_LONG);
        // Used only after a denial when no rationale should be shown. The action is handled by
        // PlansSettingsListener.
        snackbar.setAction(getString(R.string.settings), new PlansSettingsListener(this));
        snackbar.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_plans, container, false);
        // The explicit this is needed because the ViewGroup parameter is also named container.
        // This LinearLayout is the anchor for both snackbars.
        this.container = (LinearLayout) view.findViewById(R.id.plans_container);

        Resources res = getResources();
        List<Offer> items = new ArrayList<>();

        // Extract The items names
        String [] items_Descriptions =  getResources().getStringArray(R.array.ussd_air_moov);

        // Index i ties together a name, a code, a description and an icon. For example, position 3
        // pairs money_3 with "*128*2*5*1". The loop runs items_Names.length (10) times, so the
        // ussd_air_moov array needs at least ten entries.
        String[] items_Names ={res.getString(R.string.money_0),res.getString(R.string.money_1),
                 res.getString(R.string.money_2), res.getString(R.string.money_3),res.getString(R.string.money_4)
                ,res.getString(R.string.money_5), res.getString(R.string.money_6),res.getString(R.string.money_7)
                ,res.getString(R.string.money_8),res.getString(R.string.money_9)};

        String[] forfaitCodes = {"*128*2*1*1","*128*2*1*2","*128*2*1*3","*128*2*5*1","*128*2*5*2",
                 "*128*2*5*3","*128*2*4*1","*128*2*4*2","*128*2*4*3","*128*2*4*4"};

        //Create one forfait Object per item extracted
        for(int i = 0; i < items_Names.length; i++){

            items.add(new Offer(title,items_Names[i], forfaitCodes[i], items_Descriptions[i], iconIds[i]));
            Log.e("Nom forfait", items_Names[i]);
        }

        // Rows keep the order of items, so an adapter position equals the index used in the click
        // handlers.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_plans);

        ForfaitAdapter adapter = new ForfaitAdapter(getContext(), items);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new DividerDecoration(getContext()));

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        return view;
    }

    /******
     *
     * Manage the result of the permission request
     *
     ******/
    @TargetApi(23)
    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        switch (requestCode){
            case 2:{
                // An empty result or a grant returns at once and skips the super call. Nothing is
                // dialed here after a grant.
                if(grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    return;
                }else{
                    // Checks the rationale state after the denial. True means the user can still
                    // be asked, so the grant snackbar is shown. Otherwise the settings snackbar is
                    // shown.
                    if (shouldShowRequestPermissionRationale(permissions[0])){

                        //Show snackbar
                        showPermissionRationale();

                    }else{
                        showSettingsSnackbar();
                    }
                }
                break;
            }
        }
        // Runs for other request codes, and after a denial once a snackbar is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemClick(View view, int position) {

        Resources res = getResources();
        List<Offer> items = new ArrayList<>();

        // Extract The items names
        String [] items_Descriptions =  getResources().getStringArray(R.array.ussd_air_moov);

        // These names, codes and the description array repeat those in onCreateView and
        // onItemLongClick. All three copies must stay identical so a position maps to the code of
        // the row shown.
        String[] items_Names ={res.getString(R.string.money_0),res.getString(R.string.money_1),
                res.getString(R.string.money_2), res.getString(R.string.money_3),res.getString(R.string.money_4)
                ,res.getString(R.string.money_5), res.getString(R.string.money_6),res.getString(R.string.money_7)
                ,res.getString(R.string.money_8),res.getString(R.string.money_9)};

        String[] forfaitCodes = {"*128*2*1*1","*128*2*1*2","*128*2*1*3","*128*2*5*1","*128*2*5*2",
                "*128*2*5*3","*128*2*4*1","*128*2*4*2","*128*2*4*3","*128*2*4*4"};

        //Create one forfait Object per item extracted
        for(int i = 0; i < items_Names.length; i++){

            items.add(new Offer(title,items_Names[i], forfaitCodes[i], items_Descriptions[i], iconIds[i]));
            Log.e("Nom forfait", items_Names[i]);
        }

        // The position comes from the adapter and indexes the rebuilt list; tapping row 5 dials
        // "*128*2*5*3".
        dial(items.get(position).getCode());
    }

    @Override
    public void onItemLongClick(View view, int position) {
        Resources res = getResources();
        List<Offer> items = new ArrayList<>();

        // Extract The items names
        String [] items_Descriptions =  getResources().getStringArray(R.array.ussd_air_moov);

        String[] items_Names ={res.getString(R.string.money_0),res.getString(R.string.money_1),
                res.getString(R.string.money_2), res.getString(R.string.money_3),res.getString(R.string.money_4)
                ,res.getString(R.string.money_5), res.getString(R.string.money_6),res.getString(R.string.money_7)
                ,res.getString(R.string.money_8),res.getString(R.string.money_9)};

        String[] forfaitCodes = {"*128*2*1*1","*128*2*1*2","*128*2*1*3","*128*2*5*1","*128*2*5*2",
                "*128*2*5*3","*128*2*4*1","*128*2*4*2","*128*2*4*3","*128*2*4*4"};

        //Create one forfait Object per item extracted
        for(int i = 0; i < items_Names.length; i++){

            items.add(new Offer(title,items_Names[i], forfaitCodes[i], items_Descriptions[i], iconIds[i]));
            Log.e("Nom forfait", items_Names[i]);
        }

        String message = items.get(position).getCode();

        Intent intent = new Intent(getContext(), MyKeyboard.class);
        // The code goes to MyKeyboard under the "envoie" key with a literal "#" appended, not
        // encodedHash. For position 9 the extra is "*128*2*4*4#".
        intent.putExtra("envoie", message+"#");
        startActivity(intent);

    }
}
