/*
 * Offers one row that calls a fixed "*105" code on tap and, on long press, opens MyKeyboard with
 * "*105#". A tap runs dialMomo, which starts an ACTION_CALL only when CALL_PHONE is granted and
 * otherwise requests it with code 2 or first shows a rationale. onRequestPermissionsResult answers
 * a denial with the rationale again or a snackbar leading to app settings; the snackbars use
 * OpenSettingsAction or RequestPermissionAction as their action and are anchored on rootLayout,
 * set in onCreate.
 */
package cg.bepro.touna_all.mtncg;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.ui.MyKeyboard;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.material.snackbar.Snackbar;

public class MomoMTN extends AppCompatActivity
{

    private LinearLayout rootLayout;
    /**
     * Package-private and final instead of private, so other classes in this package can call it;
     * request code 2 matches the check in onRequestPermissionsResult.
     */
    @TargetApi(23)
    final void requestCallPermission() {
        requestPermissions(new String[] {Manifest.permission.CALL_PHONE},
                2);
    }

    private void showSettingsSnackbar()
    {
        final Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.permission_denied), Snackbar.LENGTH_LONG);

        // Opens the app's settings page
        snackbar.setAction(getString(R.string.settings), new OpenSettingsAction(this));
        snackbar.show();
    }
    private void showPermissionRationale()
    {
        final Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.permission_needed), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.ok), new RequestPermissionAction(this));
        snackbar.show();
    }
    /**
     * The URI is "tel:*105" followed by UrlConstants.encodedHash. The call starts only with
     * CALL_PHONE granted; a grant given later in the permission dialog does not dial, so the user
     * taps the row again.
     */
    private void dialMomo()
    {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri dial = Uri.parse("tel:*105" + UrlConstants.encodedHash);
        intent.setData(dial);
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE))
            {
                showPermissionRationale();
            }
            else
            {
                requestCallPermission();
            }
        }
        else {
            startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_momo_mtn) ;
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        rootLayout = (LinearLayout) findViewById(R.id.momo_rootLayout);
        LinearLayout mMomoCall =  findViewById(R.id.momo_call);
        mMomoCall.setOnClickListener(v -> dialMomo());
        // Returning true from the long-press lambda consumes the event, so a long press opens
        // MyKeyboard without also triggering the tap's dialMomo.
        mMomoCall.setOnLongClickListener(v ->
        {
            Intent intent =  new Intent(getApplicationContext(), MyKeyboard.class);
            intent.putExtra("envoie","*105#");
            startActivity(intent);
            return true;
        });
    }
    /**
     * Handles only code 2 with a non-empty result; a grant returns before super is called, and a
     * denial picks the settings or rationale snackbar by whether the system will still prompt.
     */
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
