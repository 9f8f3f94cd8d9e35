package cg.bepro.touna_all.ui;

import android.view.View;

class CallPermissionClickListener2 implements View.OnClickListener {
	final TounaAccueil activity;
	
	CallPermissionClickListener2(TounaAccueil activity) {this.activity = activity;}

	@Override public void onClick(View v) {activity.requestCallPermission();}
}
