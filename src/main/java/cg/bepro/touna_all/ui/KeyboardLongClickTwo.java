package cg.bepro.touna_all.ui;

import android.content.Intent;
import android.view.View;

import cg.bepro.touna_all.R;

class KeyboardLongClickTwo implements View.OnLongClickListener {
    final EmergencyNumbersFragment owner;

    KeyboardLongClickTwo(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(owner.getContext(), MyKeyboard.class);
        intent.putExtra(owner.sendLabel, owner.getResources().getString(R.string.share_three));
        owner.startActivity(intent);
        return true;
    }
}
