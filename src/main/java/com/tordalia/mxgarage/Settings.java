/*
 * Settings screen whose three buttons back up six local Room databases to Firebase Realtime
 * Database under the signed-in user's uid, restore them from there, or empty them. Each action
 * builds fresh Room handles into static fields and then calls the DAOs on the main thread. Upload
 * writes every local row to a path made of its ids, with child rows nested under their parent's
 * id. Download reads the whole tree once and walks the same paths, passing each row to a DAO
 * update method. Parent rows are read first, so each moto's or moto setting's id picks which child
 * nodes are read.
 */
package com.tordalia.mxgarage;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;
import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.PsagDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import java.util.List;

//ACTIVITY DI BACKUP DEL DATABASE
public class Settings extends AppCompatActivity {


    /**
     * The six Room handles are static and are replaced by a freshly built instance each time a
     * button is pressed; all three actions work through them.
     */
    private static MotoDatabase dbm;
    private static ComponenteDatabase dbc;
    private static RegolazioniDatabase dbr;
    private static MotoSettingDatabase dbms;
    private static RegolazioniSettingDatabase dbrs;
    private static PsagDatabase dbsag;
    /**
     * Root of the Firebase Realtime Database; every path used below starts with the signed-in
     * user's uid.
     */
    private static DatabaseReference appDB;
    private static FirebaseAuth userAuth;
    /**
     * Filled by syncFirebaseUpload with the full contents of each table just before those rows are
     * written out.
     */
    private static List<Moto> motos;
    private static List<Componente> componentes;
    private static List<Regolazioni> regolazionis;
    private static List<MotoSetting> motoSettings;
    private static List<RegolazioniSetting> regolazioniSettings;
    private static List<Psag> psags;
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String TAG = Settings.class.getName();


