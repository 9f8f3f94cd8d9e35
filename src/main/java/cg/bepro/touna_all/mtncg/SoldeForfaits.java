/*
 * Shows a toolbar with an up arrow and hosts one UssdMenuFragment in the layout's fragment
 * container.
 */
package cg.bepro.touna_all.mtncg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.fragments.UssdMenuFragment;

public class SoldeForfaits extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        // replace rather than add clears whatever sits in the container, so when onCreate runs
        // again on recreation the restored fragment gives way to a new instance instead of
        // stacking.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, new UssdMenuFragment());
        ft.commit();
    }
}
