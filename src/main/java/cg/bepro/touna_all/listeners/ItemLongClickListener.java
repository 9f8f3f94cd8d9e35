/*
 * Receives a long-pressed view and its list position.
 */
package cg.bepro.touna_all.listeners;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
