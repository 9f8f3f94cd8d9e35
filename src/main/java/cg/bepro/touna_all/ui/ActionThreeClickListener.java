package cg.bepro.touna_all.ui;

import android.view.View;

class ActionThreeClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    ActionThreeClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callThirdEmergencyNumber();
    }
}
