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

import androidx.fragment.a.h;

import com.bumptech.glide.load.b.s;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularimageview.CircularImageView;

import cg.bepro.touna_all.R;

/**
 * A simple {@link h} subclass.
 */
public class ContactFragment extends h {
    private LinearLayout anchorView;

    public ContactFragment() {
        // Required empty public constructor
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCallPermission(){
        String[] permissions = new String[] {Manifest.permission.CALL_PHONE};
        a(permissions, 2);
    }

    private void dialTel121(){
        final Intent callIntent = new Intent(Intent.ACTION_CALL);
        final String phoneNumberString = "tel:121";
        callIntent.setData(Uri.parse(phoneNumberString));
        a(callIntent);
    }

    private void dialTel123(){
        final Intent callIntent = new Intent(Intent.ACTION_CALL);
        final String phoneNumberString = "tel:123";
        callIntent.setData(Uri.parse(phoneNumberString));
        a(callIntent);
    }

    private void showSettingsSnackbar(){
        Snackbar settingsSnackbar = Snackbar.a(anchorView, a(R.string.contact_call_revoked_message),
                Snackbar.LENGTH_LONG);
        settingsSnackbar.a(a(R.string.contact_settings_call), view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", a_10().getPackageName(), null);
            intent.setData(uri);
            a(intent);
        });
        settingsSnackbar.d();
    }

    private void showPermissionSnackbar(){
        Snackbar permissionSnackbar = Snackbar.a(anchorView, a(R.string.contact_call_revoked),
                Snackbar.LENGTH_LONG);
        permissionSnackbar.a(a(R.string.contact_give_permission) , view -> requestCallPermission());
        permissionSnackbar.d();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contactView = inflater.inflate(R.layout.fragment_contact, container, false);
        anchorView = contactView.findViewById(R.id.contacts_scroll);

        CircularImageView airtelCircularUserImage = contactView.findViewById(R.id.airtel_user_photo);
        CircularImageView mtnCircularUserImage = contactView.findViewById(R.id.mtn_user_photo);

        // Load the drawable out of a local res using glide into the CircularImageView
        com.bumptech.glide.c_2.a_7(contactView.getContext())
                .a(R.drawable.airtel_logo)
                .a(s.a)
                .c_5()
                .a(airtelCircularUserImage);

        // Load the drawable out of a local res using glide into the CircularImageView
        com.bumptech.glide.c_2.a_7(contactView.getContext())
                .a(R.drawable.mtn_logo)
                .a(s.a)
                .c_5()
                .a(mtnCircularUserImage);

        //MTN elements
        LinearLayout mtnElement = contactView.findViewById(R.id.mtn_layout);
        LinearLayout airtelElement = contactView.findViewById(R.id.airtel_layout);

        ImageView airtelIconFacebook = contactView.findViewById(R.id.airtel_facebook_icon);
        ImageView airtelIconTwitter = contactView.findViewById(R.id.airtel_twitter_icon);
        ImageView airtelIconCall = contactView.findViewById(R.id.airtel_call_icon);

        ImageView mtnIconFacebook = contactView.findViewById(R.id.mtn_facebook_icon);
        ImageView mtnIconTwitter = contactView.findViewById(R.id.mtn_twitter_icon);
        ImageView mtnIconCall = contactView.findViewById(R.id.mtn_call_icon);

        mtnElement.setOnClickListener(view -> {
            String mtnWebsite = "http://www.mtncongo.net";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnWebsite));
            a(i);
        });

        mtnIconFacebook.setOnClickListener(clickView -> {
            String mtnFacebookUrl = "https://www.facebook.com/MTNCONGO";
            Intent mtnFacebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnFacebookUrl));
            a(mtnFacebookIntent);
        });

        mtnIconTwitter.setOnClickListener(clickView -> {
            String mtnTwitterFacebookUrl = "https://www.twitter.com/MTN_123";
            Intent mtnTwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnTwitterFacebookUrl));
            a(mtnTwitterIntent);
        });

        mtnIconCall.setOnClickListener(clickView -> {
            int callPermissionGiven = androidx.core.a.a_2.a(contactView.getContext(), Manifest.permission.CALL_PHONE);

            if(callPermissionGiven != PackageManager.PERMISSION_GRANTED){
                if(a_26(Manifest.permission.CALL_PHONE)){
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
            a(i);
        });

        airtelIconFacebook.setOnClickListener(clickView -> {
            String mtnFacebookUrl = "https://www.facebook.com/airtelcongob";
            Intent mtnFacebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnFacebookUrl));
            a(mtnFacebookIntent);
        });

        airtelIconTwitter.setOnClickListener(clickView -> {
            String mtnTwitterFacebookUrl = "https://www.twitter.com/airtel_congob";
            Intent mtnTwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtnTwitterFacebookUrl));
            a(mtnTwitterIntent);
        });

        airtelIconCall.setOnClickListener(clickView -> {
            int callPermissionGiven = androidx.core.a.a_2.a(contactView.getContext(), Manifest.permission.CALL_PHONE);

            if(callPermissionGiven != PackageManager.PERMISSION_GRANTED){
                if(a_26(Manifest.permission.CALL_PHONE)){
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
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    dialTel123();
                    dialTel121();
                }else {
                    boolean showRationale = a_26(permissions[0]);
                    if(showRationale){
                        showSettingsSnackbar();
                    }else {
                        showPermissionSnackbar();
                    }
                }
                break;
        }
        super.a(requestCode, permissions, grantResults);
    }
}
