/*
 * A form for an Airtel Money transfer: the recipient number, amount and PIN are joined into one
 * USSD string and dialed with ACTION_CALL once CALL_PHONE is held. The recipient can be typed or
 * picked from contacts. The contacts button starts a phone picker with request code 1001, and
 * onActivityResult copies the chosen number into the field. A separate menu card dials a fixed
 * menu code on tap, or opens MyKeyboard prefilled with that code on long press. Permission
 * requests use code 2, and refusals are answered with snackbars whose actions go through
 * TransferPermissionListener and TransferSettingsListener.
 */
package cg.bepro.touna_all.dialer.menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.myanalytics.App;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.material.snackbar.Snackbar;

public class MoMoTransferFragment extends androidx.fragment.app.Fragment {

    /**
     * Copied from the input fields on each send tap, just before transfer is called.
     */
    private String recipient;
    private String amount;
    private String pin;
    private EditText numberInput;
    private EditText amountInput;
    private EditText codeInput;
    /**
     * Anchor view for both permission snackbars.
     */
    private LinearLayout snackBarAnchor;

    @SuppressLint("IntentReset")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout
        View transferLayout = inflater.inflate(R.layout.transfer_menu, container, false);

        ImageView contactsButton = transferLayout.findViewById(R.id.choose_contact);
        numberInput = transferLayout.findViewById(R.id.momo_number);
        amountInput = transferLayout.findViewById(R.id.momo_amount);
        codeInput = transferLayout.findViewById(R.id.momo_code);
        snackBarAnchor = transferLayout.findViewById(R.id.snackbar_display);
        LinearLayout dialMenu = transferLayout.findViewById(R.id.menu_code);
        CardView sendButton = transferLayout.findViewById(R.id.transfer_button);

        contactsButton.setOnClickListener(v -> {
            // Intent.setType clears the data URI passed to the constructor, so the picker is
            // chosen by the phone-number MIME type alone; the IntentReset lint is suppressed for
            // that reset.
            Uri uri = Uri.parse("content://contacts");
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            intent.setType("vnd.android.cursor.dir/phone_v2");
            // Request code 1001 must match the check in onActivityResult.
            startActivityForResult(intent, 1001);
        });

        sendButton.setOnClickListener(v -> {
            // Values are only trimmed, not validated; an empty field becomes an empty segment
            // between the stars of the code.
            recipient = numberInput.getText().toString().trim();
            amount = amountInput.getText().toString().trim();
            pin = codeInput.getText().toString().trim();
            transfer(recipient, amount, pin);
        });

        dialMenu.setOnClickListener(l -> dialMenuCode());

        // Returning true consumes the long press, so the click listener does not also dial.
        dialMenu.setOnLongClickListener(lo ->{
            Intent intentMenuCode = new Intent(getContext(), MyKeyboard.class);
            intentMenuCode.putExtra("envoie", "*128*2*2*2#");
            startActivity(intentMenuCode);
            return true;
        });

        return transferLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with code 1001 is handled; a cancelled picker leaves the number
        // field as it was.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);

            if (cursor.moveToFirst()) {
                // Reads the first row's NUMBER column; getColumnIndexOrThrow throws if the
                // returned row has no such column.
                int numberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phoneNo = cursor.getString(numberIndex);
                numberInput.setText(phoneNo);
            }
            cursor.close();
        }
    }

    private void transfer(String recipient, String amount, String pin) {
        com.google.android.gms.analytics.Tracker tracker = App.tracker;
        // The analytics event is sent before the permission check, so it is recorded even when no
        // call is started.
        EventBuilder event = new EventBuilder();
        event.setCategory("Menu Transfert MoMo");
        event.setAction("Utilisateur dans le menu Transfert MoMo");
        event.setLabel("Utilisateur effectue le transfert de AIRTEL Money");
        tracker.send(event.build());

        Intent appCallTransferIntent = new Intent(Intent.ACTION_CALL);
        // For example, recipient "0611", amount "5000" and PIN "1234" give
        // "tel:*128*2*2*1*1*0611*5000*1234*2*" followed by UrlConstants.encodedHash.
        appCallTransferIntent.setData(Uri.parse("tel:*128*2*2*1*1*" + recipient + "*" + amount + "*" + pin + "*2*" + UrlConstants.encodedHash));
        //Check if CALL_PHONE permission has been granted
        //If not, ask for it. Say why it is needed if the need arises.
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                //User has already refused the permission, but we are explaining again why we need it.
                showPermissionSnackbar();
            } else {
                //Ask for the permission
                requestCallPermission();
            }
        } else {
            //Permission has already been granted so just call
            startActivity(appCallTransferIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                // A false rationale after a refusal means the prompt will not show again, so the
                // user is sent toward settings; otherwise a retry snackbar is shown.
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
        Snackbar snackbar = Snackbar.make(snackBarAnchor, getString(R.string.permission_cancel), Snackbar.LENGTH_LONG);
        // Delegates the action to TransferSettingsListener with this fragment.
        snackbar.setAction(getString(R.string.turn_on), new TransferSettingsListener(this));
        snackbar.show();
    }

    private void showPermissionSnackbar() {
        Snackbar snackbar = Snackbar.make(snackBarAnchor, getString(R.string.permission), Snackbar.LENGTH_LONG);
        // The OK action calls back into requestCallPermission through TransferPermissionListener.
        snackbar.setAction(getString(R.string.ok), new TransferPermissionListener(this));
        snackbar.show();
    }

    /**
     * Dials the fixed menu code "tel:*128*2*2*2" followed by UrlConstants.encodedHash, using the
     * same permission path as transfer.
     */
    private void dialMenuCode() {
        Intent codeIntent = new Intent(Intent.ACTION_CALL);
        codeIntent.setData(Uri.parse("tel:" + "*128*2*2*2" + UrlConstants.encodedHash));
        //Check if CALL_PHONE permission has been granted
        //If not, ask for it. Say why it is needed if the need arises.
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                //User has already refused the permission, but we are explaining again why we need it.
                showPermissionSnackbar();
            } else {
                //Ask for the permission
                requestCallPermission();
            }
        } else {
            //Permission has already been granted so just call
            startActivity(codeIntent);
        }
    }
}
