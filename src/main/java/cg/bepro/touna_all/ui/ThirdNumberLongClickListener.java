/*
 * On long press, opens the MyKeyboard screen with the share_four string resource passed as an
 * extra under the fragment's phoneExtraKey.
 */
package cg.bepro.touna_all.ui;

import android.content.Intent;
import android.view.View;

import cg.bepro.touna_all.R;

class ThirdNumberLongClickListener implements View.OnLongClickListener {
    final EmergencyNumbersFragment owner;

    ThirdNumberLongClickListener(EmergencyNumbersFragment emergencyNumbersFragment) {
        this.owner = emergencyNumbersFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(owner.getContext(), MyKeyboard.class);
        intent.putExtra(owner.phoneExtraKey, owner.getResources().getString(R.string.share_four));
        owner.startActivity(intent);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
