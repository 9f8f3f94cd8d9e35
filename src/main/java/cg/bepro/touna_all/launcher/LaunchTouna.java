/*
 * Runs a first-launch walkthrough of four layouts in a ViewPager, with a row of dots marking the
 * current page. The Skip button, or Next on the last page, marks the first launch done in
 * FirstLaunchPrefs and opens TounaAccueil. If the flag is already false, onCreate goes straight to
 * that screen. WelcomePageListener calls updateDots and changes the button labels on each page
 * change. When Next lands on the last page on API 23+, any missing runtime permissions are
 * requested with code 101. A denial there can raise a dialog that asks again.
 */
package cg.bepro.touna_all.launcher;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.ui.TounaAccueil;

import java.util.ArrayList;
import java.util.List;

public class LaunchTouna extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsContainer;

    private FirstLaunchPrefs prefs;

    Button skipButton,nextButton;

    /**
     * Assigned in onCreate; the adapter, the dots and the Next logic all size themselves from it.
     */
    int[] pageLayouts;

    private String[] permissions=new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Current page plus the offset, e.g. page 2 with offset 1 gives 3.
     */
    private int getPageIndexOffset(int indexOffset){
        return  viewPager.getCurrentItem()+indexOffset;
    }

    /**
     * Inflates one page per position; the inflated view itself is the key returned to the
     * ViewPager.
     */
    public class WelcomePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        WelcomePagerAdapter() {
        }

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Gets the inflater from the activity's system service each time a page is created.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(pageLayouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the view as its key.
            return view == object;
        }
    }

    /**
     * Stops at the first permission not granted.
     */
    private boolean hasAllPermissions(){
        for (String perm:permissions){
            if (checkSelfPermission(perm)!= PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds every dot on each call, so it can be called for any page in any order.
     */
    final void updateDots(int currentPage){
        TextView[] dots=new TextView[pageLayouts.length];
        // Both color arrays are indexed by currentPage, so each needs at least pageLayouts.length
        // entries.
        int dotsActiveColor[]=getResources().getIntArray(R.array.dot_active);
        int dotsInactiveColor[]=getResources().getIntArray(R.array.dot_inactive);

        dotsContainer.removeAllViews();
        for (int i=0;i<dots.length;i++){
            dots[i]=new TextView(this);
            // The HTML entity renders a bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);

            dots[i].setTextColor(dotsInactiveColor[currentPage]);
            dotsContainer.addView(dots[i]);
        }

        // Guards the index when there are no pages.
        if (dots.length>0){
            dots[currentPage].setTextColor(dotsActiveColor[currentPage]);
        }

    }

    private void applyStatusBarColor(){
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Applied only on API 21+, where setStatusBarColor exists; the flag lets the window
            // draw the bar background.
            window.setStatusBarColor(Color.parseColor("#dc7e0f"));
        }
    }

    /**
     * Created at field initialization; it only reads pageLayouts and the buttons when a page is
     * selected, which is after onCreate has set them.
     */
    ViewPager.OnPageChangeListener pageChangeListener=new WelcomePageListener(this);

    private void finishOnboarding(){
        //Pour marquer que c'est pas le premier lancement de l'appli
        prefs.setFirstLaunch(false);
        startActivity(new Intent(this, TounaAccueil.class));
        finish();
    }

    private void requestMissingPermissions(){
        // Only permissions not yet granted are collected, so a repeat request asks only for what
        // is still missing.
        List<String> permissionToRequest=new ArrayList<>();
        for (String perm:permissions){
            if (checkSelfPermission(perm)!=PackageManager.PERMISSION_GRANTED){
                permissionToRequest.add(perm);
            }
        }

        String[] permToRequestArray=new String[permissionToRequest.size()];
        // Code 101 must match the check in onRequestPermissionsResult.
        requestPermissions(permissionToRequest.toArray(permToRequestArray), 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        prefs=new FirstLaunchPrefs(this);
        // On later launches it jumps to the home screen; the code below still runs during this
        // onCreate.
        if (!prefs.isFirstLaunch()){
            finishOnboarding();
            finish();
        }

        //Pour afficher les trats jusqu'en haut de la page
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        dotsContainer=(LinearLayout)findViewById(R.id.layoutDots);
        skipButton=(Button)findViewById(R.id.btn_skip);
        nextButton=(Button)findViewById(R.id.btn_next);

        pageLayouts=new int[]{
                R.layout.welcome_page1,
                R.layout.welcome_page2,
                R.layout.welcome_page3,
                R.layout.welcome_page4
        };

        // The first page is marked before the adapter is attached, since the listener only reacts
        // to later page changes.
        updateDots(0);
        applyStatusBarColor();

        WelcomePagerAdapter pagerAdapter=new WelcomePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener );

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnboarding();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four pages: from page 2 this gives 3, the last page, which moves the pager
                // and may request permissions; from page 3 it gives 4, which ends the walkthrough.
                int index=getPageIndexOffset(1);

                if (index<pageLayouts.length){
                    viewPager.setCurrentItem(index);
                    if (index==(pageLayouts.length-1)){
                        // Runtime permission checks apply from API 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!hasAllPermissions()){
                                requestMissingPermissions();
                            }
                        }
                    }
                }else {
                    finishOnboarding();
                }
            }
        });
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first denied permission is handled. If a rationale is due, a dialog can
        // re-request the missing ones. Either way the loop then returns, so a denial without a
        // rationale shows nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if(shouldShowRequestPermissionRationale(permissions[i])) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setPositiveButton("Permettre", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestMissingPermissions();
                            }
                        });
                        alertBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    }
                    return;
                }
            }
        }
    }
}