    /**
     * Connects the toolbar's up arrow and the three buttons; no database is opened until a button
     * is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Clearing runs at once on tap, with no confirmation, and only touches the local tables.
        Button clearDb = findViewById(R.id.clear_db);
        clearDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRoomDb();
            }
        });

        Button upload = findViewById(R.id.upload_db);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncFirebaseUpload();
            }
        });

        Button download = findViewById(R.id.download_db);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncFirebaseDownload();
            }
        });
    }

    //SCARICA IL BACKUP ONLINE DEL DB NEL DATABASE LOCALE AL TOCCO DEL TASTO
    public void syncFirebaseDownload() {

        // Both Firebase instances are fetched again on each call and stored in the static fields
        // that the listener below reads.
        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        // Each builder opens the same file name as in syncFirebaseUpload and clearRoomDb.
        // allowMainThreadQueries lets the DAO calls run on the UI thread, and
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration.
        dbm = Room.databaseBuilder(Settings.this, MotoDatabase.class, "moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbc = Room.databaseBuilder(Settings.this, ComponenteDatabase.class, "componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbr = Room.databaseBuilder(Settings.this, RegolazioniDatabase.class, "regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        dbms = Room.databaseBuilder(Settings.this, MotoSettingDatabase.class, "database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        dbrs = Room.databaseBuilder(Settings.this, RegolazioniSettingDatabase.class, "regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbsag = Room.databaseBuilder(Settings.this, PsagDatabase.class, "database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        // The listener gets the whole tree from the root once, so a download is not repeated on
        // later changes.
        appDB.addListenerForSingleValueEvent(new ValueEventListener() {
            // Runs once with a snapshot of the whole root; each child is copied through the
            // entity's getters into a new object before it is handed to its DAO update method.
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Motos come first because each moto's id_moto picks the child nodes of its
                // components and adjustments; for a moto with id 3 the inner loops read
                // Lista_componenti/3 and Lista_regolazioni/3.
                for (DataSnapshot motoiesimo : dataSnapshot.child(userAuth.getUid()).child("Lista_moto").getChildren()) {

                    String section_key = motoiesimo.getKey();
                    // Looks the child up again from the root by its key, which reaches the same
                    // node as motoiesimo.
                    Moto obsMoto = dataSnapshot.child(userAuth.getUid()).child("Lista_moto").child(section_key).getValue(Moto.class);
                    // Moto's constructor takes name, hours, id and ore_km in that order, the same
                    // order the upload uses.
                    dbm.motoDao().updateMoto(new Moto(obsMoto.getNomemoto(), obsMoto.getOremoto(), obsMoto.getId_moto(), obsMoto.getOre_km()));

                    // Components and adjustments are read only inside the moto loop, so entries
                    // stored under an id with no matching node in Lista_moto are never restored.
                    for (DataSnapshot componenteiesimo : dataSnapshot.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(obsMoto.getId_moto())).getChildren()) {
                        String section_key_componente = componenteiesimo.getKey();
                        Componente obsComponente = dataSnapshot.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(obsMoto.getId_moto())).child(section_key_componente).getValue(Componente.class);
                        // Componente keeps its own id, so a restored component keeps the key it
                        // had when it was uploaded.
                        dbc.componenteDao().updateComponente(new Componente(obsComponente.getId(), obsComponente.getNomecomponente(), obsComponente.getOrelimite(), obsComponente.getOreregistrate(), obsComponente.getNotecomponente(), obsComponente.getMoto_id()));
                    }

                    for (DataSnapshot regolazioneiesima : dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(obsMoto.getId_moto())).getChildren()) {
                        String section_key_regolazioni = regolazioneiesima.getKey();
                        Regolazioni obsRegolazioni = dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(obsMoto.getId_moto())).child(section_key_regolazioni).getValue(Regolazioni.class);
                        dbr.regolazioniDao().updateRegolazione(new Regolazioni(obsRegolazioni.getId(), obsRegolazioni.getNomeregolazione(), obsRegolazioni.getMin(), obsRegolazioni.getMax(), obsRegolazioni.getSet(), obsRegolazioni.getNotaregolazione(), obsRegolazioni.getMoto_id()));
                    }
                }
                // Moto settings are handled after all motos, in the same parent-then-children way,
                // with id_motosetting as the key of their adjustment nodes.
                for (DataSnapshot motosettingiesimo : dataSnapshot.child(userAuth.getUid()).child("Lista_moto_setting").getChildren()) {

                    String section_key = motosettingiesimo.getKey();
                    MotoSetting obsMotosetting = dataSnapshot.child(userAuth.getUid()).child("Lista_moto_setting").child(section_key).getValue(MotoSetting.class);
                    dbms.motoSettingDao().updateMotoSetting(new MotoSetting(obsMotosetting.getNome_motosetting(), obsMotosetting.getLuogo_motosetting(), obsMotosetting.getData_motosetting(), obsMotosetting.getNota_motosetting(), obsMotosetting.getId_motosetting()));

                    // A setting's adjustments are found under
                    // Lista_regolazioni_setting/<id_motosetting>, matching the layout the upload
                    // writes.
                    for (DataSnapshot regolazioniiesimo : dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(obsMotosetting.getId_motosetting())).getChildren()) {
                        String section_key_regolazioni = regolazioniiesimo.getKey();
                        RegolazioniSetting obsRegolazioniSetting = dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(obsMotosetting.getId_motosetting())).child(section_key_regolazioni).getValue(RegolazioniSetting.class);
                        dbrs.regolazioniSettingDao().updateRegolazioneSetting(new RegolazioniSetting(obsRegolazioniSetting.getId(), obsRegolazioniSetting.getNomeregolazione_setting(), obsRegolazioniSetting.getMin_setting(), obsRegolazioniSetting.getMax_setting(), obsRegolazioniSetting.getSet_setting(), obsRegolazioniSetting.getNotaregolazione_setting(), obsRegolazioniSetting.getMotosetting_id()));

                    }
                }
                // SAG parameters sit flat under Lista_parametri_SAG, one node per id, with no
                // parent key.
                for (DataSnapshot sagiesimo : dataSnapshot.child(userAuth.getUid()).child("Lista_parametri_SAG").getChildren()) {

                    String section_key_parametrisag = sagiesimo.getKey();
                    Psag obsPsag = dataSnapshot.child(userAuth.getUid()).child("Lista_parametri_SAG").child(section_key_parametrisag).getValue(Psag.class);
                    // Psag's constructor takes id, name, side, type, min and max, the fields the
                    // SAG adapter reads.
                    dbsag.psagDao().updatePsag(new Psag(obsPsag.getId(), obsPsag.getNome_parametro(), obsPsag.getSide(), obsPsag.getType(), obsPsag.getMin(), obsPsag.getMax()));
                }
            }

            // A read error is logged and shown; the local tables are left as they were.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
                Log.w(TAG, "Lettura fallita dal databse: ", databaseError.toException());
                // Because this callback runs later, the "Database downloaded" toast below will
                // already have appeared by the time this one shows.
                Toast.makeText(Settings.this, "Download failed", Toast.LENGTH_LONG).show();
            }
        });
        // Shown as soon as the listener is registered; the rows are written later, when
        // onDataChange runs.
        Toast.makeText(this, "Database downloaded", Toast.LENGTH_LONG).show();
    }

    //ESEGE IL BACKUP ONLINE DEL DB ON TOCCO TASTO
    public void syncFirebaseUpload() {

        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        dbm = Room.databaseBuilder(Settings.this, MotoDatabase.class, "moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbc = Room.databaseBuilder(Settings.this, ComponenteDatabase.class, "componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbr = Room.databaseBuilder(Settings.this, RegolazioniDatabase.class, "regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        dbms = Room.databaseBuilder(Settings.this, MotoSettingDatabase.class, "database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        dbrs = Room.databaseBuilder(Settings.this, RegolazioniSettingDatabase.class, "regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbsag = Room.databaseBuilder(Settings.this, PsagDatabase.class, "database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        // Each table is read whole on the main thread, and then each row is written with setValue
        // to a path built from its ids, replacing whatever was stored at that node.
        motos = dbm.motoDao().getAll();

        for (Moto moto : motos) {
            // Motos go to uid/Lista_moto/id_moto, the node the download loop walks first.
            appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(moto.getId_moto())).setValue(new Moto(moto.getNomemoto(), moto.getOremoto(), moto.getId_moto(), moto.getOre_km()));
        }

        componentes = dbc.componenteDao().getAll();

        for (Componente componente : componentes) {
            // Components are nested by moto_id and then by their own id, for example
            // uid/Lista_componenti/3/7 for component 7 of moto 3, so the download can find them
            // from the moto's id.
            appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(componente.getMoto_id())).child(String.valueOf(componente.getId())).setValue(new Componente(componente.getId(), componente.getNomecomponente(), componente.getOrelimite(), componente.getOreregistrate(), componente.getNotecomponente(), componente.getMoto_id()));
        }

        regolazionis = dbr.regolazioniDao().getAll();

        for (Regolazioni regolazioni : regolazionis) {

            // Adjustments follow the same moto_id-then-id nesting as components.
            appDB.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(regolazioni.getMoto_id())).child(String.valueOf(regolazioni.getId())).setValue(new Regolazioni(regolazioni.getId(), regolazioni.getNomeregolazione(), regolazioni.getMin(), regolazioni.getMax(), regolazioni.getSet(), regolazioni.getNotaregolazione(), regolazioni.getMoto_id()));
        }


        motoSettings = dbms.motoSettingDao().getAll();

        for (MotoSetting motoSetting : motoSettings) {
            // Keyed by id_motosetting, the value the download uses to find the adjustments in
            // Lista_regolazioni_setting.
            appDB.child(userAuth.getUid()).child("Lista_moto_setting").child(String.valueOf(motoSetting.getId_motosetting())).setValue(new MotoSetting(motoSetting.getNome_motosetting(), motoSetting.getLuogo_motosetting(), motoSetting.getData_motosetting(), motoSetting.getNota_motosetting(), motoSetting.getId_motosetting()));
        }

        regolazioniSettings = dbrs.regolazioniSettingDao().getAll();

        for (RegolazioniSetting regolazioniSetting : regolazioniSettings) {
            // Nested by motosetting_id and then by id, like the component layout.
            appDB.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(regolazioniSetting.getMotosetting_id())).child(String.valueOf(regolazioniSetting.getId())).setValue(new RegolazioniSetting(regolazioniSetting.getId(), regolazioniSetting.getNomeregolazione_setting(), regolazioniSetting.getMin_setting(), regolazioniSetting.getMax_setting(), regolazioniSetting.getSet_setting(), regolazioniSetting.getNotaregolazione_setting(), regolazioniSetting.getMotosetting_id()));
        }

        psags = dbsag.psagDao().getAll();

        for (Psag psag : psags) {
            appDB.child(userAuth.getUid()).child("Lista_parametri_SAG").child(String.valueOf(psag.getId())).setValue(new Psag(psag.getId(), psag.getNome_parametro(), psag.getSide(), psag.getType(), psag.getMin(), psag.getMax()));
        }

        // The setValue calls complete in the background, so this toast does not wait for the
        // writes to reach the server.
        Toast.makeText(this, "Database uploaded", Toast.LENGTH_LONG).show();
    }

    //RESETTA IL DATABASE LOCALE CANCELLANDO TUTTO
    public void clearRoomDb() {

        //RICONNESSIONE AL DATABSE
        dbm = Room.databaseBuilder(Settings.this, MotoDatabase.class, "moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbc = Room.databaseBuilder(Settings.this, ComponenteDatabase.class, "componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbr = Room.databaseBuilder(Settings.this, RegolazioniDatabase.class, "regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        dbms = Room.databaseBuilder(Settings.this, MotoSettingDatabase.class, "database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        dbrs = Room.databaseBuilder(Settings.this, RegolazioniSettingDatabase.class, "regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbsag = Room.databaseBuilder(Settings.this, PsagDatabase.class, "database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        //PULIZIA LOCALE
        dbm.motoDao().deleteAll();
        // Together with the call above, these empty all six tables on the main thread; the
        // Firebase copy is not touched.
        dbc.componenteDao().deleteAll();
        dbr.regolazioniDao().deleteAll();
        dbms.motoSettingDao().deleteAll();
        dbrs.regolazioniSettingDao().deleteAll();
        dbsag.psagDao().deleteAll();

        Toast.makeText(this, "Database cleared", Toast.LENGTH_LONG).show();

    }

    //BOTTONE BACK SU ACTIONBAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; any other
        // item gets the default handling.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //BOTTONE BACK
    @Override
    public void onBackPressed() {
        // Back only finishes this activity, without calling the superclass handler.
        finish();
    }
}
