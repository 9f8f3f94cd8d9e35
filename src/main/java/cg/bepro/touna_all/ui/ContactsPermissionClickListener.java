/*
 * Snackbar action handler that has MyKeyboard ask for the contacts permission again through
 * requestContactsPermission.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class ContactsPermissionClickListener implements View.OnClickListener {
    final MyKeyboard keyboard;

    ContactsPermissionClickListener(MyKeyboard myKeyboard) {
        this.keyboard = myKeyboard;
    }

    @Override
    public void onClick(View view) {
        keyboard.requestContactsPermission();
    }
}
