package cg.bepro.touna_all.ui;

import android.view.View;

class ActionTwoClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    ActionTwoClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callSecondEmergencyNumber();
    }
}
