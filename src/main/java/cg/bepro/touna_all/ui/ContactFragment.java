/*
 * Contact screen with two cards. Tapping a card or one of its social icons opens a fixed web
 * address, and each call icon dials a fixed service number. Calling needs CALL_PHONE, so a tap
 * first checks the permission, then shows a rationale snackbar or asks the system directly, and
 * records which icon was tapped in mtnChosen. onRequestPermissionsResult dials the remembered
 * number when the permission is granted. On denial it offers a snackbar that either asks again or
 * opens the app's settings. Every snackbar anchors on anchorView, which exists only after
 * onCreateView.
 */
package cg.bepro.touna_all.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularimageview.CircularImageView;

import cg.bepro.touna_all.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactFragment extends Fragment {
    /**
     * Scroll container from the inflated layout; every snackbar in this fragment is anchored on
     * it.
     */
    private LinearLayout anchorView;
    /**
     * Records which call icon started the permission request: true leads to dialTel123 and false
     * to dialTel121. It is read once the permission result arrives.
     */
    private boolean mtnChosen;

    public ContactFragment() {
        // Required empty public constructor
    }

    /**
     * Request code 2 is the only code onRequestPermissionsResult handles; the runtime request
     * itself exists from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestCallPermission(){
        String[] permissions = new String[] {Manifest.permission.CALL_PHONE};
        requestPermissions(permissions, 2);
    }

    private void dialTel121(){
        // ACTION_CALL places the call without a confirmation step, so CALL_PHONE must already be
        // granted; each caller calls this only after a grant.
        final Intent callIntent = new Intent(Intent.ACTION_CALL);
        final String phoneNumberString = "tel:121";
        callIntent.setData(Uri.parse(phoneNumberString));
        startActivity(callIntent);
    }

    private void dialTel123(){
        final Intent callIntent = new Intent(Intent.ACTION_CALL);
        final String phoneNumberString = "tel:123";
        callIntent.setData(Uri.parse(phoneNumberString));
        startActivity(callIntent);
    }

    /**
     * Used when the system will no longer show the permission prompt; its action opens this app's
     * details page in system settings, identified by a package: URI.
     */
    private void showSettingsSnackbar(){
        Snackbar settingsSnackbar = Snackbar.make(anchorView, getString(R.string.contact_call_revoked_message),
                Snackbar.LENGTH_LONG);
        settingsSnackbar.setAction(getString(R.string.contact_settings_call), view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        settingsSnackbar.show();
    }

    /**
     * Tells the user the permission was refused and offers an action that asks for it again
     * through requestCallPermission.
     */
    private void showPermissionSnackbar(){
        Snackbar permissionSnackbar = Snackbar.make(anchorView, getString(R.string.contact_call_revoked),
                Snackbar.LENGTH_LONG);
        permissionSnackbar.setAction(getString(R.string.contact_give_permission) , view -> requestCallPermission());
        permissionSnackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contactView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Kept for the snackbars, which need a view inside this fragment's hierarchy.
        anchorView = contactView.findViewById(R.id.contacts_scroll);

        CircularImageView airtelCircularUserImage = contactView.findViewById(R.id.airtel_user_photo);
        CircularImageView mtnCircularUserImage = contactView.findViewById(R.id.mtn_user_photo);

        // Load the drawable out of a local res using glide into the CircularImageView
        com.bumptech.glide.Glide.with(contactView.getContext())
                .load(R.drawable.airtel_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(airtelCircularUserImage);

        // Load the drawable out of a local res using glide into the CircularImageView
        com.bumptech.glide.Glide.with(contactView.getContext())
                .load(R.drawable.mtn_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(mtnCircularUserImage);

        //MTN elements
        LinearLayout mtnElement = contactView.findViewById(R.id.mtn_layout);
        LinearLayout airtelElement = contactView.findViewById(R.id.airtel_layout);

        ImageView airtelIconFacebook = contactView.findViewById(R.id.airtel_facebook_icon);
        ImageView airtelIconTwitter = contactView.findViewById(R.id.airtel_twitter_icon);
        ImageView airtelIconCall = contactView.findViewById(R.id.airtel_call_icon);

        ImageView mtnIconFacebook = contactView.findViewById(R.id.mtn_facebook_icon);
        ImageView mtnIconTwitter = contactView.findViewById(R.id.mtn_twitter_icon);
        ImageView mtnIconCall = contactView.findViewById(R.id.mtn_call_icon);

        // The cards and social icons only launch ACTION_VIEW intents for fixed web addresses, and
        // the system picks the app that opens each one.
        mtnElement.setOnClickListener(view -> {
            String mtnWebsite = "http://www.mtncongo.net";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnWebsite));
            startActivity(i);
        });

        mtnIconFacebook.setOnClickListener(clickView -> {
            String mtnFacebookUrl = "https://www.facebook.com/MTNCONGO";
            Intent mtnFacebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnFacebookUrl));
            startActivity(mtnFacebookIntent);
        });

        mtnIconTwitter.setOnClickListener(clickView -> {
            String mtnTwitterUrl = "https://www.twitter.com/MTN_123";
            Intent mtnTwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnTwitterUrl));
            startActivity(mtnTwitterIntent);
        });

        mtnIconCall.setOnClickListener(clickView -> {
            // The choice is set before any permission prompt because the result callback runs
            // later and reads it to decide which number to dial.
            mtnChosen = true;
            int callPermissionGiven = androidx.core.content.ContextCompat.checkSelfPermission(contactView.getContext(), Manifest.permission.CALL_PHONE);

            // Not granted: after an earlier refusal, when the system suggests an explanation, the
            // rationale snackbar is shown; otherwise the permission is requested directly.
            // Granted: the number is dialed at once.
            if(callPermissionGiven != PackageManager.PERMISSION_GRANTED){
                if(shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                    showPermissionSnackbar();
                }else {
                    requestCallPermission();
                }
            }else {
                dialTel123();
            }
        });

        airtelElement.setOnClickListener(view -> {
            String airtelWebsite = "http://africa.airtel.com/wps/wcm/connect/africarevamp/CongoB/";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(airtelWebsite));
            startActivity(i);
        });

        airtelIconFacebook.setOnClickListener(clickView -> {
            String airtelFacebookUrl = "https://www.facebook.com/airtelcongob";
            Intent airtelFacebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(airtelFacebookUrl));
            startActivity(airtelFacebookIntent);
        });

        airtelIconTwitter.setOnClickListener(clickView -> {
            String airtelTwitterUrl = "https://www.twitter.com/airtel_congob";
            Intent airtelTwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(airtelTwitterUrl));
            startActivity(airtelTwitterIntent);
        });

        airtelIconCall.setOnClickListener(clickView -> {
            // Same flow as the other call icon, but clears mtnChosen so that a later grant dials
            // through dialTel121.
            mtnChosen = false;
            int callPermissionGiven = androidx.core.content.ContextCompat.checkSelfPermission(contactView.getContext(), Manifest.permission.CALL_PHONE);

            if(callPermissionGiven != PackageManager.PERMISSION_GRANTED){
                if(shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                    showPermissionSnackbar();
                }else {
                    requestCallPermission();
                }
            }else {
                dialTel121();
            }
        });

        return contactView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array, which comes from an interrupted request, skips all handling.
        if (grantResults.length > 0) switch (requestCode) {
            case 2:
                // Only the first result is read because requestCallPermission asks for a single
                // permission.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if (mtnChosen) dialTel123();
                    else dialTel121();
                }else {
                    // After a refusal, a false rationale flag means the user chose not to be asked
                    // again, so only the settings page can grant it; true means asking again is
                    // still possible.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if(!showRationale){
                        showSettingsSnackbar();
                    }else {
                        showPermissionSnackbar();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
