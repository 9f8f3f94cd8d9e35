/*
 * Forwards a click, such as a retry action, to requestCallPermission on the
 * EmergencyNumbersFragment it was constructed with.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class RetryPermissionClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    RetryPermissionClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.requestCallPermission();
    }
}
