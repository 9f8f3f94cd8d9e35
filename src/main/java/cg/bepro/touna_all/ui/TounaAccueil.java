/*
 * Runs the app's home screen. It hosts a navigation drawer whose items swap fragments into
 * main_container, send analytics events or open links, and it picks the first fragment from the
 * phone's network operator. It also drives the Play in-app update flow: onCreate creates
 * appUpdateManager and its install listener through initAppUpdate, onResume rechecks, and
 * onActivityResult and onDestroy unregister the listener. The emergency drawer item and the
 * permission callback share request code 2, so a grant redials. Back presses close an open drawer
 * first and need a second press within two seconds to leave.
 */
package cg.bepro.touna_all.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.transition.Explode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.dialer.AirtelFragment;
import cg.bepro.touna_all.fragments.VolumeGridFragment;
import cg.bepro.touna_all.myanalytics.App;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

public class TounaAccueil extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Banner that stays visible only when the start-up operator check matches nothing; each known
     * drawer item hides it.
     */
    private LinearLayout bannerLayout;
    private FloatingActionButton fab;
    private RelativeLayout snackbarAnchor;
    /**
     * True for 2000 ms after a first back press; a second press inside that window exits.
     */
    private boolean exitPending;

    /**
     * Created in initAppUpdate; the same instance must be handed to unregisterListener, which
     * unregisterUpdateListener does.
     */
    private InstallStateUpdatedListener installStateListener;
    private AppUpdateManager appUpdateManager;

    /**
     * Replaces rather than adds and never uses the back stack, so only one fragment sits in
     * main_container and back never returns to the previous screen.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.main_container, fragment);
        ft.commit();
    }

    private void startImmediateUpdate(AppUpdateInfo newVersion) {
        try {
            // Request code 530, also used by the flexible flow below, is what onActivityResult
            // checks to learn whether the flow was accepted; if the intent cannot be sent, the
            // listener is dropped because no install will follow.
            appUpdateManager.startUpdateFlowForResult(newVersion,
                    AppUpdateType.IMMEDIATE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterUpdateListener();
        }
    }

    private void startFlexibleUpdate(AppUpdateInfo newVersion) {
        try {
            appUpdateManager.startUpdateFlowForResult(newVersion,
                    AppUpdateType.FLEXIBLE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    final void requestCallPermission() {
        // Uses the same code 2 checked in onRequestPermissionsResult; it is package-private so
        // AccueilCallPermissionClickListener can call it from the snackbar action.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    private void initAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // The info request completes asynchronously, and its success listener decides whether to
        // start a flow.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Ignores every status except DOWNLOADED, which brings up the restart snackbar.
        installStateListener = installState -> {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateReadySnackbar();
            }
        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Request the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Registering before starting lets the listener see the download finish.
                    // Immediate is tried first and flexible only when immediate is not allowed; if
                    // neither is allowed, nothing happens.
                    appUpdateManager.registerListener(installStateListener);
                    startImmediateUpdate(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateListener);
                    startFlexibleUpdate(appUpdateInfo);
                }
            }
        });
    }

    private void resumeUpdateCheck() {
        // Runs on each resume, including the first one right after onCreate, so it relies on
        // initAppUpdate having set appUpdateManager.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // If the update is downloaded but not installed,
            // notify the user to complete the update.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateReadySnackbar();
            }

            // Check if the update is in progress,
            // so a user returning to the app can resume it.
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // Always restarted as an immediate flow, even if the update began as flexible.
                startImmediateUpdate(info);
            }
        });
    }

    private void showRationaleSnackbar() {
        final Snackbar snackbar = Snackbar.make(snackbarAnchor, getString(R.string.call_permission_rationale), Snackbar.LENGTH_LONG);
        // Offers to request again through the shared click listener; the denied snackbar below
        // uses the same listener, so both actions lead to requestCallPermission.
        snackbar.setAction(getString(R.string.call_permission_grant), new AccueilCallPermissionClickListener(this));
        snackbar.show();
    }

    private void showDeniedSnackbar() {
        Snackbar snackbar = Snackbar.make(snackbarAnchor, getString(R.string.call_permission_denied),
                Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.call_permission_retry), new AccueilCallPermissionClickListener(this));
        snackbar.show();
    }

    private void showUpdateReadySnackbar() {
        // Indefinite length keeps the prompt until the user acts, and completeUpdate installs the
        // download and restarts the app. The listener is unregistered right after; a downloaded
        // update found later is announced again by resumeUpdateCheck.
        Snackbar snackbar = Snackbar.make(snackbarAnchor, getString(R.string.update_ready),
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.update_restart, v -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().
                getColor(R.color.snackbarTextColor));
        snackbar.show();
        unregisterUpdateListener();
    }

    private void shareApp() {
        // A plain-text send intent shown through a chooser, so the user picks the target app each
        // time.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_to)));
    }

    private void unregisterUpdateListener() {
        // The null checks let onDestroy and the failure paths call this whether or not
        // initAppUpdate ran.
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    public void openUrl(String url) {
        Uri webUrl = Uri.parse(url);
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            webUrl = Uri.parse("http://" + url);
        }
        Intent browser = new Intent(Intent.ACTION_VIEW, webUrl);
        // When no app can handle the view intent, nothing is opened and no message is shown.
        if (browser.resolveActivity(getPackageManager()) != null) {
            startActivity(browser);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Tracker t;
        HitBuilders.EventBuilder eventBuilder;
        // Each recognised item hides the banner. Fragment items also replace the screen and set
        // the title, and each item except emergency sends one analytics event with a category,
        // action and label. The keyboard button is shown only for the two operator screens and
        // share, and the emergency item dials without sending an event.
        int id = item.getItemId();
        if (id == R.id.mtn_cg_menu) {
            bannerLayout.setVisibility(View.GONE);
            Fragment fragment = new VolumeGridFragment();
            replaceFragment(fragment);
            setTitle(getString(R.string.volume_grid_title));
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Menu MTN CONGO");
            eventBuilder.setAction("Accès menu MTN CONGO");
            eventBuilder.setLabel("MTN CONGO");
            t.send(eventBuilder.build());
            fab.show();
        } else if (id == R.id.airtel_menu) {
            bannerLayout.setVisibility(View.GONE);
            Fragment fragment = new AirtelFragment();
            replaceFragment(fragment);
            setTitle(getString(R.string.airtel_fragment_title));
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Menu AIRTEL CONGO");
            eventBuilder.setAction("Accès menu AIRTEL CONGO");
            eventBuilder.setLabel("AIRTEL CONGO");
            t.send(eventBuilder.build());
            fab.show();
        } else if (id == R.id.data_roaming_settings_menu) {
            bannerLayout.setVisibility(View.GONE);
            Fragment fragment = new DataRoamingFragment();
            replaceFragment(fragment);
            setTitle(getString(R.string.data_roaming_settings_title));
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Paramètres Internet");
            eventBuilder.setAction("Clique Paramètres Internet");
            eventBuilder.setLabel("Paramètres internet");
            t.send(eventBuilder.build());
            fab.hide();
        } else if (id == R.id.emergency_number_menu) {
            bannerLayout.setVisibility(View.GONE);
            Fragment fragment = new EmergencyNumbersFragment();
            replaceFragment(fragment);
            setTitle(getString(R.string.emergency_numbers_title));
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Numéros d'urgences");
            eventBuilder.setAction("Clique Numéros d'urgences");
            eventBuilder.setLabel("Numéros d'urgences");
            t.send(eventBuilder.build());
            fab.hide();
        } else if (id == R.id.contact_menu) {
            bannerLayout.setVisibility(View.GONE);
            Fragment fragment = new ContactFragment();
            replaceFragment(fragment);
            setTitle(getString(R.string.contact_title));
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Services Clients");
            eventBuilder.setAction("Clique Services Clients");
            eventBuilder.setLabel("Services Clients");
            t.send(eventBuilder.build());
            fab.hide();
        } else if (id == R.id.emergency) {
            bannerLayout.setVisibility(View.GONE);
            dialEmergencyNumber();
        } else if (id == R.id.facebook) {
            bannerLayout.setVisibility(View.GONE);
            // Exceptions from opening the page are caught here, so the event is still sent and the
            // drawer still closes.
            try {
                openUrl(getString(R.string.facebook_url));
            }catch (Exception e) {
                e.printStackTrace();
            }
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Facebook Touna");
            eventBuilder.setAction("Visite Facebook Touna");
            eventBuilder.setLabel("Facebook Touna");
            t.send(eventBuilder.build());
        } else if (id == R.id.share) {
            bannerLayout.setVisibility(View.GONE);
            shareApp();
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Partage Touna");
            eventBuilder.setAction("Partage APK Touna");
            eventBuilder.setLabel("Partage APK Touna");
            t.send(eventBuilder.build());
            fab.show();
        } else if (id == R.id.about) {
            bannerLayout.setVisibility(View.GONE);
            Fragment fragment = new SupportFragment();
            replaceFragment(fragment);
            setTitle(getString(R.string.support_title));
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("A propos Touna");
            eventBuilder.setAction("Accès A propos de Touna");
            eventBuilder.setLabel("A propos de Touna");
            t.send(eventBuilder.build());
            fab.hide();
        } else if (id == R.id.twitter) {
            bannerLayout.setVisibility(View.GONE);
            try {
                openUrl(getString(R.string.twitter_url));
            }catch (Exception e) {
                e.printStackTrace();
            }
            t = App.tracker;
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("Twitter Touna");
            eventBuilder.setAction("Visite Twitter Touna");
            eventBuilder.setLabel("Twitter Touna");
            t.send(eventBuilder.build());
        }

        // Runs for every id, unknown ones included, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    public void dialEmergencyNumber() {

        String get_number = getResources().getString(R.string.emergency_number).trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:"+get_number));
        // Mirrors the fragment's call methods: with a rationale due, the denied snackbar and its
        // retry action appear, and otherwise the permission is requested.
        // onRequestPermissionsResult calls this method again after a grant, and that second pass
        // starts the call.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            if(shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE))
                showDeniedSnackbar();
            else requestCallPermission();
        }else {
            startActivity(callIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass call above.
        if (requestCode == 530) {
            // If the update is cancelled or fails,
            // stop listening for install updates.
            if (resultCode != RESULT_OK) {
                Log.d("Update flow failed :", String.valueOf(resultCode));
                unregisterUpdateListener();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Open drawers are closed first, start side before end, and such a press never counts
        // toward exiting. Example: a first press with the drawers closed sets exitPending and
        // shows the toast. A second press 1.5 s later calls super and leaves, but one after 2.5 s
        // finds the flag cleared and only shows the toast again.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, getString(R.string.press_back_message),
                    Toast.LENGTH_SHORT).show();
            // A Handler built without arguments posts on this thread's looper, the main thread
            // here, so the reset runs on the UI thread.
            new Handler().postDelayed(() -> exitPending = false, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the layout so failures later in onCreate are reported;
        // Fabric is configured again below with a debuggable builder.
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit);
        setContentView(R.layout.activity_touna_accueil);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before onResume, where resumeUpdateCheck uses the appUpdateManager created
        // here.
        initAppUpdate();
        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Crashlytics());
        builder.debuggable(true);
        Fabric.with(builder.build());
        App.tracker.setScreenName("Touna Accueil");
        // The Explode exit transition exists from Lollipop on, and this check keeps older versions
        // from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            getWindow().setExitTransition(explode);
        }


        final SharedPreferences preferences = getApplicationContext().
                getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // The instance-id token is stored under the key token in the myloginapp preferences each
        // time it arrives; the listener is bound to this activity.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            String newToken = instanceIdResult.getToken();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("token", newToken);
            editor.apply();
        });

        // Must be set before any snackbar is shown, since every snackbar helper anchors on it.
        snackbarAnchor = findViewById(R.id.main_container);

        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);

        fab = (FloatingActionButton) findViewById(R.id.keyboard_fab);
        // The keyboard screen opens with a scene transition from Lollipop up, and plainly below
        // that.
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), MyKeyboard.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent,
                        ActivityOptions.makeSceneTransitionAnimation(TounaAccueil.this).toBundle());
            } else {
                startActivity(intent);
            }
        });

        // Pick the start screen from the network operator's code or name.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String mccMnc = telephonyManager.getNetworkOperator();
        String simName = telephonyManager.getNetworkOperatorName();
        Fragment fragment;
        // Operator codes win over names: 62910 and 62901 are checked first, then the names
        // case-insensitively. For example, a name of "airtel cg" matches "Airtel CG" and opens
        // AirtelFragment with the banner hidden. When nothing matches, an empty value included,
        // the banner shows and VolumeGridFragment is the default.
        if (mccMnc.equalsIgnoreCase("62910")) {
            bannerLayout.setVisibility(View.GONE);
            fragment = new VolumeGridFragment();
        } else if (mccMnc.equalsIgnoreCase("62901")) {
            bannerLayout.setVisibility(View.GONE);
            fragment = new AirtelFragment();
        } else if (simName.equalsIgnoreCase("MTN-CG")) {
            bannerLayout.setVisibility(View.GONE);
            fragment = new VolumeGridFragment();
        } else if (simName.equalsIgnoreCase("Libertis")) {
            bannerLayout.setVisibility(View.GONE);
            fragment = new VolumeGridFragment();
        } else if (simName.equalsIgnoreCase("Airtel CG")) {
            bannerLayout.setVisibility(View.GONE);
            fragment = new AirtelFragment();
        } else if (simName.equalsIgnoreCase("CELTEL RC")) {
            bannerLayout.setVisibility(View.GONE);
            fragment = new AirtelFragment();
        } else if (simName.equalsIgnoreCase("Zain CG")) {
            bannerLayout.setVisibility(View.GONE);
            fragment = new AirtelFragment();
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            fragment = new VolumeGridFragment();
        }
        replaceFragment(fragment);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the drawer, and syncState sets the icon
        // to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer clicks go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.touna_accueil, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the install listener before destruction so install events no longer reach this
        // activity.
        unregisterUpdateListener();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes every item unchanged to the base class.
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results, as after an interrupted request, are ignored. A grant repeats
        // dialEmergencyNumber, which now passes its check. A denial shows the rationale snackbar
        // while a rationale is due, and the retry snackbar once the user chose not to be asked
        // again.
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialEmergencyNumber();
            } else {
                if (shouldShowRequestPermissionRationale(permissions[0])) showRationaleSnackbar();
                else showDeniedSnackbar();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so a finished download or an interrupted immediate update is
        // caught after the user returns to the app.
        resumeUpdateCheck();
    }
}
