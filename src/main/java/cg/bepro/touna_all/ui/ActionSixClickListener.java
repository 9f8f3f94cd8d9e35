package cg.bepro.touna_all.ui;

import android.view.View;

class ActionSixClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    ActionSixClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callFirstEmergencyNumber();
    }
}
