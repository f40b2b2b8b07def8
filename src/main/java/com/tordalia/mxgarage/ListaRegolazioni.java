/*
 * Shows the adjustments stored in Room for one motorcycle and lets the user open or add them, or
 * delete the motorcycle with all its data. onCreate reads the Moto from the Intent and stores its
 * id, the layout, the context and the Room database in static fields, then loads the list through
 * getValue. getValue and the public static methods read and replace that static state, so other
 * screens can reload the list or open an item through adapterNotifyAll and sendObject, which
 * depend on onCreate having run. While a Firebase user is signed in, syncClock reloads the list
 * from Room every refresh_rate milliseconds until onStop.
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

public class ListaRegolazioni extends AppCompatActivity {

    /**
     * The extra key is built from DettagliRegolazione's class name; getModificaMotoIntent writes
     * with this same KEY, so onCreate reads back what that method stored.
     */
    private static final String TAGR = DettagliRegolazione.class.getName();
    private static final String KEY = TAGR + ".key";
    /**
     * Static so the static getValue can reach this screen's RecyclerView without an instance; it
     * points to the layout of the last created instance.
     */
    public static ConstraintLayout viewLayoutReg;
    private static RecyclerView listaregolazioni;
    /**
     * Holds the list last loaded by getValue; sendObject indexes into it, so it has to match what
     * the adapter shows.
     */
    private static List<Regolazioni> regolazionis;
    /**
     * getValue only appends to this list, so syncClock and adapterNotifyAll clear it before each
     * reload.
     */
    private static List<String> regolazionelist = new ArrayList<String>();
    private static RecyclerViewAdapterRegolazione adapterreg;
    public static Context baseContextReg;
    private static RegolazioniDatabase dbr;
    private static List<Regolazioni> regolazioniDelete;
    private static ComponenteDatabase dbc;
    private static List<Componente> componenteDelete;
    /**
     * Id of the motorcycle on show; getValue and the delete dialog use it, and other screens read
     * it through getIdMoto.
     */
    public static int idmoto;
    private TextView nomemoto_title;
    private Moto moto;
    private MotoDatabase dbm;
    private FirebaseAuth userAuth;
    private DatabaseReference appDB;
    private Handler handler = new Handler();
    /**
     * Runs on the main thread through handler; each run reloads the list and posts itself again,
     * so it repeats until onStop removes it.
     */
    Runnable syncClock = new Runnable() {
        @Override
        public void run() {
            regolazionelist.clear();
            getValue();
            // Quando finito rischedula se stesso
            handler.postDelayed(this, Integer.valueOf(getString(R.string.refresh_rate)));
        }
    };
    private AdView regolazioniListAdView;
    private ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_regolazioni);

        Toolbar mToolbarLista = findViewById(R.id.toolbar_lista_regolazioni);
        setSupportActionBar(mToolbarLista);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        background = findViewById(R.id.listaregolazioni_background);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // The background image is set only above API 23 (M); on API 23 and below this call is
        // skipped.
        if (currentapiVersion > Build.VERSION_CODES.M) {
            background.setImageResource(R.drawable.suspension_background);
        }

        // Starts the Mobile Ads SDK; the empty listener ignores the result, and the banner request
        // below is made without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        regolazioniListAdView = findViewById(R.id.regolazioniListBanner_AdView);
        AdRequest regolazioniListadRequest = new AdRequest.Builder().build();
        regolazioniListAdView.loadAd(regolazioniListadRequest);

        appDB = FirebaseDatabase.getInstance().getReference();

        // Fails with a NullPointerException if the Intent has no extras, so the screen has to be
        // started with the Intent from getModificaMotoIntent.
        moto = (Moto) getIntent().getExtras().getSerializable(KEY);

        idmoto = moto.getId_moto();

        // allowMainThreadQueries lets the DAO calls in this class run on the UI thread;
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes without a migration.
        dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // The context, viewLayoutReg and dbr must all be set before getValue, which reads them.
        baseContextReg = this;

        viewLayoutReg = findViewById(R.id.viewLayoutReg);

        dbr = Room.databaseBuilder(this, RegolazioniDatabase.class, "regolazioni_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // The first load runs before the RecyclerView is set up below, so the layout manager and
        // adapter it installs are then replaced by the ones created in onCreate over the same
        // list.
        getValue();

        // Viene controllato se l'utente è loggato
        userAuth = FirebaseAuth.getInstance();
        // vengono poi controllati gli id
        if (userAuth.getUid() != null) {
            // The periodic reload is only scheduled for a signed-in Firebase user; its first run
            // comes one refresh_rate after creation.
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate)));
        }

        // Si setta il nome della moto nel titolo della pagina
        nomemoto_title = findViewById(R.id.nomemoto_regolazioni);
        nomemoto_title.setText(moto.getNomemoto());

        // Recycler View con lista di regolazioini
        listaregolazioni = findViewById(R.id.listaregolazioni);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listaregolazioni.setLayoutManager(llm);
        // Uses the list that getValue has just loaded.
        adapterreg = new RecyclerViewAdapterRegolazione(regolazionis, this);
        listaregolazioni.setAdapter(adapterreg);

        // il recycler viene settato non variando mai come dimensioni
        listaregolazioni.setHasFixedSize(true);

        // Bottone che porta ad aggiungere una regolazione
        FloatingActionButton aggiungi = findViewById(R.id.add_regolazione);
        aggiungi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 'a' is passed as the mode character; no motorcycle is put in the Intent.
                startActivity(ModificaRegolazione.getModificaRegolazioneIntent(getApplicationContext(), 'a'));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the periodic reload while the screen is not visible; onResume posts it again.
        handler.removeCallbacks(syncClock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userAuth is set in onCreate, which runs before every first onResume.
        if (userAuth.getUid() != null) {
            handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate)));
        }
    }

    /**
     * Builds the Intent that opens this screen for a motorcycle; onCreate reads it back as a
     * Serializable under the same KEY.
     */
    public static Intent getModificaMotoIntent(Context context, Moto moto) {
        Intent intent = new Intent(context, ListaRegolazioni.class);
        intent.putExtra(KEY, moto);
        return intent;
    }

    // Viene chiamato allo scopo di poter passare valori tramite le componenti della lista
    public static void sendObject(Context context, int pos) {
        // se l'API è inferiore alla 26 attiva una finestra di dialogo con AlertDialogy più spartana
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // From API 26, which has ProgressBar.setMin, the DettagliRegolazione screen is opened;
        // otherwise DettagliRegolazioneNOPB is opened. pos must be a valid index into
        // regolazionis as it was last loaded.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.O) {
            context.startActivity(DettagliRegolazione.getModificaRegolazioneIntent(context, regolazionis.get(pos)));
        } else {
            context.startActivity(DettagliRegolazioneNOPB.getModificaRegolazioneIntent(context, regolazionis.get(pos)));
        }
    }

    private static void getValue() {

        // Reads from Room on the calling thread, as allowMainThreadQueries permits; the result
        // replaces the whole static list.
        regolazionis = dbr.regolazioniDao().loadAllRegolazioniById(idmoto);

        for (Regolazioni regolazioni : regolazionis) {
            // Each entry is the name followed by max, min and set with no separator; a name
            // "Rebound" with values that print as 20, 1 and 12 gives "Rebound20112".
            regolazionelist.add(regolazioni.getNomeregolazione() + regolazioni.getMax() + regolazioni.getMin() + regolazioni.getSet());
        }
        //assegna al recycler un valore e ne renderizza la lista facendolo cliccabili in verticale
        listaregolazioni = viewLayoutReg.findViewById(R.id.listaregolazioni);
        // Keeps the scroll position across reloads.
        Parcelable scroll = listaregolazioni.getLayoutManager() == null ? null : listaregolazioni.getLayoutManager().onSaveInstanceState();
        // A fresh vertical manager is installed on every reload; restoring the saved state into it
        // keeps the user's scroll position, and a null state is ignored.
        LinearLayoutManager llm = new LinearLayoutManager(baseContextReg);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listaregolazioni.setLayoutManager(llm);
        llm.onRestoreInstanceState(scroll);
        // A new adapter over the fresh list replaces the old one, so setAdapter already redraws
        // every row.
        adapterreg = new RecyclerViewAdapterRegolazione(regolazionis, baseContextReg);
        listaregolazioni.setAdapter(adapterreg);
        adapterreg.notifyDataSetChanged();
    }

    /**
     * Public entry point for other screens to reload this list from Room.
     */
    public static void adapterNotifyAll() {
        // Without this screen in the process (restored after it ended) its onCreate loads the list.
        if (dbr == null) return;
        regolazionelist.clear();
        getValue();
    }

    /**
     * Returns the id stored by the last onCreate.
     */
    public static int getIdMoto() {
        return idmoto;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_regolazioni, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // This screen is finished, so it is not kept on the back stack under the motorcycle edit
        // screen; 'n' is passed as the mode character.
        if (id == R.id.modifica_menulistaregolazioni) {
            finish();
            startActivity(AggiungiMoto.getModificaMotoIntent(getApplicationContext(), 'n', moto));
            return true;
        }
        // Deletion goes through a confirmation dialog; nothing is removed until the positive
        // button is pressed.
        if (id == R.id.elimina_menulistaregolazioni) {
            showAlert(getString(R.string.conferma), getString(R.string.conferma_moto));
            return true;
        }
        if (id == R.id.informazioni_menulistaregolazioni) {
            startActivity(new Intent(this, InfoApp.class));
            return true;
        }
        if (id == R.id.contact_menulistaregolazioni) {
            startActivity(new Intent(this, Contact.class));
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
        // Back only finishes the screen, the same as the Up button.
        finish();
    }

    private void showAlert(String title, String message) {
        // Qui viene costruito l'oggetto di tipo AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
            // La moto verrà cancellata su Room e anche su Firebase se loggato
            public void onClick(DialogInterface dialog, int id) {

                // The component database is opened only here, since only deletion needs the
                // component table.
                dbc = Room.databaseBuilder(ListaRegolazioni.this, ComponenteDatabase.class, "componente_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

                // Remote copies under this user's node are removed for components, adjustments and
                // the motorcycle, each keyed by idmoto; removeValue runs asynchronously and its
                // result is not checked.
                if (userAuth.getUid() != null) {
                    appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(idmoto)).removeValue();
                    appDB.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(idmoto)).removeValue();
                    appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(idmoto)).removeValue();
                }

                // Child rows go first, adjustments then components, each loaded by the motorcycle
                // id and deleted one at a time; the motorcycle row is deleted last.
                regolazioniDelete = dbr.regolazioniDao().loadAllRegolazioniById(moto.getId_moto());
                for (Regolazioni regolazioni : regolazioniDelete) {
                    dbr.regolazioniDao().delete(regolazioni);
                }

                componenteDelete = dbc.componenteDao().loadAllComponenteById(moto.getId_moto());
                for (Componente componente : componenteDelete) {
                    dbc.componenteDao().delete(componente);
                }

                dbm.motoDao().delete(moto);

                // Refreshes the motorcycle list screen so the deleted entry is gone before this
                // screen closes.
                ListaMoto.adapterNotifyAllMoto();

                finish();

            }
        });
        builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            // In caso negativo la finestra di dialogo viene chiusa
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
