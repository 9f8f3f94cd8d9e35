/*
 * Shows a four-row menu of USSD codes. A tap dials the row's code with ACTION_CALL, and a long
 * press opens MyKeyboard with the code filled in. A tap first checks CALL_PHONE. If the permission
 * is missing, the tapped position is saved in selectedPosition and the permission is requested
 * with request code 2, either directly or through a Snackbar prompt. onRequestPermissionsResult
 * then replays onItemClick with the saved position when the permission is granted, or offers the
 * app's system settings page when the user can no longer be asked. rootLayout anchors every
 * Snackbar, so onCreateView must run before any prompt appears.
 */
package cg.bepro.touna_all.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

public class UssdMenuFragment extends Fragment implements AdapterView.OnItemClickListener
{
  /**
   * Anchor view for the Snackbar prompts; it is null until onCreateView has run.
   */
  private LinearLayout rootLayout;
  /**
   * Position of the last tap made without CALL_PHONE, kept so the grant callback can dial the same
   * row; it stays 0 until such a tap happens.
   */
  private int selectedPosition;

  /**
   * Shown after a refusal when no rationale may be shown, as after a permanent denial; its action
   * opens this app's details page in system settings, where CALL_PHONE can still be switched on.
   */
  private void showSettingsPrompt()
  {
    Snackbar settingsPrompt = Snackbar.make(rootLayout, getString(R.string.ask_for_permission_settings), Snackbar.LENGTH_LONG);
    settingsPrompt.setAction(getString(R.string.settings), view ->
    {
      final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The package scheme with this app's package name chooses which app's details page opens;
      // getContext() returns non-null only while the fragment is attached.
      i.setData(Uri.fromParts("package", this.getContext().getPackageName(), null));
      startActivity(i);
    });
    settingsPrompt.show();
  }

  /**
   * Explains why the call permission is needed; tapping OK asks again, so the flow ends once more
   * in onRequestPermissionsResult.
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
   * Each dial helper appends UrlConstants.encodedHash to its code and fires ACTION_CALL, which
   * places the call without a dialer screen and so needs CALL_PHONE already granted; onItemClick
   * checks this before calling any of them.
   */
  private void dialUssd707()
  {
    Intent i_call = new Intent(Intent.ACTION_CALL);
    i_call.setData(Uri.parse("tel:*707" + UrlConstants.encodedHash));
    startActivity(i_call);

  }

  private void dialUssd1252()
  {
    Intent i_call = new Intent(Intent.ACTION_CALL);
    i_call.setData(Uri.parse("tel:*125*1*2" + UrlConstants.encodedHash));
    startActivity(i_call);

  }

  private void dialUssd1259()
  {
    Intent i_call = new Intent(Intent.ACTION_CALL);
    i_call.setData(Uri.parse("tel:*125*1*9" + UrlConstants.encodedHash));
    startActivity(i_call);

  }

  private void dialUssd1257()
  {
    Intent i_call = new Intent(Intent.ACTION_CALL);
    i_call.setData(Uri.parse("tel:*125*1*7" + UrlConstants.encodedHash));
    startActivity(i_call);

  }

  /**
   * Request code 2 is what onRequestPermissionsResult matches; changing one side without the other
   * leaves the result unhandled.
   */
  private void requestCallPermission()
  {
    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View itemView = inflater.inflate(R.layout.ussd_sub_menu, container, false);

    ListView listView = itemView.findViewById(R.id.ussdsub_listview);
    rootLayout = itemView.findViewById(R.id.ussdSubMenuLayout);


    // Each row is a map from the adapter keys to values, and image_item holds the drawable id as a
    // string for SimpleAdapter to bind. The order in which rows are added fixes what positions 0
    // to 3 mean in both click handlers.
    ArrayList<HashMap<String, String>> listItem = new ArrayList<>();
    HashMap<String, String> map;

    map = new HashMap<>();
    map.put("text_item", getString(R.string.sub_member_account_balance));
    map.put("image_item", String.valueOf(R.drawable.gray_rect));
    listItem.add(map);

    map = new HashMap<>();
    map.put("text_item", getString(R.string.sub_member_number));
    map.put("image_item", String.valueOf(R.drawable.gray_rect));
    listItem.add(map);

    map = new HashMap<>();
    map.put("text_item", getString(R.string.sub_vitale));
    map.put("image_item", String.valueOf(R.drawable.gray_rect));
    listItem.add(map);

    map = new HashMap<>();
    map.put("text_item", getString(R.string.credit_share));
    map.put("image_item", String.valueOf(R.drawable.gray_rect));
    listItem.add(map);

    // The key and view id arrays pair by index: text_item binds to R.id.text and image_item to
    // R.id.img inside R.layout.menu_list.
    SimpleAdapter mSchedule = new SimpleAdapter(this.getContext(), listItem, R.layout.menu_list, new String[]{"text_item", "image_item"}, new int[]{R.id.text, R.id.img});
    listView.setAdapter(mSchedule);
    listView.setOnItemClickListener(this);

    // a long click opens the code in the keyboard screen instead of dialing it
    listView.setOnItemLongClickListener((parent, view, position, id) ->
    {
      // The code handed to MyKeyboard under the envoie extra ends with a literal #, while dialing
      // appends UrlConstants.encodedHash; positions match onItemClick, so position 1 gives
      // *125*1*7# here and dialUssd1257 on a tap.
      String val = "";
      switch (position)
      {
        case 0:
          Intent i_keyboard = new Intent(getContext(), MyKeyboard.class);
          val = "*125*1*2#";
          i_keyboard.putExtra("envoie", val);
          startActivity(i_keyboard);
          break;

        case 1:
          Intent i_keyboard7 = new Intent(getContext(), MyKeyboard.class);
          val = "*125*1*7#";
          i_keyboard7.putExtra("envoie", val);
          startActivity(i_keyboard7);
          break;

        case 2:
          Intent i_keyboard9 = new Intent(getContext(), MyKeyboard.class);
          val = "*125*1*9#";
          i_keyboard9.putExtra("envoie", val);
          startActivity(i_keyboard9);
          break;

        case 3:
          Intent i_keyboard_black = new Intent(getContext(), MyKeyboard.class);
          val = "*707#";
          i_keyboard_black.putExtra("envoie", val);
          startActivity(i_keyboard_black);
          break;

        default:
          break;
      }

      // Returning true consumes the long press.
      return true;
    });

    return itemView;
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
          // An empty result means the request was interrupted; nothing is dialed and no prompt
          // appears.
          break;
        }
        // On grant, the tap is replayed through onItemClick, whose permission check now passes, so
        // the saved row is dialed; the null view arguments are never read there.
        if ((grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {

          // permission was granted
          onItemClick(null, null, selectedPosition, 0);
        }
        else
        {
          // The rationale flag is false after a denial with "don't ask again", so only settings
          // can help; true means a plain denial, so the explanation prompt is offered again.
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
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
  {
    // Checked on every tap, because the permission can be revoked from settings at any time.
    if (ContextCompat.checkSelfPermission(this.getContext(),
      Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
    {

      // Permission is not granted
      selectedPosition = position;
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
      // With the permission held, positions 0 to 3 dial in row order; any other position falls
      // through to the empty default and does nothing.
      switch (position)
      {
        case 0:
          dialUssd1252();
          break;

        case 1:
          dialUssd1257();
          break;

        case 2:
          dialUssd1259();
          break;

        case 3:
          dialUssd707();
          break;

        default:
      }
    }
  }


}
