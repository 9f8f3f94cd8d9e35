/*
 * Dialer screen built around a number field that is prefilled from the launching intent. The user
 * can type into the field, fill it from a picked contact, dial it, or share it as text. Dialing
 * and picking each need a runtime permission, and both follow the same flow: check, optional
 * rationale snackbar, system request, then a result callback that either continues or points to
 * the settings page. Request code 1 is for contacts, 2 is for calling and 7 is for the contact
 * picker result. The two permission request methods are package-private so the snackbar listener
 * classes can call back into them.
 */
package cg.bepro.touna_all.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import cg.bepro.touna_all.R;

public class MyKeyboard extends AppCompatActivity {
    /**
     * Anchor for every snackbar; assigned in onCreate.
     */
    private LinearLayout rootLayout;
    private EditText numberInput;
    /**
     * Extra key read in onCreate to prefill the number, and read again when sharing the report.
     */
    private String phoneExtraKey = "envoie";

    static {
        // Runs once when the class loads, before any layout is inflated, so AppCompat can use
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestCallPermission(){
        String[] permissions = new String[] {Manifest.permission.CALL_PHONE};
        requestPermissions(permissions, 2);
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestContactsPermission(){
        String[] permissions = new String[] {Manifest.permission.READ_CONTACTS};
        requestPermissions(permissions, 1);
    }

    private void showSettingsSnackbar(){
        Snackbar settingsSnackbar = Snackbar.make(rootLayout,
                "Vous avez désactivé la permission",
                Snackbar.LENGTH_LONG);
        // Shown after a call-permission refusal with no rationale flag; SettingsClickListener
        // handles its action.
        settingsSnackbar.setAction("Paramètres" , new SettingsClickListener(this));
        settingsSnackbar.show();
    }

    /**
     * Contacts counterpart of the settings snackbar: a dialog whose button opens this app's
     * details page in system settings and then dismisses the dialog.
     */
    private void showSettingsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Vous avez désactivé la permission. Veuillez cliquer sur Paramètres, pour donner l'autorisation");
        builder.setPositiveButton("Paramètres", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            dialog.cancel();
        });
        builder.show();
    }

    /**
     * Explains why calling needs the permission; its action asks again through
     * CallPermissionClickListener.
     */
    private void showCallRationaleSnackbar(){
        Snackbar rationaleSnackbar = Snackbar.make(rootLayout,
                "Cette permission est nécessaire pour appeler",
                Snackbar.LENGTH_LONG);
        rationaleSnackbar.setAction("Activer" , new CallPermissionClickListener(this));
        rationaleSnackbar.show();
    }

    private void showContactsRationaleSnackbar(){
        Snackbar rationaleSnackbar = Snackbar.make(rootLayout,
                "Cette permission est nécessaire pour récupérer un contact du répertoire",
                Snackbar.LENGTH_LONG);
        rationaleSnackbar.setAction("Activer" , new ContactsPermissionClickListener(this));
        rationaleSnackbar.show();
    }

