/*
 * Lists four offers, each tied to a USSD code, in a RecyclerView. Tapping an offer dials its code
 * through ACTION_CALL, and a long press opens MyKeyboard with the code plus a literal #. Two
 * further entries open a dialog that takes a phone number, typed or picked from contacts, and
 * dials a prefix code followed by that number. Every dial goes through dialNumber, which checks
 * CALL_PHONE and requests it with code 2 when it is missing; the pending number is not kept, so
 * after a grant the user acts again. The offer list is rebuilt identically in onCreateView and in
 * both click handlers, which keeps positions in line with the adapter.
 */
package cg.bepro.touna_all.ussd.forms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import cg.bepro.touna_all.myanalytics.App;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class PlansFragment extends Fragment implements ItemClickListener, ItemLongClickListener
{
  /**
   * confirmButton, phoneInput and contactsButton are replaced each time a dialog opens, so they
   * refer to the most recent dialog, and onActivityResult writes into that dialog's phoneInput.
   */
  private FloatingActionButton confirmButton;
  private EditText phoneInput;
  private LinearLayout rootLayout;
  private ImageView contactsButton;

  /**
   * Six icons are declared, but the loops read only the first four, one per offer name; the array
   * needs at least as many entries as itemName.
   */
  private int[] planIcons =
    {
      R.drawable.moby_logo,
      R.drawable.moby_logo,
      R.drawable.moby_logo,
      R.drawable.moby_logo,
      R.drawable.moby_logo,
      R.drawable.moby_logo,
    };

  /**
   * Category passed into every Offer built in this class.
   */
  private String planCategory = "MTN Consultation Crédit";


  /**
   * Builds the tel URI from the code plus UrlConstants.encodedHash, so *555 becomes tel:*555
   * followed by that suffix. It dials only if CALL_PHONE is held; otherwise the intent is dropped
   * and only the permission flow starts.
   */
  private void dialNumber(String i)
  {

    Intent i_call = new Intent(Intent.ACTION_CALL);

    i_call.setData(Uri.parse("tel:" + i + UrlConstants.encodedHash));

    if (ContextCompat.checkSelfPermission(this.getContext(),
      Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
    {

      // Permission is not granted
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
      startActivity(i_call);
    }
  }

  @SuppressLint("IntentReset")
  private void showCallMeDialog()
  {
    // getContext() and getActivity() must be non-null, so the dialog can only be built while the
    // fragment is attached; the null parent leaves the layout params to the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    View insertDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.insert_number_dialog, null);
    builder.setView(insertDialogView);
    phoneInput = insertDialogView.findViewById(R.id.inserted_phone_number);
    confirmButton = insertDialogView.findViewById(R.id.fab_send);
    contactsButton = insertDialogView.findViewById(R.id.select_number_button);

    final AlertDialog dialog = builder.create();

    confirmButton.setOnClickListener(view ->
    {
      // trim() drops surrounding spaces, so a blank entry counts as empty; entering 061234567
      // dials *199*061234567 plus the suffix.
      String numberToSend = phoneInput.getText().toString().trim();
      if (numberToSend.isEmpty())
      {
        Toast.makeText(this.getContext(), getString(R.string.check_amount_field), Toast.LENGTH_LONG).show();
      }
      else
      {
        dialNumber("*199*" + numberToSend);

        // Logged whenever a number was entered, even if dialNumber only started the permission
        // flow.
        Tracker sTracker = App.tracker;
        sTracker.send(new HitBuilders.EventBuilder()
          .setCategory("Call Me")
          .setAction("Clique Call Me")
          .setLabel("MTN Call Me")
          .build());

      }
      // Cleared on both branches; the dialog itself stays open.
      phoneInput.setText("");
    });

    contactsButton.setOnClickListener(view ->
    {
      Uri uri = Uri.parse("content://contacts");
      Intent intent = new Intent(Intent.ACTION_PICK, uri);
      intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
      // The picked number comes back in onActivityResult under code 1001 and fills this dialog's
      // field through phoneInput.
      startActivityForResult(intent, 1001);
    });

    dialog.show();

  }

  @SuppressLint("IntentReset")
  private void showPay4MeDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    View insertDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.insert_number_dialog, null);
    builder.setView(insertDialogView);
    phoneInput = insertDialogView.findViewById(R.id.inserted_phone_number);
    confirmButton = insertDialogView.findViewById(R.id.fab_send);
    contactsButton = insertDialogView.findViewById(R.id.select_number_button);

    final AlertDialog dialog = builder.create();

    confirmButton.setOnClickListener(view ->
    {
      String numberToSend = phoneInput.getText().toString().trim();
      if (numberToSend.isEmpty())
      {
        Toast.makeText(this.getContext(), getString(R.string.check_amount_field), Toast.LENGTH_LONG).show();
      }
      else
      {
        // Same flow as the call-me dialog, with the prefix *120*.
        dialNumber("*120*" + numberToSend);

        Tracker sTracker = App.tracker;
        sTracker.send(new HitBuilders.EventBuilder()
          .setCategory("Pay4Me")
          .setAction("Clique Pay4Me")
          .setLabel("MTN Pay4Me")
          .build());
      }
      phoneInput.setText("");
    });

    contactsButton.setOnClickListener(view ->
    {
      Uri uri = Uri.parse("content://contacts");
      Intent intent = new Intent(Intent.ACTION_PICK, uri);
      intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
      startActivityForResult(intent, 1001);
    });

    dialog.show();

  }

  @TargetApi(Build.VERSION_CODES.M)
  private void requestCallPermission()
  {
    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
  }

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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View plans = inflater.inflate(R.layout.activity_plans, container, false);

    rootLayout = plans.findViewById(R.id.plansLayout);
    LinearLayout callMeLayout = plans.findViewById(R.id.fragment_call_me_layout);
    LinearLayout pay4meLayout = plans.findViewById(R.id.fragment_pay_me_layout);

    Resources res = getResources();

    List<Offer> offers = new ArrayList<>();
    // itemName, codes and descriptions are parallel arrays read with the same index;
    // plans_descriptions must hold at least four entries, or the loop throws.
    String[] itemName =
      {
        res.getString(R.string.forfait_25500),
        res.getString(R.string.forfait_conseil),
        res.getString(R.string.forfait_50500),
        res.getString(R.string.moby_money),
      };

    String[] codes =
      {
        "*555",
        "*125*1*6",
        "*555*4",
        "*135*8",
      };

    String[] descriptions = this.getResources().getStringArray(R.array.plans_descriptions);

    for (int i = 0; i < itemName.length; i++)
    {
      // Offer receives the category, name, code, description and icon for index i, in that order.
      offers.add(new Offer(planCategory, itemName[i], codes[i], descriptions[i], planIcons[i]));
      Log.e("Nom forfait", itemName[i]);
    }

    RecyclerView offerListingRecyclerView = plans.findViewById(R.id.listing_recycler_view);
    ForfaitAdapter adapter = new ForfaitAdapter(this.getContext(), offers);

    offerListingRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    offerListingRecyclerView.addItemDecoration(new DividerDecoration(this.getContext()));
    offerListingRecyclerView.setAdapter(adapter);

    // This fragment takes both click kinds; the position it receives indexes the offers list.
    adapter.setOnItemClickListener(this);
    adapter.setOnItemLongClickListener(this);

    callMeLayout.setOnClickListener(view ->
    {
      showCallMeDialog();
    });

    pay4meLayout.setOnClickListener(view ->
    {
      showPay4MeDialog();
    });

    return plans;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles a contact pick from either dialog; phoneInput is set by then because a dialog had to
    // be open to start the pick.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
    {
      Uri contacts = data.getData();
      // The first row's NUMBER column is copied into the current dialog's field, and the cursor is
      // closed after the read.
      Cursor cursor = getContext().getContentResolver().query(contacts, null, null, null, null);
      if (cursor.moveToFirst())
      {
        String phone = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phoneInput.setText(phone);
      }
      cursor.close();
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
  {
    switch (requestCode)
    {
      // Only a refusal is handled here; a grant or a cancelled request does nothing, and the dial
      // that triggered the request is not retried.
      case 2:
      {
        // If request is cancelled, the result arrays are empty
        if (grantResults.length > 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED))
        {
          // A permanent denial points to settings; a plain denial shows the explanation prompt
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

  @Override
  public void onItemClick(View view, int position)
  {
    // Rebuilds the same offers as onCreateView so the position picks the code shown in that row;
    // position 1 dials *125*1*6.
    Resources res = getResources();

    List<Offer> offers = new ArrayList<>();
    String[] itemName =
      {
        res.getString(R.string.forfait_25500),
        res.getString(R.string.forfait_conseil),
        res.getString(R.string.forfait_50500),
        res.getString(R.string.moby_money),
      };

    String[] codes =
      {
        "*555",
        "*125*1*6",
        "*555*4",
        "*135*8",
      };

    String[] descriptions = this.getResources().getStringArray(R.array.plans_descriptions);

    for (int i = 0; i < itemName.length; i++)
    {
      offers.add(new Offer(planCategory, itemName[i], codes[i], descriptions[i], planIcons[i]));
      Log.e("Nom forfait", itemName[i]);
    }

    // A position outside 0 to 3 would throw here.
    dialNumber(offers.get(position).getCode());

  }

  @Override
  public void onItemLongClick(View view, int position)
  {
    Resources res = getResources();

    List<Offer> offers = new ArrayList<>();
    String[] itemName =
      {
        res.getString(R.string.forfait_25500),
        res.getString(R.string.forfait_conseil),
        res.getString(R.string.forfait_50500),
        res.getString(R.string.moby_money),
      };

    String[] codes =
      {
        "*555",
        "*125*1*6",
        "*555*4",
        "*135*8",
      };

    String[] descriptions = this.getResources().getStringArray(R.array.plans_descriptions);

    for (int i = 0; i < itemName.length; i++)
    {
      offers.add(new Offer(planCategory, itemName[i], codes[i], descriptions[i], planIcons[i]));
      Log.e("Nom forfait", itemName[i]);
    }

    // Instead of dialing, the code with a literal # goes to MyKeyboard under the envoie extra, so
    // position 2 sends *555*4#; this path needs no call permission.
    String i = offers.get(position).getCode();

    Intent i_keyboard = new Intent(this.getContext(), MyKeyboard.class);
    i_keyboard.putExtra("envoie", i + "#");
    startActivity(i_keyboard);
  }

}
