package cg.bepro.touna_all.ui;

import android.view.View;

class ActionFiveClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    ActionFiveClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.callFourthEmergencyNumber();
    }
}
