/*
 * Lists every moto from the local Room database in a RecyclerView and opens the components or
 * Regolazioni screen for a tapped row. Static fields let adapters and ListaComponenti call
 * adapterNotifyAllMoto, sendObjectComp and sendObjectReg, which work only after onCreate has set
 * dbm, viewLayoutMoto and baseContextMoto. With a signed-in Firebase user, syncClock reloads the
 * list every refresh_rate milliseconds by posting itself again; onStop stops it and onResume
 * restarts it. Each reload reads every row again and installs a fresh layout manager and adapter,
 * carrying the scroll state over.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.tordalia.mxgarage.Database.MotoDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaMoto extends AppCompatActivity {

    public static Context baseContextMoto;
    public static Moto moto;
    /**
     * Rows from the last getValue; sendObjectComp and sendObjectReg index into it, so adapter
     * positions match.
     */
    private static List<Moto> motos;
    /**
     * One name per moto per reload; cleared before each reload by syncClock and
     * adapterNotifyAllMoto so it does not keep growing.
     */
    private static List<String> motolist = new ArrayList<String>();
    private static RecyclerViewAdapterMoto adaptermoto;
    private static RecyclerView listamoto;
    private static MotoDatabase dbm;
    public static ConstraintLayout viewLayoutMoto;
    private ImageView background;
    private AdView motoListAdView;
    private FirebaseAuth userAuth;
    /**
     * Bound to the main thread's looper, so reloads and their Room queries run on the UI thread.
     */
    private Handler handler = new Handler(); //Periodically reloads the list
    Runnable syncClock = new Runnable() {
        @Override
        public void run() {

            motolist.clear();
            getValue();

            // Reposts itself until onStop removes it; refresh_rate must parse as an integer number
            // of milliseconds, e.g. "5000" reloads every 5 seconds.
            handler.postDelayed(this, Integer.valueOf(getString(R.string.refresh_rate)));
        }
    };

    /**
     * Called by ListaComponenti after a moto is deleted; one clear-and-reload without scheduling
     * another tick.
     */
    public static void adapterNotifyAllMoto() {

        motolist.clear();
        getValue();
    }

    /**
     * position must fall inside motos as loaded by the last getValue; the chosen moto opens in
     * ListaComponenti.
     */
    public static void sendObjectComp(Context context, int position) {

        context.startActivity(ListaComponenti.getModificaMotoIntent(context, motos.get(position)));
    }

    /**
     * Same lookup as sendObjectComp, but the moto opens in ListaRegolazioni.
     */
    public static void sendObjectReg(Context context, int position) {

        context.startActivity(ListaRegolazioni.getModificaMotoIntent(context, motos.get(position)));
    }

    /**
     * Reads every moto and installs a fresh layout manager and adapter, which takes over the
     * scroll position.
     */
    private static void getValue() {

        // No filter: every moto is read, and an empty table gives an empty adapter.
        motos = dbm.motoDao().getAll();

        for (Moto moto : motos) {
            motolist.add(moto.getNomemoto());
        }

        listamoto = viewLayoutMoto.findViewById(R.id.listamoto);
        // Keeps the scroll position across reloads.
        Parcelable scroll = listamoto.getLayoutManager() == null ? null : listamoto.getLayoutManager().onSaveInstanceState();
        //RecyclerViewAdapter creation
        LinearLayoutManager llm = new LinearLayoutManager(baseContextMoto);
        llm.setOrientation(RecyclerView.VERTICAL);
        // The previous manager's saved state goes to the new one before layout, so the list keeps
        // its offset; on the first load there was no manager and the state is null.
        listamoto.setLayoutManager(llm);
        llm.onRestoreInstanceState(scroll);
        adaptermoto = new RecyclerViewAdapterMoto(motos, baseContextMoto);
        listamoto.setAdapter(adaptermoto);
        adaptermoto.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_moto);

        Toolbar toolbar = findViewById(R.id.toolbar_lista_moto);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Set background for SDK>23
        background = findViewById(R.id.listamoto_background);
        // Only API 24 and up get this image; older devices keep the layout's image.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            background.setImageResource(R.drawable.main_background);
        }

        //Set banner view
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        motoListAdView = findViewById(R.id.motoListBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        motoListAdView.loadAd(adRequest);

        baseContextMoto = this;
        viewLayoutMoto = findViewById(R.id.viewLayoutMoto);

        // getValue needs dbm and viewLayoutMoto set above it.
        dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // First load, before the list has any layout manager.
        getValue();

        userAuth = FirebaseAuth.getInstance();

        // Periodic reload runs only for a signed-in user.
        if (userAuth.getUid() != null) {
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate))); // Update every n seconds
        }

        listamoto = findViewById(R.id.listamoto);

        // Replaces the manager and adapter getValue just set, over the same motos list.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listamoto.setLayoutManager(llm);
        adaptermoto = new RecyclerViewAdapterMoto(motos, this);
        listamoto.setAdapter(adaptermoto);
        listamoto.setHasFixedSize(true);

        FloatingActionButton fab = findViewById(R.id.add_moto);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AggiungiMoto in mode 'a'; the new moto appears after the next reload.
                Intent intent = AggiungiMoto.getModificaMotoIntent(getApplicationContext(), 'a');
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the repost chain while the screen is hidden.
        handler.removeCallbacks(syncClock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userAuth.getUid() != null) {
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate))); // Update every n seconds
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_moto, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.informazioni_listamotomenu) {
            Intent intent = new Intent(this, InfoApp.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.contact_listamotomenu) {
            Intent intent = new Intent(this, Contact.class);
            startActivity(intent);
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
