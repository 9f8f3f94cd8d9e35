package cg.bepro.touna_all.fragments2;

import android.view.View;

/**
 * Snackbar action for the rationale in ForfaitListFragment. It asks for CALL_PHONE again with
 * request code 2.
 */
class PermissionRequestClickListener implements View.OnClickListener {
    final ForfaitListFragment fragment;

    PermissionRequestClickListener(ForfaitListFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Request the permission. The result will be received in onRequestPermissionsResult().
         fragment.requestCallPermission();
    }
}
