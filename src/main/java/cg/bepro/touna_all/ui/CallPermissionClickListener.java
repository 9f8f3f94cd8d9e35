/*
 * Click handler for a snackbar action that has MyKeyboard ask the system for the call permission
 * again.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class CallPermissionClickListener implements View.OnClickListener {
    final MyKeyboard keyboard;

    CallPermissionClickListener(MyKeyboard myKeyboard) {
        this.keyboard = myKeyboard;
    }

    @Override
    public void onClick(View view) {
        keyboard.requestCallPermission();
    }
}
