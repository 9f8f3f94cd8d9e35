/*
 * Keeps a single first-launch flag in a private SharedPreferences file. It reads as true until
 * setFirstLaunch stores a value.
 */
package cg.bepro.touna_all.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    Context context;
    SharedPreferences appPrefs;
    /**
     * Zero is the value of Context.MODE_PRIVATE.
     */
    int privateMode = 0;
    SharedPreferences.Editor appEditor;


    //Pour changer le nom des preferences
    private static final String PREF_NAME="touna-welcome";
    private static  final String IS_FIRST_LAUNCH="PremierLancement";

    public FirstLaunchPrefs(Context context) {
        this.context = context;
        this.appPrefs = this.context.getSharedPreferences(PREF_NAME,privateMode);
        // One editor is created here and reused by every setFirstLaunch call.
        this.appEditor = appPrefs.edit();
    }

    public void setFirstLaunch(boolean isFirstLaunch){
        appEditor.putBoolean(IS_FIRST_LAUNCH, isFirstLaunch);
        // commit writes synchronously; its boolean result is ignored.
        appEditor.commit();
    }

    public boolean isFirstLaunch(){
        // A missing key returns true, so a fresh install counts as a first launch.
        return appPrefs.getBoolean(IS_FIRST_LAUNCH,true);
    }

}
