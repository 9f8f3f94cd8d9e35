/*
 * Forwards a tap straight to callFirstEmergencyNumber on the EmergencyNumbersFragment it was built
 * with; it keeps no other state.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class FirstNumberClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    FirstNumberClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callFirstEmergencyNumber();
    }
}
