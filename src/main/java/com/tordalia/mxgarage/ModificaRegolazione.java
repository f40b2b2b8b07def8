/*
 * Adds or edits either a Regolazioni or a RegolazioniSetting record in one form, saving it to a
 * local Room database and, for a signed-in user, to Firebase Realtime Database. A caller builds
 * the launch Intent with one of the static factories, which put the action and an optional record
 * into extras and set the kind flag ref. onCreate reads these back, opens the matching Room
 * database and prefills the fields on an edit. The save button checks the name, writes both
 * stores, refreshes the matching list through its static notify method, shows an interstitial ad
 * and closes.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

public class ModificaRegolazione extends AppCompatActivity {


    /**
     * The five form inputs; min, max and set are read and stored as text and are never parsed as
     * numbers here.
     */
    private EditText nomeregolazione, min, max, set, notaregolazione;
    /**
     * Record being edited, read from the Intent in onCreate; it is null on an add because the add
     * factories put no object extra, and being static it outlives this activity instance.
     */
    public static Regolazioni regolazioni;
    /**
     * Counterpart of regolazioni for the setting kind; for a given launch only the one matching
     * ref is read.
     */
    public static RegolazioniSetting regolazioniSetting;
    private static final String TAG = ModificaRegolazione.class.getName();
    private static final String ACTION_KEY = TAG + ".action.key";
    private static final String OBJECT_KEY = TAG + ".object.key";
    /**
     * Only the database matching the current kind is opened in onCreate; the other keeps whatever
     * an earlier launch left, or null.
     */
    public static RegolazioniDatabase dbr;
    public static RegolazioniSettingDatabase dbrs;
    /**
     * 'a' adds and 'e' edits; a missing extra reads as 'n', which prefills nothing and makes the
     * save button do nothing once the name check passes.
     */
    public static char action;
    /**
     * Written by the getModificaRegolazione*Intent factories, and in onCreate from an edit's
     * object, so an edit restored after the process ended still knows its kind.
     */
    private static char ref;
    private DatabaseReference appDB;
    private FirebaseAuth userAuth;
    private com.google.android.gms.ads.InterstitialAd regolazioniInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modifica_regolazione);

        Toolbar toolbarmodregolazione = findViewById(R.id.toolbar_modifica_regolazione);
        setSupportActionBar(toolbarmodregolazione);

        //barra
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //back
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loaded here at start; show() is called just before finish() on each successful save.
        regolazioniInterstitialAd = new InterstitialAd(this);
        regolazioniInterstitialAd.setAdUnitId(getString(R.string.regolazioniEditInterstitial_AdMobId));
        AdRequest regolazioniInterstitialAdRequest = new AdRequest.Builder().build();
        regolazioniInterstitialAd.loadAd(regolazioniInterstitialAdRequest);

        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        // When present, the object extra decides the kind and overrides the factory's value; with
        // no object extra, as on an add, neither test matches and ref keeps the value the last
        // factory call stored.
        if (getIntent().getSerializableExtra(OBJECT_KEY) instanceof Regolazioni) ref = 'r';
        if (getIntent().getSerializableExtra(OBJECT_KEY) instanceof RegolazioniSetting) ref = 's';
        if (ref == 'r') {
            // allowMainThreadQueries lets the DAO calls in the click listener run synchronously on
            // the UI thread; fallbackToDestructiveMigration makes Room recreate the tables,
            // dropping their rows, when the schema version changes without a migration.
            dbr = Room.databaseBuilder(this, RegolazioniDatabase.class, "regolazioni_database")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            action = getIntent().getCharExtra(ACTION_KEY, 'n');
            // getExtras() is non-null here because every factory puts ACTION_KEY; on an add the
            // object lookup returns null.
            regolazioni = (Regolazioni) getIntent().getExtras().getSerializable(OBJECT_KEY);
        }

        if (ref == 's') {
            dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class, "regolazioni_setting_database")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            action = getIntent().getCharExtra(ACTION_KEY, 'n');
            regolazioniSetting = (RegolazioniSetting) getIntent().getExtras().getSerializable(OBJECT_KEY);
        }

        nomeregolazione = findViewById(R.id.nomeregolazione);
        min = findViewById(R.id.regmin);
        max = findViewById(R.id.regmax);
        set = findViewById(R.id.regset);
        notaregolazione = findViewById(R.id.notaregolazione);

        // Only an edit prefills the form; an add starts with empty fields.
        if (action == 'e') {
            if (ref == 'r') {
                nomeregolazione.setText(regolazioni.getNomeregolazione());
                min.setText(regolazioni.getMin());
                max.setText(regolazioni.getMax());
                set.setText(regolazioni.getSet());
                notaregolazione.setText(regolazioni.getNotaregolazione());
            }
            if (ref == 's') {
                nomeregolazione.setText(regolazioniSetting.getNomeregolazione_setting());
                min.setText(regolazioniSetting.getMin_setting());
                max.setText(regolazioniSetting.getMax_setting());
                set.setText(regolazioniSetting.getSet_setting());
                notaregolazione.setText(regolazioniSetting.getNotaregolazione_setting());
            }
        }

        FloatingActionButton fab = findViewById(R.id.salvaregolazione);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a name made only of spaces counts as empty and is rejected by the
                // check below.
                String nomeregolazionestr = nomeregolazione.getText().toString().trim();
                String maxstr = max.getText().toString().trim();
                String minstr = min.getText().toString().trim();
                String setstr = set.getText().toString().trim();
                String notaregolazionestr = notaregolazione.getText().toString().trim();

                if (!nomeregolazionestr.isEmpty()) {
                    // Blank min, max or set values are stored as "0" rather than as empty text.
                    if (maxstr.isEmpty()) {
                        maxstr = "0";
                    }
                    if (minstr.isEmpty()) {
                        minstr = "0";
                    }
                    if (setstr.isEmpty()) {
                        setstr = "0";
                    }
                    if (action == 'a') {
                        if (ref == 'r') {
                            // The new record is tied to the moto chosen on the list screen, read
                            // from ListaRegolazioni's static state.
                            int idmotoseltodb = ListaRegolazioni.getIdMoto();
                            int unixTimestamp;
                            long timestamp = System.currentTimeMillis();
                            // Epoch milliseconds are cut to whole seconds and narrowed to int,
                            // e.g. 1700000000123 ms gives 1700000000; this one value is both the
                            // Room id and the Firebase child key.
                            unixTimestamp = (int) (timestamp / 1000L);
                            // The cloud copy is written only when a user is signed in; the local
                            // insert below runs either way.
                            if (userAuth.getUid() != null) {
                                // Path is uid / Lista_regolazioni / moto id / timestamp; setValue
                                // replaces whatever is stored at that key.
                                appDB.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(idmotoseltodb)).child(String.valueOf(unixTimestamp)).setValue(new Regolazioni(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idmotoseltodb));
                            }
                            dbr.regolazioniDao().insertNew(new Regolazioni(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idmotoseltodb));
                            ListaRegolazioni.adapterNotifyAll();
                            regolazioniInterstitialAd.show();
                            finish();
                        }
                        if (ref == 's') {
                            int idsettingseltodb = ListaRegolazioniSetting.getIdMotoSetting();
                            int unixTimestamp;
                            long timestamp = System.currentTimeMillis();
                            unixTimestamp = (int) (timestamp / 1000L);
                            if (userAuth.getUid() != null) {
                                appDB.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(idsettingseltodb)).child(String.valueOf(unixTimestamp)).setValue(new RegolazioniSetting(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idsettingseltodb));
                            }
                            dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idsettingseltodb));
                            ListaRegolazioniSetting.adapterNotifyAll();
                            regolazioniInterstitialAd.show();
                            finish();
                        }
                    }
                    if (action == 'e') {
                        if (ref == 'r') {
                            // An edit reuses the original moto id and record id, so the Firebase
                            // path and the Room row are the ones the add created and the new
                            // values overwrite them.
                            int idmotoseltodb = regolazioni.getMoto_id();
                            int unixTimestamp = regolazioni.getId();
                            if (userAuth.getUid() != null) {
                                appDB.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(idmotoseltodb)).child(String.valueOf(unixTimestamp)).setValue(new Regolazioni(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idmotoseltodb));
                            }
                            // A fresh object carrying the old id, so the update targets the
                            // existing row instead of adding one.
                            dbr.regolazioniDao().updateRegolazione(new Regolazioni(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idmotoseltodb));
                            ListaRegolazioni.adapterNotifyAll();
                            regolazioniInterstitialAd.show();
                            finish();
                        }
                        if (ref == 's') {
                            dbrs.regolazioniSettingDao().delete(regolazioniSetting);
                            // Same reuse of the stored moto-setting id and record id as the
                            // Regolazioni edit, keeping the Firebase path unchanged.
                            int idsettingseltodb = regolazioniSetting.getMotosetting_id();
                            int unixTimestamp = regolazioniSetting.getId();
                            if (userAuth.getUid() != null) {
                                appDB.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(idsettingseltodb)).child(String.valueOf(unixTimestamp)).setValue(new RegolazioniSetting(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idsettingseltodb));
                            }
                            dbrs.regolazioniSettingDao().updateRegolazioneSetting(new RegolazioniSetting(unixTimestamp, nomeregolazionestr, minstr, maxstr, setstr, notaregolazionestr, idsettingseltodb));
                            ListaRegolazioniSetting.adapterNotifyAll();
                            regolazioniInterstitialAd.show();
                            finish();
                        }
                    }
                } else Snackbar.make(view, getString(R.string.inserimento_error), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
    }

    /**
     * Add intent with no object extra, so onCreate depends on the ref value set here; since ref is
     * static, another factory call before this activity starts would change it.
     */
    public static Intent getModificaRegolazioneIntent(Context c, char action) {
        Intent intent = new Intent(c, ModificaRegolazione.class);
        intent.putExtra(ACTION_KEY, action);
        ref = 'r';
        return intent;
    }

    /**
     * Edit intent carrying the record as a Serializable extra, which onCreate also uses to set
     * ref.
     */
    public static Intent getModificaRegolazioneIntent(Context c, char action, Regolazioni regolazioni) {
        Intent intent = new Intent(c, ModificaRegolazione.class);
        intent.putExtra(ACTION_KEY, action);
        intent.putExtra(OBJECT_KEY, regolazioni);
        ref = 'r';
        return intent;
    }

    /**
     * Add intent for the setting kind; as with the Regolazioni add, only ref carries the kind.
     */
    public static Intent getModificaRegolazioneSettingIntent(Context c, char action) {
        Intent intent = new Intent(c, ModificaRegolazione.class);
        intent.putExtra(ACTION_KEY, action);
        ref = 's';
        return intent;
    }

    /**
     * Edit intent for a RegolazioniSetting; the object extra alone lets onCreate pick the setting
     * kind.
     */
    public static Intent getModificaRegolazioneSettingIntent(Context c, char action, RegolazioniSetting regolazioniSetting) {
        Intent intent = new Intent(c, ModificaRegolazione.class);
        intent.putExtra(ACTION_KEY, action);
        intent.putExtra(OBJECT_KEY, regolazioniSetting);
        ref = 's';
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modifica_regolazione, menu);
        return true;
    }

    /**
     * Info and Contact open their screens, the toolbar up arrow closes this one without saving,
     * and any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifyableIfStatement
        if (id == R.id.informazioni_modificaregolazionemenu) {
            startActivity(new Intent(this, InfoApp.class));
            return true;
        }
        if (id == R.id.contact_modificaregolazionemenu) {
            startActivity(new Intent(this, Contact.class));
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes the form directly, dropping any unsaved input.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
