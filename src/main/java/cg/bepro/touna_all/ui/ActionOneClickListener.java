package cg.bepro.touna_all.ui;

import android.view.View;

class ActionOneClickListener implements View.OnClickListener {
    final EmergencyNumbersFragment owner;

    ActionOneClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public void onClick(View v) {
        owner.requestCallPermission();
    }
}
