package cg.bepro.touna_all.ui;

import android.view.View;

class ActionFourClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    ActionFourClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callFifthEmergencyNumber();
    }
}
