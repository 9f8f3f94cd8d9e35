package cg.bepro.touna_all.airtelcg;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
 * Screen listing three Friends Chat offers. A tap dials the offer's code; a long press opens
 * MyKeyboard with the code prefilled.
 */
public class AirtelFriendsChat extends AppCompatActivity implements ItemClickListener, ItemLongClickListener {

    private LinearLayout container;

    String operatorName = "Airtel Friends Chat";

    // One Offer Object per item in the RecyclerView
    List<Offer> items = new ArrayList<>();


    // Icons and USSD codes for the forfait Objects

    private int[] iconIds = {R.drawable.ic_action_person_white,R.drawable.ic_action_person_white, R.drawable.ic_action_person_white};
    /**
     * Parallel to iconIds, the three friendschat names and the ussd_airtel_friends_chat array.
     * Every one needs at least three entries.
     */
    private String[] ussdCodes = new String[]{"*145*1","*145*2","*145*3"};

    /****************
     *
     * Method to make a call
     *
     ****************/
    private void dial(String operatorCode){

        Intent intent = new Intent(Intent.ACTION_CALL);
        // The code gets UrlConstants.encodedHash appended. For item 0 the URI is "tel:*145*1"
        // followed by that suffix.
        intent.setData(Uri.parse("tel:" + operatorCode + UrlConstants.encodedHash));

        // ACTION_CALL needs CALL_PHONE, a runtime permission from API 23 on. Without it
        // startActivity throws SecurityException.
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){

            // True only after an earlier plain denial. The snackbar then offers the request again
            // through its action.
            if(shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                showPermissionRationale();
            }else{
                requestCallPermission();
            }
        }else{
            // Only reached when the permission is already granted.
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

        // Request code 2 is the only one handled in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    /******
     *
     * method to show the permission rationale
     *
     ******/
    private void showPermissionRationale(){

        // Needs container from onCreate (friends_chat_container) as the anchor. A null view here
        // would fail.
        Snackbar snackbar = Snackbar.make(container, getString(R.string.permission_rationale_snackbar_txt), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.grant), new FriendsChatClickListener(this));
        snackbar.show();
    }

    /******
     *
     * method to point the user to the settings
     *
     ******/
    private void showSettingsSnackbar(){

        Snackbar snackbar = Snackbar.make(container, getString(R.string.permission_settings), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.settings), new AirtelSettingsClickListener(this));
        snackbar.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        Resources res = getResources();
        // This local list shadows the field filled in onCreate. It is rebuilt from resources, so
        // its order must match the field's.
        List<Offer> items = new ArrayList<>();

        // Extract The items names
        String[] items_Names ={res.getString(R.string.friendschat0), res.getString(R.string.friendschat1), res.getString(R.string.friendschat2)};

        // The string array must hold at least three entries, one per name, or the loop throws.
        String[] items_Description = getResources().getStringArray(R.array.ussd_airtel_friends_chat);

        //Create one forfait Object per item extracted
        for(int i = 0; i < items_Names.length; i++){

            items.add(new Offer(operatorName,items_Names[i], ussdCodes[i], items_Description[i], iconIds[i]));
            Log.e("Nom forfait", items_Names[i]);
        }

        // The position comes from the adapter, which holds the field list. This works only while
        // both lists are built identically.
        dial(items.get(position).getCode());

    }

    @Override
    public void onItemLongClick(View view, int position) {
        Resources res = getResources();
        List<Offer> items = new ArrayList<>();

        // Extract The items names
        String[] items_Names ={res.getString(R.string.friendschat0), res.getString(R.string.friendschat1), res.getString(R.string.friendschat2)};

        // The same resource array as onItemClick and onCreate. Changing one list without the
        // others shifts which offer a long press sends.
        String[] items_Description = getResources().getStringArray(R.array.ussd_airtel_friends_chat);

        //Create one forfait Object per item extracted
        for(int i = 0; i < items_Names.length; i++){

            items.add(new Offer(operatorName,items_Names[i], ussdCodes[i], items_Description[i], iconIds[i]));
            Log.e("Nom forfait", items_Names[i]);
        }

        String message = items.get(position).getCode();

        Intent intent = new Intent(getApplicationContext(), MyKeyboard.class);
        // The extra "envoie" carries the code with a literal "#". Item 1 gives "*145*2#".
        intent.putExtra("envoie", message+"#");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setContentView sert à configurer le design à afficher à la création de l'app
        setContentView(R.layout.activity_airtel_friends_chat);


        // Recuperation du widget Toolbar spécifique à notre application.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Après récuperation de Toolbar il faut l'associé à l'activité courante.
        setSupportActionBar(toolbar); // cette fonction est disponible dans la classe AppCompatActivity.

        // Not null here because setSupportActionBar has just installed the toolbar.
        ActionBar actionBar = getSupportActionBar();
        // L'ajout du getSupportActionBar permet d'ajouter un bouton retour
        actionBar.setDisplayHomeAsUpEnabled(true);
        // On permuter l'icon de Bouton
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_up);

        // La composant Widget nommé Container hérite du LinearLayout dans le fichier xml.

        // Relier le container java au container dans le xml
        this.container = (LinearLayout) findViewById(R.id.friends_chat_container); // ON recupere son contenu.

        // On declare une instance de la classe Resources
         Resources res = getResources();


        // Extract The items names
        String[] items_Names ={res.getString(R.string.friendschat0), res.getString(R.string.friendschat1), res.getString(R.string.friendschat2)};

        // Fills the field items, which the adapter keeps. The click handlers do not read this
        // list.
        String[] items_Description = getResources().getStringArray(R.array.ussd_airtel_friends_chat);

        //Create one forfait Object per item extracted
        for(int i = 0; i < items_Names.length; i++){

            items.add(new Offer(operatorName,items_Names[i], ussdCodes[i], items_Description[i], iconIds[i]));
            Log.e("Nom forfait", items_Names[i]);
        }

        // Configuration du reyclcler View Object
        RecyclerView recyclerView = findViewById(R.id.recycler_view_airtel_friendschat);
        // Configuration de l'Adapter View
        ForfaitAdapter adapter = new ForfaitAdapter(getApplicationContext(), items);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //Gestion de la marge entre les items du Reyclcler View
        recyclerView.addItemDecoration(new DividerDecoration(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        // This activity receives taps and long presses with the adapter position.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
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
                // A cancelled request (empty results) or a grant returns here without dialing. The
                // user has to tap the offer again.
                if(grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    return;
                }else{
                    // False after a denial means "don't ask again" is set. Only the settings
                    // screen can grant the permission then.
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
        // Not reached on the grant or empty path, which returns early.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
