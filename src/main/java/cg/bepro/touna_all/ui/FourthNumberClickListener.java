/*
 * Forwards a tap straight to callFourthEmergencyNumber on the EmergencyNumbersFragment it was
 * built with; it keeps no other state.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class FourthNumberClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    FourthNumberClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callFourthEmergencyNumber();
    }
}
