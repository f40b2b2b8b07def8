/*
 * Shows the components of one moto, received in the starting intent under KEY, in a RecyclerView,
 * and lets the user edit or delete that moto. Much of the state is static so adapters and other
 * screens can call adapterNotifyAll, sendObject and the getters without an instance; onCreate must
 * run first, because getValue reads dbc, idmoto, viewLayoutComp and baseContextComp. While a
 * Firebase user is signed in, syncClock reloads the list from the local Room database every
 * refresh_rate milliseconds by posting itself again; onStop stops it and onResume restarts it.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;

import java.util.ArrayList;
import java.util.List;

public class ListaComponenti extends AppCompatActivity {

    /**
     * KEY is built from the class name of DettagliComponente, not this class;
     * getModificaMotoIntent writes the moto under KEY and onCreate reads it back, so both must
     * keep using the same key.
     */
    private final static String TAGC = DettagliComponente.class.getName();
    private static final String KEY = TAGC + ".key";
    /**
     * Set in onCreate to the latest instance of this screen; the static getValue needs them to
     * build its layout manager and adapter and to find the list.
     */
    public static Context baseContextComp;
    public static ConstraintLayout viewLayoutComp;
    /**
     * idmoto, oremoto and ore_km copy fields of the shown moto so other classes can read them
     * through the static getters.
     */
    public static int idmoto;
    public static String oremoto;
    /**
     * Rows from the last getValue; sendObject indexes into this list, so adapter positions line up
     * with it.
     */
    private static List<Componente> componentes;
    private static ComponenteDatabase dbc;
    private static RecyclerViewAdapterComponente adaptercomp;
    private static RecyclerView listacomponenti;
    /**
     * Gets one name-plus-limit string per component on each getValue; syncClock and
     * adapterNotifyAll clear it first so it does not grow with every reload.
     */
    private static List<String> componentelist = new ArrayList<String>();
    private static RegolazioniDatabase dbr;
    private static List<Componente> componenteDelete;
    private static List<Regolazioni> regolazioniDelete;
    private static String ore_km;
    private DatabaseReference appDB;
    private FirebaseAuth userAuth;
    private ImageView background;
    private Moto moto;
    private MotoDatabase dbm;
    private TextView nomemoto_title, oremotoView, unita_moto;
    private AdView componentiListAdView;
    /**
     * Created while the activity is built on the main thread, so syncClock runs on the UI thread,
     * where allowMainThreadQueries lets its Room queries run.
     */
    private Handler handler = new Handler(); //Periodically reloads the list
    Runnable syncClock = new Runnable() {
        @Override
        public void run() {

            componentelist.clear();
            getValue();

            // Reposts itself until onStop removes it; refresh_rate must hold an integer string or
            // Integer.valueOf throws, and "5000" would mean a reload every 5 seconds.
            handler.postDelayed(this, Integer.valueOf(getString(R.string.refresh_rate)));
        }
    };

    /**
     * Same clear-and-reload as one syncClock tick, for callers outside the activity, without
     * scheduling another tick.
     */
    public static void adapterNotifyAll() {
        componentelist.clear();
        getValue();
    }

    public static int getIdMoto() {
        return idmoto;
    }

    public static String getOreMoto() {
        return oremoto;
    }

    public static String getOreKm() {
        return ore_km;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_componenti);

        Toolbar toolbar = findViewById(R.id.toolbar_lista_componenti);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Set background for SDK>23
        background = findViewById(R.id.listacomponenti_background);
        // Only API 24 and up get this image; on 23 and below the ImageView keeps what the layout
        // gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            background.setImageResource(R.drawable.component_background);
        }

        //Set banner view
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        componentiListAdView = findViewById(R.id.componentiListBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        componentiListAdView.loadAd(adRequest);

        appDB = FirebaseDatabase.getInstance().getReference();

        // getExtras returns null when the intent has no extras, so this screen must be started
        // through getModificaMotoIntent or this line throws.
        moto = (Moto) getIntent().getExtras().getSerializable(KEY);
        idmoto = moto.getId_moto();
        // allowMainThreadQueries lets the DAO calls here and in showAlert run on the UI thread;
        // fallbackToDestructiveMigration makes Room drop and rebuild the tables when the schema
        // version changes without a migration.
        dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // Must be set before the getValue call below, which uses this context and looks up the
        // list inside viewLayoutComp.
        baseContextComp = this;

        viewLayoutComp = findViewById(R.id.viewLayoutComp);

        dbc = Room.databaseBuilder(this, ComponenteDatabase.class, "componente_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // First load: the list has no layout manager yet, so the saved scroll state is null.
        getValue();

        userAuth = FirebaseAuth.getInstance();

        // Periodic reload only for a signed-in user; otherwise the list changes only through
        // onCreate or adapterNotifyAll.
        if (userAuth.getUid() != null) {
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate))); // Update every n seconds
        }

        unita_moto = findViewById(R.id.oreattuali_label);
        // Only "ore" and "km" change the label; any other value leaves the layout's text.
        if (moto.getOre_km().equals("ore")) {
            unita_moto.setText(getString(R.string.ore_moto));
        }
        if (moto.getOre_km().equals("km")) {
            unita_moto.setText(getString(R.string.km_moto));
        }
        ore_km = moto.getOre_km();

        oremotoView = findViewById(R.id.view_oremoto);
        // Opens AggiungiMoto in mode 'o' for this moto and finishes this screen, taking it off the
        // back stack.
        oremotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AggiungiMoto.getModificaMotoIntent(getApplicationContext(), 'o', moto);
                startActivity(intent);
                finish();
            }
        });
        oremotoView.setText(moto.getOremoto());
        oremoto = String.valueOf(moto.getOremoto());

        nomemoto_title = findViewById(R.id.nomemoto_componenti);
        nomemoto_title.setText(moto.getNomemoto());

        listacomponenti = findViewById(R.id.listacomponenti);

        // Replaces the layout manager and adapter getValue just installed, using the same
        // componentes list.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listacomponenti.setLayoutManager(llm);

        adaptercomp = new RecyclerViewAdapterComponente(componentes, this);
        listacomponenti.setAdapter(adaptercomp);
        listacomponenti.setHasFixedSize(true);
        FloatingActionButton fab = findViewById(R.id.add_component);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays on the back stack; the new component shows after the next
                // getValue, from syncClock or adapterNotifyAll.
                Intent intent = ModificaComponente.getModificaComponenteIntent(getApplicationContext(), 'a');
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the repost chain so the list is not queried while the screen is hidden.
        handler.removeCallbacks(syncClock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userAuth.getUid() != null) {
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate))); // Update every n seconds
        }
    }

    /**
     * The moto travels as a Serializable extra under KEY, matching the getSerializable cast in
     * onCreate.
     */
    public static Intent getModificaMotoIntent(Context context, Moto moto) {
        Intent modificaMotoIntent = new Intent(context, ListaComponenti.class);
        modificaMotoIntent.putExtra(KEY, moto);

        return modificaMotoIntent;
    }

    /**
     * position comes from the adapter and must lie within componentes as loaded by the last
     * getValue.
     */
    public static void sendObject(Context context, int position) {

        Intent intent = DettagliComponente.getModificaComponenteIntent(context, componentes.get(position));
        context.startActivity(intent);
    }


    /**
     * Reloads this moto's components and installs a new layout manager and adapter each time; the
     * new layout manager takes over the scroll position.
     */
    private static void getValue() {

        // Reads only this moto's components, keyed by idmoto, which onCreate sets before the first
        // call.
        componentes = dbc.componenteDao().loadAllComponenteById(idmoto);

        for (Componente componente : componentes) {
            // Name and limit are joined with no separator: a component named "Pistone" with limit
            // 50 gives "Pistone50".
            componentelist.add(componente.getNomecomponente() + componente.getOrelimite());
        }

        // Looked up through viewLayoutComp because a static method has no activity of its own to
        // call findViewById on.
        listacomponenti = viewLayoutComp.findViewById(R.id.listacomponenti);
        // Keeps the scroll position across reloads.
        Parcelable scroll = listacomponenti.getLayoutManager() == null ? null : listacomponenti.getLayoutManager().onSaveInstanceState();
        //RecyclerViewAdapter creation
        LinearLayoutManager llm = new LinearLayoutManager(baseContextComp);
        llm.setOrientation(RecyclerView.VERTICAL);
        listacomponenti.setLayoutManager(llm);
        // The saved state is applied to the new manager before it lays anything out, so the list
        // reopens at the same offset as before the reload.
        llm.onRestoreInstanceState(scroll);
        // A new adapter over the fresh componentes list replaces the old one, which still holds
        // the previous list.
        adaptercomp = new RecyclerViewAdapterComponente(componentes, baseContextComp);
        listacomponenti.setAdapter(adaptercomp);
        adaptercomp.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_componenti, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.modifica_menulistacomponenti) {
            // Finishes before opening AggiungiMoto in mode 'n', so this screen is not left on the
            // back stack.
            finish();
            Intent intent = AggiungiMoto.getModificaMotoIntent(getApplicationContext(), 'n', moto);
            startActivity(intent);
            return true;
        }

        if (id == R.id.elimina_menulistacomponenti) {
            // Nothing is deleted here; deletion runs only from the positive button of the dialog
            // built in showAlert.
            showAlert(getString(R.string.conferma), getString(R.string.conferma_moto));
            return true;
        }

        if (id == R.id.contact_menulistacomponenti) {
            Intent intent = new Intent(this, Contact.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.informazioni_menulistacomponenti) {
            Intent intent = new Intent(this, InfoApp.class);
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

    /**
     * Confirmation for deleting the moto shown here; "No", back or a tap outside just closes the
     * dialog, since it is cancelable.
     */
    private void showAlert(String title, String value) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(value);
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.Si,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Opened only once deletion is confirmed; dbr keeps the last database
                        // built.
                        dbr = Room.databaseBuilder(ListaComponenti.this, RegolazioniDatabase.class, "regolazioni_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

                        // Remote removal needs a signed-in user; removeValue is asynchronous and
                        // its result is not checked, so the local deletion below goes ahead either
                        // way.
                        if (userAuth.getUid() != null) {
                            appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(idmoto)).removeValue();
                            appDB.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(idmoto)).removeValue();
                            appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(idmoto)).removeValue();
                        }

                        // Local rows go one at a time: every component, then every Regolazioni row
                        // of this moto, and only then the moto itself.
                        componenteDelete = dbc.componenteDao().loadAllComponenteById(moto.getId_moto());
                        for (Componente componente : componenteDelete) {
                            dbc.componenteDao().delete(componente);
                        }
                        regolazioniDelete = dbr.regolazioniDao().loadAllRegolazioniById(moto.getId_moto());
                        for (Regolazioni regolazioni : regolazioniDelete) {
                            dbr.regolazioniDao().delete(regolazioni);
                        }

                        dbm.motoDao().delete(moto);
                        // Refreshes ListaMoto's static list so the deleted moto disappears there;
                        // this relies on ListaMoto's onCreate having run in this process.
                        ListaMoto.adapterNotifyAllMoto();
                        finish();
                    }
                });

        builder.setNegativeButton(
                R.string.No,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
