/*
 * Places a call to a code built from what the user types into the number field, but only once the
 * CALL_PHONE runtime permission is held. A tap on the floating button checks the permission. It
 * then either calls makeCall directly, shows a rationale snackbar, or requests the permission. The
 * answer comes back through onRequestPermissionsResult, which calls makeCall on a grant, or offers
 * a retry or the app settings screen on a refusal. numberInput and snackbarContainer are set in
 * onCreateView and must exist before any other method here runs.
 */
package cg.bepro.touna_all.dialer;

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

import androidx.annotation.NonNull;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.ui.UrlConstants;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class DialFragment extends androidx.fragment.app.Fragment {

    private EditText numberInput;
    private RelativeLayout snackbarContainer;

    /**
     * Reads the field fresh on each call, so after a permission round trip the text typed before
     * the prompt is still what gets dialed. An empty field only shows the no_input message.
     * Otherwise input "123" becomes the URI "tel:*136*123" followed by UrlConstants.encodedHash.
     */
    private void makeCall() {
        String main_number = numberInput.getText().toString();

        if (main_number.isEmpty()) {
            Snackbar.make(snackbarContainer, getString(R.string.no_input), Snackbar.LENGTH_LONG).show();
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:*136*"+ main_number + UrlConstants.encodedHash));
            startActivity(callIntent);
        }
        // Runs on both branches, so every attempt, successful or empty, leaves the field blank for
        // the next one.
        numberInput.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout
        View dialFragmentView = inflater.inflate(R.layout.fragment_dial, container, false);

        //Initialize views
        numberInput = dialFragmentView.findViewById(R.id.numberInput);
        snackbarContainer = dialFragmentView.findViewById(R.id.snackbar_container);
        // The button is only used inside this method, so it is kept as a local rather than a
        // field.
        FloatingActionButton fab = dialFragmentView.findViewById(R.id.fab);

        fab.setOnClickListener(click -> {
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
                makeCall();
            }

        });

        return dialFragmentView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCallPermission() {
        // Request code 2 must match the check in onRequestPermissionsResult; the user's answer
        // arrives later through that callback, not as a return value here.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is empty when the request is interrupted, so the length check guards the
        // [0] reads below; other request codes fall through to super only.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall();
            } else {
                // After a refusal, a false rationale flag means the system will no longer show the
                // prompt, so only the settings screen can grant it; true means a plain refusal
                // that can be asked again.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showSettingsSnackbar();
                } else {
                    showPermissionSnackbar();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionSnackbar() {
        // The OK action re-runs requestCallPermission, so the user can retry from the snackbar
        // without tapping the button again.
        Snackbar snackbar = Snackbar.make(snackbarContainer, getString(R.string.permission), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.ok), v -> requestCallPermission());
        snackbar.show();
    }

    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(snackbarContainer, getString(R.string.permission_cancel), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.turn_on), v -> {
            // Opens this app's own details page in system settings, identified by a
            // "package:<name>" URI, where the permission can be switched on by hand.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        snackbar.show();
    }
}
