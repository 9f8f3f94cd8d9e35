/*
 * Forwards a snackbar action click to the home activity, which then asks again for the phone-call
 * permission.
 */
package cg.bepro.touna_all.ui;

import android.view.View;

class AccueilCallPermissionClickListener implements View.OnClickListener {
	final TounaAccueil activity;
	
	AccueilCallPermissionClickListener(TounaAccueil activity) {this.activity = activity;}

	@Override public void onClick(View v) {activity.requestCallPermission();}
}
