/*
 * Lists every MotoSetting from its own Room database in a RecyclerView and opens
 * ListaRegolazioniSetting for a tapped row. Static fields let adapters and other screens call
 * adapterNotifyAllMotoSetting and sendObjectMotoSetting, which work only after onCreate has set
 * dbms, viewLayoutMotoSetting and baseContextMotoSetting. With a signed-in Firebase user,
 * syncClock reloads the list every refresh_rate milliseconds by posting itself again; onStop stops
 * it and onResume restarts it. Each reload reads every row again and installs a fresh layout
 * manager and adapter, carrying the scroll state over.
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
import com.tordalia.mxgarage.Database.MotoSettingDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaMotoSetting extends AppCompatActivity {

    /**
     * Point at the latest instance of this screen; the static getValue builds its views from them.
     */
    public static Context baseContextMotoSetting;
    public static ConstraintLayout viewLayoutMotoSetting;
    /**
     * Rows from the last getValue; sendObjectMotoSetting indexes into it, so adapter positions
     * line up with it.
     */
    private static List<MotoSetting> motoSettings;
    private static MotoSettingDatabase dbms;
    /**
     * One string per setting per reload; syncClock and adapterNotifyAllMotoSetting clear it first
     * so it does not grow on each tick.
     */
    private static List<String> motosettinglist = new ArrayList<String>();
    private static RecyclerViewAdapterMotoSetting adaptermotosetting;
    private static RecyclerView listamotosetting;
    private ImageView background;
    private AdView motoSettingAdView;
    private FirebaseAuth userAuth;
    /**
     * Bound to the main thread's looper, so each reload and its Room query run on the UI thread.
     */
    private Handler handler = new Handler(); //Periodically reloads the list
    Runnable syncClock = new Runnable() {
        @Override
        public void run() {

            motosettinglist.clear();
            getValue();

            // Reposts itself until onStop removes it; refresh_rate must parse as an integer number
            // of milliseconds, e.g. "5000" reloads every 5 seconds.
            handler.postDelayed(this, Integer.valueOf(getString(R.string.refresh_rate)));
        }
    };

    /**
     * One clear-and-reload for callers outside this activity, without scheduling another tick.
     */
    public static void adapterNotifyAllMotoSetting() {

        motosettinglist.clear();
        getValue();
    }

    /**
     * position must fall inside motoSettings as loaded by the last getValue; the chosen setting
     * opens in ListaRegolazioniSetting.
     */
    public static void sendObjectMotoSetting(Context context, int position) {

        context.startActivity(ListaRegolazioniSetting.getListaSettingIntent(context, motoSettings.get(position)));
    }

    /**
     * Loads all settings and replaces the adapter and layout manager, which takes over the list
     * scroll.
     */
    private static void getValue() {

        // Every setting is read with no filter; an empty table gives an empty adapter.
        motoSettings = dbms.motoSettingDao().getAll();

        for (MotoSetting setting : motoSettings) {
            // Name, place and date are joined with no separator: "A", "B" and "C" give "ABC".
            motosettinglist.add(setting.getNome_motosetting() + setting.getLuogo_motosetting() + setting.getData_motosetting());
        }

        // Found through viewLayoutMotoSetting because this static method has no activity to call
        // findViewById on.
        listamotosetting = viewLayoutMotoSetting.findViewById(R.id.listamotosetting);
        // Keeps the scroll position across reloads.
        Parcelable scroll = listamotosetting.getLayoutManager() == null ? null : listamotosetting.getLayoutManager().onSaveInstanceState();
        LinearLayoutManager llm = new LinearLayoutManager(baseContextMotoSetting);
        llm.setOrientation(RecyclerView.VERTICAL);
        listamotosetting.setLayoutManager(llm);
        // The saved state is applied before layout so the list keeps its offset; on the first load
        // there was no manager and the state is null.
        llm.onRestoreInstanceState(scroll);
        // The new adapter wraps the fresh motoSettings list; the old adapter still holds the
        // previous one.
        adaptermotosetting = new RecyclerViewAdapterMotoSetting(motoSettings, baseContextMotoSetting);
        listamotosetting.setAdapter(adaptermotosetting);
        adaptermotosetting.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_moto_setting);

        Toolbar toolbar = findViewById(R.id.toolbar_lista_motosetting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Set background for SDK>23
        background = findViewById(R.id.listamotosetting_background);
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
        motoSettingAdView = findViewById(R.id.motoSettingBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        motoSettingAdView.loadAd(adRequest);

        baseContextMotoSetting = this;
        viewLayoutMotoSetting = findViewById(R.id.viewLayoutMotoSetting);

        // allowMainThreadQueries is needed because getValue runs on the UI thread; dbms must be
        // set before the getValue call below.
        dbms = Room.databaseBuilder(this, MotoSettingDatabase.class, "database_moto_setting").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // First load, before the list has any layout manager.
        getValue();

        userAuth = FirebaseAuth.getInstance();

        // Periodic reload runs only for a signed-in user.
        if (userAuth.getUid() != null) {
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate))); // Update every n seconds
        }

        listamotosetting = findViewById(R.id.listamotosetting);

        // Replaces the manager and adapter getValue just set, over the same motoSettings list.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listamotosetting.setLayoutManager(llm);
        adaptermotosetting = new RecyclerViewAdapterMotoSetting(motoSettings, this);
        listamotosetting.setAdapter(adaptermotosetting);
        listamotosetting.setHasFixedSize(true);

        FloatingActionButton fab = findViewById(R.id.add_motosetting);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ModificaMotoSetting in mode 'a'; the new setting appears after the next
                // reload.
                Intent intent = ModificaMotoSetting.getModificaMotoSettingIntent(getApplicationContext(), 'a');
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
        // Restarts the chain ended in onStop, under the same signed-in check.
        if (userAuth.getUid() != null) {
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate))); // Update every n seconds
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_moto_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.informazioni_listamotosettingmenu) {
            Intent intent = new Intent(this, InfoApp.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.contact_listamotosettingmenu) {
            Intent intent = new Intent(this, Contact.class);
            startActivity(intent);
            return true;
        }

        // The toolbar up arrow just closes this screen.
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
