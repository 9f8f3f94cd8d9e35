/*
 * Takes an amount, dials a USSD recharge code built from it through ACTION_CALL, and then logs an
 * analytics event. The confirm button checks CALL_PHONE first. Without the permission, it requests
 * it with code 2, directly or through a Snackbar prompt, and a grant in onRequestPermissionsResult
 * calls sendRecharge, which reads the amount field again at that point. rootLayout and amountInput
 * are set in onCreateView and used by every later step.
 */
package cg.bepro.touna_all.ussd.forms;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class CreditRechargeFragment extends Fragment
{
  private EditText amountInput;
  private RelativeLayout rootLayout;

  /**
   * TargetApi only tells lint the API level; request code 2 must match the case in
   * onRequestPermissionsResult.
   */
  @TargetApi(Build.VERSION_CODES.M)
  private void requestCallPermission()
  {
    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
  }

  /**
   * Used when a refusal can no longer be asked again; its action opens this app's settings page so
   * the permission can be switched on there.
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
   * Its OK action asks again, so the answer returns through onRequestPermissionsResult.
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

  /**
   * Builds tel:*556*<amount> followed by UrlConstants.encodedHash, so an amount of 500 gives
   * *556*500 plus that suffix; the field text is inserted as typed, and only emptiness is checked.
   */
  private void sendRecharge()
  {
    String amount = amountInput.getText().toString();
    // An empty field shows a hint and neither dials nor logs.
    if (amount.isEmpty())
    {
      Snackbar.make(rootLayout, getString(R.string.check_amount_field), Snackbar.LENGTH_LONG).show();
    }
    else
    {
      Intent intent = new Intent(Intent.ACTION_CALL);
      intent.setData(Uri.parse("tel:*556*" + amount + UrlConstants.encodedHash));

      startActivity(intent);
      // The event is sent only on the dialing branch; App.tracker is read as a static field and
      // must already be set when this runs.
      Tracker sTracker = App.tracker;

      sTracker.send(new HitBuilders.EventBuilder()
        .setCategory("Recharge Crédit")
        .setAction("Recharge Crédit")
        .setLabel("MTN Recharge Crédit")
        .build());

    }
    // The field is cleared on both branches. The no-permission path never reaches this method, so
    // the typed amount stays in the field until the grant callback calls sendRecharge and dials
    // it.
    amountInput.setText("");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View credit_recharge = inflater.inflate(R.layout.fragment_credit_recharge, container, false);

    amountInput = credit_recharge.findViewById(R.id.recharge_amount_input);
    rootLayout = credit_recharge.findViewById(R.id.creditRechargeLayout);

    FloatingActionButton confirmFab = credit_recharge.findViewById(R.id.fab_recharge_confirm);
    confirmFab.setOnClickListener(view ->
    {
      // Checked on each press; only when the permission is held does sendRecharge run at once.
      if (ContextCompat.checkSelfPermission(this.getContext(),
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
        sendRecharge();
      }

    });

    return credit_recharge;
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
          // Empty arrays mean the request was cancelled, and nothing further happens.
          break;
        }
        // On grant, the recharge goes ahead with the amount still in the field.
        if ((grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
          // permission was granted
          sendRecharge();
        }
        else
        {
          // No rationale allowed means a permanent denial, so the user is sent to settings;
          // otherwise the explanation prompt is shown again.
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