    /**
     * The picker is launched only when READ_CONTACTS is already granted; otherwise the user sees a
     * rationale or the system prompt and must tap again after granting. The picker's result
     * arrives in onActivityResult under code 7.
     */
    public void pickContact(){
        final Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        int contactsPermissionGiven = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if(contactsPermissionGiven != PackageManager.PERMISSION_GRANTED){
            if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)){
                showContactsRationaleSnackbar();
            }else {
                requestContactsPermission();
            }
        }else {
            startActivityForResult(contactIntent, 7);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void dialNumber(){
        // The empty check below runs on this raw text, before any encoding.
        final String number = numberInput.getText().toString();

        // In a tel: URI a raw '#' would start a fragment and cut the number short, so it is
        // percent-encoded: "*100#" becomes "tel:*100%23".
        String numberStr= number.replace("#","%23");
        if(number.isEmpty()){
            Toast.makeText(getApplicationContext(), "Veuillez saisir un numéro", Toast.LENGTH_SHORT).show();
        }else {
            final Intent callIntent = new Intent(Intent.ACTION_CALL);
            final String phoneNumberString = "tel:" + numberStr;
            callIntent.setData(Uri.parse(phoneNumberString));

            int callPermissionGiven = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

            // Without the permission nothing is dialed now; after a grant,
            // onRequestPermissionsResult calls this method again, and it rereads the field.
            if(callPermissionGiven != PackageManager.PERMISSION_GRANTED){
                if(shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                    showCallRationaleSnackbar();
                }else {
                    requestCallPermission();
                }
            }else {
                startActivity(callIntent);
            }
        }
    }

    @SuppressLint("Recycle")
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a successful pick under code 7 is handled; a cancelled picker changes nothing.
        if (reqCode == 7 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            // The first query reads the picked contact's ID and whether it has any phone number.
            Cursor c =  getContentResolver().query(contactData, null, null, null, null);
            if (c.moveToFirst()) {
                String id =c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                String hasPhone =c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is read as text and parsed; 1 means the contact has at least
                // one number.
                if (Integer.valueOf(hasPhone) == 1) {

                    // Find Phone Number
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[] {id},
                            null);

                    // Phone rows are filtered by the contact's ID; each row overwrites the field,
                    // so for a contact with several numbers the last row returned is the one left.
                    while (phones.moveToNext()) {
                        String number=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        numberInput.setText(number);
                    }
                    phones.close();
                }
            }
            c.close();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_keyboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);

        ImageView selectContact = findViewById(R.id.selection_contact);
        FloatingActionButton callButton = findViewById(R.id.call_fab);
        rootLayout = findViewById(R.id.keypad_scroll);
        numberInput = findViewById(R.id.number_input_keypad);
        // A missing extra gives null, and the field then shows empty text.
        String number = getIntent().getStringExtra(phoneExtraKey);
        numberInput.setText(number);

        selectContact.setOnClickListener(view -> pickContact());

        callButton.setOnClickListener(view -> dialNumber());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to be displayed in the action bar/
        getMenuInflater().inflate(R.menu.menu_keyboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent numberReportIntent;

        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        // The share item sends the text the screen was opened with rather than the typed number,
        // and any other non-home item shares the field's current content; both start ACTION_SEND
        // with plain text.
        if(item.getItemId() == R.id.action_share_report){
            String messageString = getIntent().getStringExtra(phoneExtraKey);
            numberReportIntent = new Intent(Intent.ACTION_SEND);
            numberReportIntent.setType("text/plain");
            numberReportIntent.putExtra(Intent.EXTRA_TEXT, messageString);
        }else {
            String text = numberInput.getText().toString();
            numberReportIntent = new Intent(Intent.ACTION_SEND);
            numberReportIntent.setType("text/plain");
            numberReportIntent.putExtra(Intent.EXTRA_TEXT, text);
        }

        startActivity(numberReportIntent);

        return super.onOptionsItemSelected(item);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results come from an interrupted request and are ignored.
        if (grantResults.length > 0) switch (requestCode) {
            case 1:
                // Contacts granted: only a confirmation toast, and the user taps the contact
                // button again to pick. On refusal without the rationale flag the prompt will not
                // appear again, so the settings dialog is shown; otherwise the rationale snackbar
                // offers to ask again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MyKeyboard.this,
                            getString(R.string.permission_contact_granted),
                            Toast.LENGTH_LONG).show();

                } else {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        showSettingsDialog();
                    } else {
                        showContactsRationaleSnackbar();
                    }
                }
                break;

            case 2:
                // Call granted: dialNumber runs again with whatever the field now holds. A refusal
                // picks the settings snackbar or the rationale snackbar in the same way as for
                // contacts.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    dialNumber();
                }else {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if(!showRationale){
                        showSettingsSnackbar();
                    }else {
                        showCallRationaleSnackbar();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
