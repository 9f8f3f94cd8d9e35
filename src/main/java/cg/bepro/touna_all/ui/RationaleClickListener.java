/*
 * Click handler that makes the owning EmergencyNumbersFragment run its requestCallPermission
 * method.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class RationaleClickListener implements View.OnClickListener {

    final EmergencyNumbersFragment owner;

    RationaleClickListener(EmergencyNumbersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestCallPermission();
    }
}
