/*
 * Forwards a tap straight to callFifthEmergencyNumber on the EmergencyNumbersFragment it was built
 * with; it keeps no other state.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class FifthNumberClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    FifthNumberClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callFifthEmergencyNumber();
    }
}
