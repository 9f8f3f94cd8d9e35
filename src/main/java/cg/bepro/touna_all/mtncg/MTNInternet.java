/*
 * Shows a RecyclerView menu of five internet entries, each a MenuItem2 pairing a string resource
 * with the same wifi icon. onCreate sets up the toolbar, then loadItems fills internetItems and
 * the list is handed to a MenuAdapter; no click listener is registered in this class.
 */
package cg.bepro.touna_all.mtncg;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.adapters.DividerDecoration;
import cg.bepro.touna_all.adapters.MenuAdapter;
import cg.bepro.touna_all.adapters.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class MTNInternet extends AppCompatActivity
{

    /**
     * Null until loadItems runs in onCreate; the adapter receives this list.
     */
    List<MenuItem2> internetItems;

    /**
     * Replaces internetItems with a new list on each call; the order of the add calls is the order
     * of the list handed to the adapter.
     */
    private void loadItems()
    {
        internetItems = new ArrayList<>();
        internetItems.add(new MenuItem2(getResources().getString(R.string.forfaits), R.drawable.wifi_ic_foreground));
        internetItems.add(new MenuItem2(getResources().getString(R.string.surf), R.drawable.wifi_ic_foreground));
        internetItems.add(new MenuItem2(getResources().getString(R.string.sunu_offres), R.drawable.wifi_ic_foreground));
        internetItems.add(new MenuItem2(getResources().getString(R.string.soutra_offres), R.drawable.wifi_ic_foreground));
        internetItems.add(new MenuItem2(getResources().getString(R.string.ets_prestige), R.drawable.wifi_ic_foreground));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // Any exception while loading or binding is caught and logged under the tag "InputStream",
        // so the screen still opens with its toolbar instead of crashing.
        try
        {
            loadItems();
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_internet);
            recyclerView.addItemDecoration(new DividerDecoration(getApplicationContext()));
            MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext(),internetItems);
            recyclerView.setAdapter(menuAdapter);
            // Setting the layout manager after the adapter is fine; RecyclerView lays out its rows
            // once both are present.
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        }
        catch (Exception e)
        {
            Log.d("InputStream", e.getLocalizedMessage());
        }
    }
}
