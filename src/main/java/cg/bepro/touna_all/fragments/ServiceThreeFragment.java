package cg.bepro.touna_all.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.a.h;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceThreeFragment extends h implements AdapterView.OnItemClickListener {

    private LinearLayout root;

    @Override
    public View a(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_service_three, container, false);
        ListView list = (ListView) view.findViewById(R.id.list_sms_ussd_three);
        root = view.findViewById(R.id.root_ussd_three);
        ArrayList<HashMap<String, String>> liste = new ArrayList<>();
        HashMap<String, String> elem = new HashMap<>();
        elem.put("text_item", a(R.string.titre_srv_three));
        elem.put("image_item", String.valueOf((int) R.drawable.ic_new_ussd));
        liste.add(elem);
        HashMap<String, String> elem1 = new HashMap<>();
        elem1.put("text_item", a(R.string.titre_srv_three_1));
        elem1.put("image_item", String.valueOf((int) R.drawable.ic_new_ussd));
        liste.add(elem1);
        HashMap<String, String> elem2 = new HashMap<>();
        elem2.put("text_item", a(R.string.titre_srv_three_2));
        elem2.put("image_item", String.valueOf((int) R.drawable.ic_new_ussd));
        liste.add(elem2);
        list.setAdapter(new SimpleAdapter(a_10(), liste, R.layout.element_liste, new String[]{"text_item", "image_item"}, new int[]{R.id.text_item, R.id.image_item}));
        list.setOnItemClickListener(this);
        // A long press opens the code in the keyboard screen instead of dialing it
        list.setOnItemLongClickListener((parent, view1, position, id) -> {
            Intent launchKeyboard1;
            switch (position) {
                case 0:
                    launchKeyboard1 = new Intent(a_10(), MyKeyboard.class);
                    launchKeyboard1.putExtra("envoie", "*125*3*1#");
                    a(launchKeyboard1);
                    break;
                case 1:
                    launchKeyboard1 = new Intent(a_10(), MyKeyboard.class);
                    launchKeyboard1.putExtra("envoie", "*125*3*2#");
                    a(launchKeyboard1);
                    break;
                case 2:
                    launchKeyboard1  = new Intent(a_10(), MyKeyboard.class);
                    launchKeyboard1 .putExtra("envoie", "*125*3*3#");
                    a(launchKeyboard1);
                    break;
            }
            return false;
        });
        return view;
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults[0] == 0) {
                callCode1();
                callCode2();
                callCode3();
            } else if (a_26(permissions[0])) {
                showSettingsSnackbar();
            } else {
                showPermissionRationale();
            }
        }
        super.a(requestCode, permissions, grantResults);
    }

    private void showPermissionRationale() {
        Snackbar snack = Snackbar.make(root, a(R.string.titre_phone_permission), 0);
        snack.setAction(a(R.string.bouton_permission), view -> requestCallPermission());
        snack.d();
    }

    private void callCode3() {
        Intent i = new Intent("android.intent.action.CALL");
        i.setData(Uri.parse("tel:*125*3*3" + UrlConstants.encodedHash));
        a(i);
    }

    private void requestCallPermission() {
        a(new String[]{"android.permission.CALL_PHONE"}, 2);
    }

    private void showSettingsSnackbar() {
        Snackbar snack = Snackbar.make(root, a(R.string.titre_give_access_again), 0);
        snack.setAction(a(R.string.bouton_access), view -> {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", a_10().getPackageName(), null));
            a(intent);
        });
        snack.d();
    }

    private void callCode1() {
        Intent i = new Intent("android.intent.action.CALL");
        i.setData(Uri.parse("tel:*125*3*1" + UrlConstants.encodedHash));
        a(i);
    }

    private void callCode2() {
        Intent i = new Intent("android.intent.action.CALL");
        i.setData(Uri.parse("tel:*125*3*2" + UrlConstants.encodedHash));
        a(i);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (androidx.core.a.a_2.a(a_10(), "android.permission.CALL_PHONE") != 0) {
            if (a_26("android.permission.CALL_PHONE")) {
                showPermissionRationale();
            } else {
                requestCallPermission();
            }
        } else {
            switch (position) {
                case 0:
                    callCode1();
                    return;
                case 1:
                    callCode2();
                    return;
                case 2:
                    callCode3();
                    return;
                default:
                    return;
            }
        }
    }
}
