/*
 * Forwards a tap straight to callThirdEmergencyNumber on the EmergencyNumbersFragment it was built
 * with; it keeps no other state.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class ThirdNumberClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    ThirdNumberClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callThirdEmergencyNumber();
    }
}
