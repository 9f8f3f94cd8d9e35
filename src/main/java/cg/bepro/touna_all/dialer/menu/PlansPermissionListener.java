/*
 * Snackbar action that makes its AirtelPlansFragment request CALL_PHONE again when the user taps
 * it.
 */
package cg.bepro.touna_all.dialer.menu;

import android.view.View;

class PlansPermissionListener implements View.OnClickListener {

    final AirtelPlansFragment owner;

    PlansPermissionListener(AirtelPlansFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestCallPermission();
    }
}
