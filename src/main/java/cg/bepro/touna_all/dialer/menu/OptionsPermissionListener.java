/*
 * Snackbar action that, when tapped, makes the AirtelOptionsFragment it was built with request
 * CALL_PHONE again.
 */
package cg.bepro.touna_all.dialer.menu;

import android.view.View;

class OptionsPermissionListener implements View.OnClickListener {

    final AirtelOptionsFragment owner;

    OptionsPermissionListener(AirtelOptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestCallPermission();
    }
}
