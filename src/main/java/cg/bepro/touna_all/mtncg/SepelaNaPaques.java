/*
 * Lists five offers, each with a fixed code and a hard-coded FCFA price, dialling the code on tap
 * and handing it to MyKeyboard on long press. onCreate, onItemClick and onItemLongClick each build
 * the same Offer list from string resources, codePres, price and itemIcons, so a row position maps
 * to the same offer in all three. Calls go through dial, which needs CALL_PHONE and otherwise
 * requests it with code 2 or shows a rationale first; onRequestPermissionsResult handles the
 * reply. Both snackbars are anchored on rootLayout.
 */
package cg.bepro.touna_all.mtncg;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;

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

public class SepelaNaPaques extends AppCompatActivity implements ItemClickListener, ItemLongClickListener
{
    /**
     * Set from R.id.rootLayoutSepela in onCreate, before any snackbar can be shown.
     */
    private LinearLayout rootLayout;

    /**
     * The outcome of this request arrives in onRequestPermissionsResult under the same code 2.
     */
    @TargetApi(23)
    private void requestCallPermission() {
        requestPermissions(new String[] {Manifest.permission.CALL_PHONE},
                2);
    }
    /**
     * Wraps dialcode in a tel: URI with UrlConstants.encodedHash appended; position 3's
     * "*145*4*2*1" gives "tel:*145*4*2*1" plus that suffix. ACTION_CALL places the call directly,
     * which is why CALL_PHONE is checked first; when it is missing, nothing is dialled or queued.
     */
    private void dial(String dialcode)
    {
        Intent intent =new Intent(Intent.ACTION_CALL);
        Uri dialuri = Uri.parse("tel:" + dialcode + UrlConstants.encodedHash);
        intent.setData(dialuri);
        if(androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            // True after a plain earlier denial, so the reason is explained first; false on a
            // first request and after a permanent denial.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE))
            {
                showPermissionRationale();
            }
            else
            {
                requestCallPermission();
            }
        }
        else
        {
            startActivity(intent);
        }
    }
    /**
     * Shown once the system no longer prompts for CALL_PHONE; the action opens this app's details
     * page in system settings.
     */
    private void showSettingsSnackbar()
    {
        final Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.permission_denied), Snackbar.LENGTH_LONG);

        // Opens the app's settings page
        snackbar.setAction(getString(R.string.settings), new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View v)
            {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        snackbar.show();
    }
    /**
     * The OK action re-issues the request; if the snackbar times out, nothing is requested.
     */
    private void showPermissionRationale()
    {
        final Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.permission_needed), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.ok), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                requestCallPermission();
            }
        });
        snackbar.show();
    }
    /**
     * Rebuilds the offers in onCreate's order so position picks the row the user tapped, then
     * dials it; positions outside 0 to 4 make get throw.
     */
    @Override
    public void onItemClick(android.view.View v, int position)
    {
        Resources res = getResources();
        List<Offer> stars = new ArrayList<>();
        String[] titre = new String[]{res.getString(R.string.sepela_off),
                res.getString(R.string.sepela_50),
                res.getString(R.string.sepela_100),
                res.getString(R.string.sepela_350),
                res.getString(R.string.sepela_1000)};
        // Entry i here and in titre, price and itemIcons describes one offer; all four arrays must
        // stay aligned and at least as long as titre, which sets the loop bound.
        String[] codePres = new String[]{"*145*4*1","*145*1*1","*145*1*2","*145*4*2*1","*145*4*2*2"};
        // Prices are literal strings, not resources, so they are the same in every device
        // language.
        String price[] =new String[]{"4000 / 5000 FCFA","50 FCFA","100 FCFA","348 FCFA","950 FCFA"};
        for (int i = 0; i < titre.length; i++)
        {
            stars.add(new Offer("SEPELA NA Paqu\u00eas", titre[i], codePres[i],price[i],itemIcons[i]));
            Log.e("Nom forfait",titre[i]);
        }
        String code = stars.get(position).getCode();
        dial(code);
    }

    /**
     * Sends the code plus a literal "#" to MyKeyboard under the extra "envoie" instead of calling,
     * so no permission is needed; position 1 sends "*145*1*1#".
     */
    @Override
    public void onItemLongClick(android.view.View v, int position)
    {
        Resources res = getResources();
        List<Offer> stars = new ArrayList<>();
        String[] titre = new String[]{res.getString(R.string.sepela_off),
                res.getString(R.string.sepela_50),
                res.getString(R.string.sepela_100),
                res.getString(R.string.sepela_350),
                res.getString(R.string.sepela_1000)};
        String[] codePres = new String[]{"*145*4*1","*145*1*1","*145*1*2","*145*4*2*1","*145*4*2*2"};
        String price[] =new String[]{"4000 / 5000 FCFA","50 FCFA","100 FCFA","348 FCFA","950 FCFA"};
        for (int i = 0; i < titre.length; i++)
        {
            stars.add(new Offer("SEPELA NA Paqu\u00eas", titre[i], codePres[i],price[i],itemIcons[i]));
            Log.e("Nom forfait",titre[i]);
        }
        String code = stars.get(position).getCode();
        Intent intent =  new Intent(getApplicationContext(), MyKeyboard.class);
        intent.putExtra("envoie",code + "#");
        startActivity(intent);
    }
    /**
     * Five entries, one per offer; as an instance field initializer it is ready before onCreate
     * and the handlers use it.
     */
    int[] itemIcons = {
            R.drawable.chat,
            R.drawable.chat,
            R.drawable.chat,
            R.drawable.chat,
            R.drawable.chat
    };

    /**
     * Sets up the toolbar with a back arrow, stores rootLayout, then binds the five offers with
     * this activity as both tap and long-press listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sepela_na_paques);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        rootLayout = (LinearLayout) findViewById(R.id.rootLayoutSepela);

        Resources res = getResources();
        List<Offer> stars = new ArrayList<>();
        String[] titre = new String[]{res.getString(R.string.sepela_off),
                                      res.getString(R.string.sepela_50),
                                      res.getString(R.string.sepela_100),
                                      res.getString(R.string.sepela_350),
                                      res.getString(R.string.sepela_1000)};
        String[] codePres = new String[]{"*145*4*1","*145*1*1","*145*1*2","*145*4*2*1","*145*4*2*2"};
        String price[] =new String[]{"4000 / 5000 FCFA","50 FCFA","100 FCFA","348 FCFA","950 FCFA"};
        for (int i = 0; i < titre.length; i++)
        {
            stars.add(new Offer("SEPELA NA Paqu\u00eas", titre[i], codePres[i],price[i],itemIcons[i]));
            Log.e("Nom forfait",titre[i]);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_sepela) ;
        ForfaitAdapter adapter = new ForfaitAdapter(getApplicationContext(), stars);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }
    /**
     * Handles only code 2 with a non-empty result; a grant returns before super is called and does
     * not dial, while a denial shows the settings snackbar if the system will no longer prompt and
     * the rationale otherwise.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            else
            {
                if(!shouldShowRequestPermissionRationale(permissions[0]))
                {
                    // Point the user to the app settings
                    showSettingsSnackbar();
                }
                else {
                    // Offer to ask for the permission again
                    showPermissionRationale();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
