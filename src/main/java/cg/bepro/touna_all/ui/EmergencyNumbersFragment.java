/*
 * Lists emergency numbers on five cards and places a direct phone call to the chosen one, asking
 * for the CALL_PHONE permission first when it is missing. Each call method stores its index in
 * chosenNumber and reads its number from string resources. It then either starts the call or
 * requests the permission with code 2. onRequestPermissionsResult uses chosenNumber to repeat that
 * same call once the permission is granted, or shows a snackbar anchored on the container view.
 * The five call methods differ only in their index and the resource they read.
 */
package cg.bepro.touna_all.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cg.bepro.touna_all.R;

import com.google.android.material.snackbar.Snackbar;

public class EmergencyNumbersFragment extends Fragment {

    /**
     * Anchor for every snackbar; it is set in onCreateView, so snackbars can only be shown after
     * the view has been created.
     */
    private RelativeLayout container;
    String phoneExtraKey = "envoie";
    /**
     * Index 1 to 5 of the number last tried, kept so a permission grant can redo that call; it
     * starts at 0, which matches no branch, so a grant before any attempt dials nothing.
     */
    private int chosenNumber;

    /**
     * The runtime permission API exists from API 23; the result comes back to this fragment's
     * onRequestPermissionsResult under request code 2.
     */
    @TargetApi(23)
    final void requestCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    private void showRationaleSnackbar(){
        final Snackbar snackbar = Snackbar.make(container, getString(R.string.call_permission_rationale), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.call_permission_grant), new RationaleClickListener(this));
        snackbar.show();
    }

    private void showDeniedSnackbar(){
        Snackbar snackbar = Snackbar.make(container, getString(R.string.call_permission_denied),
                Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.call_permission_retry), new RetryPermissionClickListener(this));
        snackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.emergency_numbers, container, false);

        this.container = rootView.findViewById(R.id.emergency_container);
        CardView cardView1 = (CardView) rootView.findViewById(R.id.card_view_one);
        CardView cardView2 = (CardView) rootView.findViewById(R.id.card_view_two);
        CardView cardView3 = (CardView) rootView.findViewById(R.id.card_view_three);
        CardView cardView4 =  rootView.findViewById(R.id.card_view_four);
        CardView cardView5 = (CardView) rootView.findViewById(R.id.card_view_five);

        // Card order in the layout and listener order differ: card one gets the Second listeners,
        // card three the Fifth and card five the First.
        cardView1.setOnClickListener(new SecondNumberClickListener(this));
        cardView1.setOnLongClickListener(new SecondNumberLongClickListener(this));

        cardView2.setOnClickListener(new ThirdNumberClickListener(this));
        cardView2.setOnLongClickListener(new ThirdNumberLongClickListener(this));

        cardView3.setOnClickListener(new FifthNumberClickListener(this));
        cardView3.setOnLongClickListener(new FifthNumberLongClickListener(this));

        cardView4.setOnClickListener(new FourthNumberClickListener(this));
        cardView4.setOnLongClickListener(new FourthNumberLongClickListener(this));

        cardView5.setOnClickListener(new FirstNumberClickListener(this));
        cardView5.setOnLongClickListener(new FirstNumberLongClickListener(this));

        return rootView;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The else below belongs to the inner if, because the outer if has no braces, so snackbars
        // appear only for a denial of request 2 with a non-empty result, and an empty array does
        // nothing. Example: chosenNumber 3 plus a grant calls callThirdEmergencyNumber, which now
        // passes its permission check and starts the call.
        if (requestCode == 2 && grantResults.length > 0) if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (chosenNumber == 1) callFirstEmergencyNumber();
            if (chosenNumber == 2) callSecondEmergencyNumber();
            if (chosenNumber == 3) callThirdEmergencyNumber();
            if (chosenNumber == 4) callFourthEmergencyNumber();
            if (chosenNumber == 5) callFifthEmergencyNumber();
        } else {
            // A rationale is due when the user denied without choosing never to be asked again, so
            // the rationale snackbar is offered; otherwise the denied snackbar with its retry
            // action appears.
            if (shouldShowRequestPermissionRationale(permissions[0])) showRationaleSnackbar();
            else showDeniedSnackbar();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void callFirstEmergencyNumber(){
        // Recorded before the permission check so that a later grant knows which number to call.
        chosenNumber = 1;

        // Whitespace around the resource value is trimmed so it does not end up inside the tel:
        // URI.
        String get_number = getResources().getString(R.string.first_emergency_number).trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+get_number));
        // Without the permission, the denied snackbar and its retry action appear if a rationale
        // is due, and otherwise the system dialog is requested. With the permission, ACTION_CALL
        // dials at once without the dialer asking for confirmation.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED)
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) showDeniedSnackbar();
            else requestCallPermission();
        else startActivity(callIntent);
    }

    public void callSecondEmergencyNumber(){
        // Same flow as callFirstEmergencyNumber, with index 2 and its own number resource.
        chosenNumber = 2;

        String get_number = getResources().getString(R.string.second_emergency_number).trim();
                Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+get_number));
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED)
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) showDeniedSnackbar();
            else requestCallPermission();
        else startActivity(callIntent);
    }

    public void callThirdEmergencyNumber(){
        chosenNumber = 3;

        String get_number = getResources().getString(R.string.third_emergency_number).trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+get_number));
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED)
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) showDeniedSnackbar();
            else requestCallPermission();
        else startActivity(callIntent);
    }

    public void callFourthEmergencyNumber(){
        chosenNumber = 4;

        String get_number = getResources().getString(R.string.fourth_emergency_number).trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+get_number));
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED)
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) showDeniedSnackbar();
            else requestCallPermission();
        else startActivity(callIntent);
    }

    public void callFifthEmergencyNumber(){
        // Index 5 is the highest value onRequestPermissionsResult dispatches on.
        chosenNumber = 5;

        String get_number = getResources().getString(R.string.fifth_emergency_number).trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+get_number));
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED)
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) showDeniedSnackbar();
            else requestCallPermission();
        else startActivity(callIntent);
    }
}
