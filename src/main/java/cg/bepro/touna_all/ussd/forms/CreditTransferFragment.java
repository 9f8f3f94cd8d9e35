/*
 * Takes an amount and a recipient number, which can be filled from a contact picker, and dials a
 * USSD transfer code through ACTION_CALL. The confirm button checks CALL_PHONE. When the
 * permission is held, the button calls sendTransfer and logs an analytics event. Otherwise it asks
 * for the permission with request code 2, and a grant in onRequestPermissionsResult calls
 * sendTransfer on the fields' current text. A contact pick returns through onActivityResult with
 * request code 1001 and writes the picked number into phoneInput.
 */
package cg.bepro.touna_all.ussd.forms;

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
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.myanalytics.App;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class CreditTransferFragment extends Fragment
{
  private RelativeLayout rootLayout;
  private EditText amountInput;
  private EditText phoneInput;

  @TargetApi(Build.VERSION_CODES.M)
  private void requestCallPermission()
  {
    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
  }

  /**
   * Builds tel:*444*<amount>*<phone>* followed by UrlConstants.encodedHash; an amount of 200 and a
   * phone of 061234567 give *444*200*061234567* plus that suffix.
   */
  private void sendTransfer()
  {
    String amount = amountInput.getText().toString();
    String phone = phoneInput.getText().toString();

    // If either field is empty, the amount hint is shown and no call is placed.
    if (amount.isEmpty() || phone.isEmpty())
    {
      Snackbar.make(rootLayout, getString(R.string.check_amount_field), Snackbar.LENGTH_LONG).show();
    }
    else
    {
      Intent intent = new Intent(Intent.ACTION_CALL);
      intent.setData(Uri.parse("tel:*444*" + amount + "*" + phone + "*" + UrlConstants.encodedHash));

      startActivity(intent);
    }

    // Both fields are cleared whether or not a call was placed, so a rejected entry has to be
    // typed again.
    amountInput.setText("");
    phoneInput.setText("");
  }

  /**
   * Shown after a permanent denial; its action opens this app's details page in system settings.
   */
  private void showSettingsPrompt()
  {
    Snackbar settingsPrompt = Snackbar.make(rootLayout, getString(R.string.ask_for_permission_settings), Snackbar.LENGTH_LONG);
    settingsPrompt.setAction(getString(R.string.settings), view ->
    {
      final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      i.setData(Uri.fromParts("package", this.getContext().getPackageName(), null));
      startActivity(i);
    });
    settingsPrompt.show();
  }

  /**
   * Its OK action repeats the request, and the answer comes back through
   * onRequestPermissionsResult.
   */
  private void showPermissionPrompt()
  {
    Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.ask_for_permission), Snackbar.LENGTH_LONG);
    snackbar.setAction(getString(R.string.ok), view ->
    {
      requestCallPermission();
    });
    snackbar.show();
  }

  @Override
  @SuppressLint("IntentReset")
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View credit_transfert = inflater.inflate(R.layout.fragment_credit_transfert, container, false);
    rootLayout = credit_transfert.findViewById(R.id.creditTransferLayout);

    ImageView contactsButton = credit_transfert.findViewById(R.id.select_number_button);

    amountInput = credit_transfert.findViewById(R.id.amount_input);
    phoneInput = credit_transfert.findViewById(R.id.phone_input);
    FloatingActionButton confirmFab = credit_transfert.findViewById(R.id.fab_confirm);

    confirmFab.setOnClickListener(view ->
    {
      if (ContextCompat.checkSelfPermission(getContext(),
        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        // Permission is not granted
      {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE))
        {
          showPermissionPrompt();
        }
        else
        {
          requestCallPermission();
        }
      }
      else
      {
        // The analytics event follows sendTransfer on this branch only; the grant callback calls
        // sendTransfer without logging.
        sendTransfer();
        // Build and send an Event.
        Tracker sTracker = App.tracker;

        sTracker.send(new HitBuilders.EventBuilder()
          .setCategory("Envoi Crédit")
          .setAction("Envoi Crédit")
          .setLabel("MTN Envoi Crédit")
          .build());
      }

    });

    contactsButton.setOnClickListener(view ->
    {
      // ACTION_PICK with the phone content type asks a contacts app for one phone entry; the
      // result comes back to onActivityResult under request code 1001.
      Uri uri = Uri.parse("content://contacts");
      Intent intent = new Intent(Intent.ACTION_PICK, uri);
      intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
      startActivityForResult(intent, 1001);
    });

    return credit_transfert;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful pick for this fragment's own request code is handled; a cancelled pick
    // leaves phoneInput unchanged.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
    {
      Uri contacts = data.getData();
      // The returned URI points at the picked phone row, and its NUMBER column is read from the
      // first row; getColumnIndexOrThrow throws if that column is absent.
      Cursor cursor = getContext().getContentResolver().query(contacts, null, null, null, null);
      if (cursor.moveToFirst())
      {
        String phone = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phoneInput.setText(phone);
      }
      // Closed whether or not a row was found.
      cursor.close();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
  {
    switch (requestCode)
    {
      case 2:
      {
        // If request is cancelled, the result arrays are empty
        if (grantResults.length == 0)
        {
          // A cancelled request leaves the form as it is.
          break;
        }
        // On grant, the transfer uses whatever is still in both fields.
        if ((grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
          // permission was granted
          sendTransfer();
        }
        else
        {
          // A permanent denial leads to settings; a plain denial shows the explanation prompt
          // again.
          if (!shouldShowRequestPermissionRationale(permissions[0]))
          {
            showSettingsPrompt();
          }
          else
          {
            showPermissionPrompt();
          }
        }
        break;
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }


}
