/*
 * Forwards a tap straight to callSecondEmergencyNumber on the EmergencyNumbersFragment it was
 * built with; it keeps no other state.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class SecondNumberClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    SecondNumberClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callSecondEmergencyNumber();
    }
}
