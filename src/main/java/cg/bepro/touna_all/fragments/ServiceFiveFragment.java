/*
 * Shows three list entries, each tied to one USSD code; a tap dials the code directly and a long
 * press opens it in the MyKeyboard screen. Dialing needs CALL_PHONE. A tap made without it stores
 * its position in selectedPosition and asks for the permission, and onRequestPermissionsResult
 * replays that tap once access is granted. A refusal leads to one of two snackbars: one asks
 * again, the other opens the app's system settings page. Request code 2 links each request to its
 * result.
 */
package cg.bepro.touna_all.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceFiveFragment extends Fragment implements AdapterView.OnItemClickListener {

    private LinearLayout root;
    /**
     * Intent extra key under which the long-press handler passes the code string to MyKeyboard.
     */
    private String extraKey = "envoie";
    /**
     * Position of the last tap that lacked permission, kept so the tap can be replayed after a
     * grant; it stays 0 until such a tap sets it.
     */
    private int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_serivce_five, container, false);
        ListView list = (ListView) view.findViewById(R.id.list_sms_ussd_five);
        root = view.findViewById(R.id.root_ussd_five);
        ArrayList<HashMap<String, String>> liste = new ArrayList<>();
        HashMap<String, String> elem = new HashMap<>();
        elem.put("text_item", getString(R.string.titre_srv_five));
        // SimpleAdapter treats a string bound to an ImageView as a resource id when it parses as
        // an integer, which is why the drawable id is stored as text.
        elem.put("image_item", String.valueOf(R.drawable.ic_new_ussd));
        liste.add(elem);
        HashMap<String, String> elem1 = new HashMap<>();
        elem1.put("text_item", getString(R.string.titre_srv_five_1));
        elem1.put("image_item", String.valueOf(R.drawable.ic_new_ussd));
        liste.add(elem1);
        HashMap<String, String> elem2 = new HashMap<>();
        elem2.put("text_item", getString(R.string.titre_srv_five_2));
        elem2.put("image_item", String.valueOf(R.drawable.ic_new_ussd));
        liste.add(elem2);
        // The key and view-id arrays pair up by index: text_item fills R.id.text_item and
        // image_item fills R.id.image_item in each element_liste row.
        list.setAdapter(new SimpleAdapter(getContext(), liste, R.layout.element_liste, new String[]{"text_item", "image_item"}, new int[]{R.id.text_item, R.id.image_item}));
        list.setOnItemClickListener(this);
        // A long press opens the code in the keyboard screen instead of dialing it
        list.setOnItemLongClickListener((parent, view1, position, id) -> {
            Intent launchKeyboard;
            // Returning true below consumes the long press, so the tap handler that dials is not
            // also triggered. A position outside 0 to 2 opens nothing but is still consumed.
            switch (position) {
                case 0:
                    launchKeyboard = new Intent(getContext(), MyKeyboard.class);
                    launchKeyboard.putExtra(extraKey, "*125*5*2#");
                    startActivity(launchKeyboard);
                    break;
                case 1:
                    launchKeyboard = new Intent(getContext(), MyKeyboard.class);
                    launchKeyboard.putExtra(extraKey, "*125*5*3#");
                    startActivity(launchKeyboard);
                    break;
                case 2:
                    launchKeyboard = new Intent(getContext(), MyKeyboard.class);
                    launchKeyboard.putExtra(extraKey, "*125*5*4#");
                    startActivity(launchKeyboard);
                    break;
            }
            return true;
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 2 with at least one entry are handled; an empty result
        // array, which an interrupted request can produce, is ignored.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Replays the stored tap. The null parent and view are harmless because
                // onItemClick reads only the position.
                onItemClick(null, null, selectedPosition, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                showSettingsSnackbar();
            } else {
                showPermissionRationale();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionRationale() {
        Snackbar snack= Snackbar.make(root, getString(R.string.titre_phone_permission), Snackbar.LENGTH_LONG);
        snack.setAction(getString(R.string.bouton_permission), view -> requestCallPermission());
        snack.show();
    }

    private void callCode2() {
        Intent i = new Intent("android.intent.action.CALL");
        // The dial URI ends the code with UrlConstants.encodedHash instead of the literal '#' used
        // in the keyboard extras.
        i.setData(Uri.parse("tel:*125*5*2" + UrlConstants.encodedHash));
        startActivity(i);
    }

    private void callCode3() {
        Intent i = new Intent("android.intent.action.CALL");
        i.setData(Uri.parse("tel:*125*5*3" + UrlConstants.encodedHash));
        startActivity(i);
    }

    private void callCode4() {
        Intent i = new Intent("android.intent.action.CALL");
        i.setData(Uri.parse("tel:*125*5*4" + UrlConstants.encodedHash));
        startActivity(i);
    }

    private void requestCallPermission() {
        // Code 2 must match the check in onRequestPermissionsResult, or the result is not handled.
        requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 2);
    }

    private void showSettingsSnackbar() {
        Snackbar snack = Snackbar.make(root, getString(R.string.titre_give_access_again), Snackbar.LENGTH_LONG);
        snack.setAction(getString(R.string.bouton_access), view -> {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // A package: URI built from this app's own package name opens its details page in
            // system settings.
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            startActivity(intent);
        });
        snack.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            selectedPosition = position;
            // After an earlier denial the snackbar explains the need first, and its button then
            // sends the actual request.
            if (shouldShowRequestPermissionRationale("android.permission.CALL_PHONE")) {
                showPermissionRationale();
            } else {
                requestCallPermission();
            }
        } else {
            // Positions 0, 1 and 2 dial the codes ending in 2, 3 and 4.
            switch (position) {
                case 0:
                    callCode2();
                    return;
                case 1:
                    callCode3();
                    return;
                case 2:
                    callCode4();
                    return;
                default:
                    return;
            }
        }
    }
}
