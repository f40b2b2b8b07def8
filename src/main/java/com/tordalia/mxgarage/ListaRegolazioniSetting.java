/*
 * onCreate reads a MotoSetting from the Intent and stores its id, the layout, the context and the
 * Room database in static fields, then loads the list with getValue; the same static getValue is
 * reached from syncClock and adapterNotifyAll. Every Room DAO call runs on the main thread, which
 * the database builders allow. While a Firebase user is signed in, syncClock reloads from Room
 * every refresh_rate milliseconds until onStop. Deleting the setting removes its remote nodes, its
 * Room row and its adjustments, then refreshes ListaMotoSetting and closes the screen.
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
import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the adjustments of one saved setting, identified by idmotosetting, and lets the user add,
 * open or delete them. It can also delete the setting itself. Static state is shared with other
 * screens through adapterNotifyAll, sendObject and getIdMotoSetting, which depend on onCreate having
 * run.
 */
public class ListaRegolazioniSetting extends AppCompatActivity {

    /**
     * KEY is built from DettagliComponente's class name; getListaSettingIntent writes with this
     * same KEY, so onCreate reads back what that method stored.
     */
    private static final String TAGD = DettagliComponente.class.getName();
    private static final String KEY = TAGD + ".key";
    /**
     * Id of the setting on show; getValue, the delete dialog and getIdMotoSetting use it, and it
     * holds the value set by the last created instance.
     */
    public static int idmotosetting;
    /**
     * Static so the static getValue can find this screen's RecyclerView; it points to the layout
     * of the last created instance.
     */
    public static ConstraintLayout viewLayoutRegSetting;
    private static RecyclerView listaregolazionisetting;
    /**
     * The list sendObject indexes into; getValue replaces it on every reload.
     */
    private static List<RegolazioniSetting> regolazioniSettings;
    /**
     * getValue only appends here, so syncClock and adapterNotifyAll clear it first.
     */
    private static List<String> regolazionesettinglist = new ArrayList<String>();
    private static RecyclerViewAdapterRegolazioneSetting adapterregsetting;
    private static RegolazioniSettingDatabase dbrs;
    private static TextView nomemotosetting_title;
    private static List<RegolazioniSetting> regolazioniSettingsDelete;
    public static Context baseContextRegSetting;
    private MotoSettingDatabase dbms;
    private MotoSetting motoSetting;
    private FirebaseAuth userAuth;
    private DatabaseReference appDB;
    private Handler handler = new Handler();
    /**
     * Runs on the main thread through handler; each run reloads the list and posts itself again,
     * repeating until onStop removes it.
     */
    Runnable syncClock = new Runnable() {
        @Override
        public void run() {
            regolazionesettinglist.clear();
            getValue();
            // Quando finito rischedula se stesso
            handler.postDelayed(this, Integer.valueOf(getString(R.string.refresh_rate)));
        }
    };
    private AdView regolazioniSettingAdView;
    private ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_regolazioni_setting);

        Toolbar mToolbarLista = findViewById(R.id.toolbar_lista_regolazionisetting);
        setSupportActionBar(mToolbarLista);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        background = findViewById(R.id.listaregolazionisetting_background);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // The background image is set only above API 23 (M); on API 23 and below this call is
        // skipped.
        if (currentapiVersion > Build.VERSION_CODES.M) {
            background.setImageResource(R.drawable.list_background);
        }

        // Starts the Mobile Ads SDK; the empty listener ignores the result, and the banner request
        // below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        regolazioniSettingAdView = findViewById(R.id.regolazioniSettingBanner_AdView);
        AdRequest regolazionisettringadRequest = new AdRequest.Builder().build();
        regolazioniSettingAdView.loadAd(regolazionisettringadRequest);

        appDB = FirebaseDatabase.getInstance().getReference();

        // Fails with a NullPointerException if the Intent has no extras, so the screen has to be
        // opened with the Intent from getListaSettingIntent.
        motoSetting = (MotoSetting) getIntent().getExtras().getSerializable(KEY);

        idmotosetting = motoSetting.getId_motosetting();

        // allowMainThreadQueries lets the DAO calls run on the UI thread;
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes without a migration.
        dbms = Room.databaseBuilder(this, MotoSettingDatabase.class, "database_moto_setting").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // The context, viewLayoutRegSetting and dbrs must be set before getValue, which reads all
        // three.
        baseContextRegSetting = this;

        viewLayoutRegSetting = findViewById(R.id.viewLayoutRegSetting);

        dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class, "regolazioni_setting_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // The first load runs before the RecyclerView is set up below, so the layout manager and
        // adapter it installs are then replaced by the ones onCreate creates over the same list.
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
        nomemotosetting_title = findViewById(R.id.nomemotosetting_regolazionisetting);
        nomemotosetting_title.setText(motoSetting.getNome_motosetting());


        // Recycler View con lista di regolazioini
        listaregolazionisetting = findViewById(R.id.listaregolazionisetting);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listaregolazionisetting.setLayoutManager(llm);
        // Uses the list that getValue has just loaded.
        adapterregsetting = new RecyclerViewAdapterRegolazioneSetting(regolazioniSettings, this);
        listaregolazionisetting.setAdapter(adapterregsetting);


        // il recycler viene settato non variando mai come dimensioni
        listaregolazionisetting.setHasFixedSize(true);

        // Bottone che porta ad aggiungere una regolazione
        FloatingActionButton aggiungi = findViewById(R.id.add_regsetting);
        aggiungi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The new adjustment is linked to this setting through the static getIdMotoSetting,
                // not through the Intent.
                startActivity(ModificaRegolazione.getModificaRegolazioneSettingIntent(getApplicationContext(), 'a'));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the periodic reload while the screen is hidden; onResume schedules it again.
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
     * Returns the id stored by the last onCreate.
     */
    public static int getIdMotoSetting() {
        return idmotosetting;
    }

    // Aggiorna il recycler view
    public static void adapterNotifyAll() {
        // Without this screen in the process (restored after it ended) its onCreate loads the list.
        if (dbrs == null) return;
        // Clearing first keeps the string list from growing across reloads.
        regolazionesettinglist.clear();
        getValue();
    }

    // Un metodo col quale si passano gli oggetti ad un altra classe
    public static void sendObject(Context context, int pos) {
        // se l'API è inferiore alla 26 attiva una finestra di dialogo con AlertDialogy più spartana
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // From API 26, which has ProgressBar.setMin, the DettagliRegolazione screen is opened;
        // otherwise the NOPB variant is opened. pos must index the list the adapter currently
        // shows.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.O) {
            context.startActivity(DettagliRegolazione.getModificaRegolazioneSettingIntent(context, regolazioniSettings.get(pos)));
        } else {
            context.startActivity(DettagliRegolazioneNOPB.getModificaRegolazioneSettingIntent(context, regolazioniSettings.get(pos)));
        }
    }

    private static void getValue() {

        // Reads from Room on the calling thread; the result replaces the whole static list.
        regolazioniSettings = dbrs.regolazioniSettingDao().loadAllRegolazioniSettingById(idmotosetting);

        for (RegolazioniSetting regolazioniSetting : regolazioniSettings) {
            // Each entry is the name followed by max, min and set with no separator; a name
            // "Compression" with values that print as 18, 2 and 9 gives "Compression1829".
            regolazionesettinglist.add(regolazioniSetting.getNomeregolazione_setting() + regolazioniSetting.getMax_setting() + regolazioniSetting.getMin_setting() + regolazioniSetting.getSet_setting());
        }

        // Looked up again through the static layout so the method works without an activity
        // instance.
        listaregolazionisetting = viewLayoutRegSetting.findViewById(R.id.listaregolazionisetting);
        // Keeps the scroll position across reloads.
        Parcelable scroll = listaregolazionisetting.getLayoutManager() == null ? null : listaregolazionisetting.getLayoutManager().onSaveInstanceState();
        // A fresh vertical manager is installed on every reload; restoring the saved state into it
        // keeps the scroll position, and a null state is ignored.
        LinearLayoutManager llm = new LinearLayoutManager(baseContextRegSetting);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listaregolazionisetting.setLayoutManager(llm);
        llm.onRestoreInstanceState(scroll);
        // A new adapter over the fresh list replaces the old one, so setAdapter already redraws
        // every row.
        adapterregsetting = new RecyclerViewAdapterRegolazioneSetting(regolazioniSettings, baseContextRegSetting);
        listaregolazionisetting.setAdapter(adapterregsetting);
        adapterregsetting.notifyDataSetChanged();
    }

    /**
     * Builds the Intent that opens this screen for a setting; onCreate reads it back as a
     * Serializable under the same KEY.
     */
    public static Intent getListaSettingIntent(Context context, MotoSetting motoSetting) {
        Intent intent = new Intent(context, ListaRegolazioniSetting.class);
        intent.putExtra(KEY, motoSetting);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_regolazioni_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.modifica_menulistaregsetting) {
            // This screen is not finished here, so it stays on the back stack under the edit
            // screen; 'e' is passed as the mode character.
            startActivity(ModificaMotoSetting.getModificaMotoSettingIntent(getApplicationContext(), 'e', motoSetting));
            return true;
        }
        if (id == R.id.elimina_menulistaregsetting) {
            // Deletion goes through a confirmation dialog; nothing is removed until the positive
            // button is pressed.
            showAlert(getString(R.string.conferma), getString(R.string.conferma_motosetting));
            return true;
        }
        if (id == R.id.informazioni_menulistaregsetting) {
            startActivity(new Intent(this, InfoApp.class));
            return true;
        }
        if (id == R.id.contact_menulistaregsetting) {
            startActivity(new Intent(this, Contact.class));
            return true;
        }
        // Up finishes the screen and then goes on to the superclass handler, whose result is
        // returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen.
        finish();
    }

    private void showAlert(String title, String message) {
        // Qui viene costruito l'oggetto di tipo AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
            // Il setting verrà cancellato su Room e anche su Firebase se loggato
            public void onClick(DialogInterface dialog, int which) {

                // Remote copies of the adjustments and of the setting under this user's node are
                // removed, keyed by idmotosetting; removeValue runs asynchronously and its result
                // is not checked.
                if (userAuth.getUid() != null) {
                    appDB.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(idmotosetting)).removeValue();
                    appDB.child(userAuth.getUid()).child("Lista_moto_setting").child(String.valueOf(idmotosetting)).removeValue();
                }

                // The setting row is deleted before its adjustments; the adjustments are then
                // loaded by the setting's id and deleted one at a time.
                dbms.motoSettingDao().delete(motoSetting);

                regolazioniSettingsDelete = dbrs.regolazioniSettingDao().loadAllRegolazioniSettingById(motoSetting.getId_motosetting());
                for (RegolazioniSetting regolazioniSetting : regolazioniSettingsDelete) {
                    dbrs.regolazioniSettingDao().delete(regolazioniSetting);
                }

                // Refreshes the settings list screen so the deleted setting is gone before this
                // screen closes.
                ListaMotoSetting.adapterNotifyAllMotoSetting();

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
