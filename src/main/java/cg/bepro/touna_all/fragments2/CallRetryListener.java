/*
 * Click listener that asks its ForfaitFragment to request the call permission again whenever the
 * view is tapped.
 */
package cg.bepro.touna_all.fragments2;

import android.view.View;

class CallRetryListener implements View.OnClickListener {
    final ForfaitFragment fragment;

    CallRetryListener(ForfaitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCallPermission();
    }
}
