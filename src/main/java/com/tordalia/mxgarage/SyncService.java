package com.tordalia.mxgarage;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Background service that keeps the local Room databases and the signed-in user's Firebase subtree
 * in step on a timer; it never returns a binder, so it only runs through startService.
 */
public class SyncService extends Service {

    private static final String TAG = SyncService.class.getName();

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so
     * syncClock and every Room call it makes run on the main thread; this is why each database
     * builder allows main thread queries.
     */
    private Handler handler = new Handler();


    private FirebaseAuth userAuth;
    private DatabaseReference appDB;
    private ValueEventListener downloadListener;


    private MotoDatabase dbm;
    private ComponenteDatabase dbc;
    private RegolazioniDatabase dbr;
    private MotoSettingDatabase dbms;
    private RegolazioniSettingDatabase dbrs;
    private PsagDatabase dbsag;

    /**
     * These lists are static and shared by every instance; each upload pass reassigns them, so
     * they only hold the rows read by the latest pass.
     */
    private static List<Moto> motos;
    private static List<Componente> componentes;
    private static List<Regolazioni> regolazionis;
    private static List<MotoSetting> motoSettings;
    private static List<RegolazioniSetting> regolazioniSettings;
    private static List<Psag> psags;




    // definisce il metodo sync e imposta la frequenza di esecuzione del metodo sync
    // che verifica eventuali sync necessarie tra database locale e firebase
    Runnable syncClock = new Runnable() {
        @Override
        public void run() {
            // The first download registers a listener that writes each remote change into Room as
            // it comes, between passes; the upload below reads the local rows as they are now.
            syncFirebaseDownload();
            syncFirebaseUpload();
            // The delay comes from a string resource parsed as milliseconds; a value that is not a
            // whole number throws NumberFormatException here and stops the loop.
            handler.postDelayed(this, Integer.valueOf(getString(R.string.refresh_rate)) );
        }
    };

    // inizio servizio sync database locale database fire base
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first sync waits one full period; each start command posts another chain, so
        // starting the service twice makes two clocks run side by side.
        handler.postDelayed(syncClock, Integer.valueOf(getString(R.string.refresh_rate)));
        // START_STICKY asks the system to recreate the service after it is killed, which starts
        // the timer again through this method.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending post of syncClock and the download listener, so no further pass
        // starts and no remote change reaches Room once the service is destroyed.
        handler.removeCallbacks(syncClock);
        if (downloadListener != null) appDB.removeEventListener(downloadListener);
    }


    // DOWNLOAD

    public void syncFirebaseDownload() {
        // Every remote path below is rooted at the current user's uid, so this and the upload need
        // a signed-in user; with none, getUid() is null and child(null) fails.
        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        //instanziazione databases
        if (dbm == null) dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        // Each entity lives in its own database file; the names must match the ones used elsewhere
        // for the same classes, or a second, empty file is opened.
        if (dbc == null) dbc = Room.databaseBuilder(this, ComponenteDatabase.class, "componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        if (dbr == null) dbr = Room.databaseBuilder(this, RegolazioniDatabase.class, "regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        if (dbms == null) dbms = Room.databaseBuilder(this, MotoSettingDatabase.class, "database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        if (dbrs == null) dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class, "regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        if (dbsag == null) dbsag = Room.databaseBuilder(this, PsagDatabase.class, "database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        // lettura valori database remoto
        if (downloadListener == null) downloadListener = appDB.addValueEventListener(new ValueEventListener() {
            // scrittura valori database locale
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // cerco sotto Lista_moto: per ogni nodo aggiorno la room
                    for (DataSnapshot itemSnapshotmoto: dataSnapshot.child(userAuth.getUid()).child("Lista_moto").getChildren()) {
                        // The node key is read but the entity is fetched again through the full
                        // path from the root snapshot; the record comes from the same node either
                        // way.
                        String chiavedecmoto = itemSnapshotmoto.getKey();
                        // Components and settings are looked up under this moto's id, so a
                        // component whose moto is missing from Lista_moto is never downloaded.
                        Moto newmoto = dataSnapshot.child(userAuth.getUid()).child("Lista_moto").child(chiavedecmoto).getValue(Moto.class);


                        //riscrivo i dati della Room
                        dbm.motoDao().updateMoto(new Moto(newmoto.getNomemoto(), newmoto.getOremoto(),
                                newmoto.getId_moto(), newmoto.getOre_km()));
                        // cerco sotto lista componenti per compilare la room
                        for (DataSnapshot itemSnapshotcomp : dataSnapshot.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(newmoto.getId_moto())).getChildren()) {
                            // The remote layout is Lista_componenti / motoId / componentId, which
                            // matches the path the upload writes.
                            String chiave = itemSnapshotcomp.getKey();
                            Componente newcomp = dataSnapshot.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(newmoto.getId_moto())).child(chiave).getValue(Componente.class);
                            //riscrivo i dati della Room
                            dbc.componenteDao().updateComponente(new Componente(newcomp.getId(), newcomp.getNomecomponente(),
                                    newcomp.getOrelimite(), newcomp.getOreregistrate(), newcomp.getNotecomponente(),
                                    newcomp.getMoto_id()));
                        }
                        // cerco sotto lista regolazioni per compilare la room
                        for (DataSnapshot itemSnapshotreg : dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(newmoto.getId_moto())).getChildren()) {
                            // Same layout as components: Lista_regolazioni / motoId /
                            // regolazioneId.
                            String chiave = itemSnapshotreg.getKey();
                            Regolazioni newregolazioni = dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(newmoto.getId_moto())).child(chiave).getValue(Regolazioni.class);
                            //riscrivo i dati della Room
                            dbr.regolazioniDao().updateRegolazione(new Regolazioni(newregolazioni.getId(), newregolazioni.getNomeregolazione(),
                                    newregolazioni.getMin(), newregolazioni.getMax(), newregolazioni.getSet(),
                                    newregolazioni.getNotaregolazione(), newregolazioni.getMoto_id()));
                        }
                    }

                    // loop per il settings moto su istanza database locale
                    for (DataSnapshot itemSnapshotmotosetting: dataSnapshot.child(userAuth.getUid()).child("Lista_moto_setting").getChildren()) {
                        // Regolazioni settings are nested under each moto setting id, so they are
                        // only visited for settings present in Lista_moto_setting.
                        String chiavemotosetting = itemSnapshotmotosetting.getKey();
                        MotoSetting newmotosetting = dataSnapshot.child(userAuth.getUid()).child("Lista_moto_setting").child(chiavemotosetting).getValue(MotoSetting.class);
                        //riscrivo i dati della Room
                        dbms.motoSettingDao().updateMotoSetting(new MotoSetting(newmotosetting.getNome_motosetting(),newmotosetting.getLuogo_motosetting(),
                                newmotosetting.getData_motosetting(), newmotosetting.getNota_motosetting(),newmotosetting.getId_motosetting()));


                        // chiamata loop per il settings regolazioni su istanza database locale
                        for (DataSnapshot itemSnapshotregsetting : dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(newmotosetting.getId_motosetting())).getChildren()) {
                            String chiave = itemSnapshotregsetting.getKey();
                            RegolazioniSetting newregolazionisetting = dataSnapshot.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(newmotosetting.getId_motosetting())).child(chiave).getValue(RegolazioniSetting.class);
                            //riscrivo i dati della Room
                            dbrs.regolazioniSettingDao().updateRegolazioneSetting(new RegolazioniSetting(newregolazionisetting.getId(),newregolazionisetting.getNomeregolazione_setting(),
                                    newregolazionisetting.getMin_setting(), newregolazionisetting.getMax_setting(), newregolazionisetting.getSet_setting(),
                                    newregolazionisetting.getNotaregolazione_setting(), newregolazionisetting.getMotosetting_id()));
                            }
                        }

                    // loop per il settings parametri SAG su istanza database locale
                    for (DataSnapshot itemSnapshotsag: dataSnapshot.child(userAuth.getUid()).child("Lista_parametri_SAG").getChildren()) {
                        // SAG parameters are flat under Lista_parametri_SAG, keyed by the
                        // parameter id.
                        String chiavePsag = itemSnapshotsag.getKey();
                        Psag newsag = dataSnapshot.child(userAuth.getUid()).child("Lista_parametri_SAG").child(chiavePsag).getValue(Psag.class);
                        //riscrivo i dati della Room
                        dbsag.psagDao().updatePsag(new Psag(newsag.getId(), newsag.getNome_parametro(),
                                newsag.getSide(), newsag.getType(), newsag.getMin(), newsag.getMax()));
                    }

             }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A read refused by the server or cancelled is only logged; the local rows are
                // left as they were.
                Log.w(TAG, "Lettura fallita dal databse: ", error.toException());

            }
        });
    }


    // Upload

    public void syncFirebaseUpload() {
        // Upload uses the same database files as download; both methods share the fields, which
        // the first pass builds once for this service.
        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();


        //instanziazione databases
        if (dbm == null) dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        if (dbc == null) dbc = Room.databaseBuilder(this, ComponenteDatabase.class, "componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        if (dbr == null) dbr = Room.databaseBuilder(this, RegolazioniDatabase.class, "regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        if (dbms == null) dbms = Room.databaseBuilder(this, MotoSettingDatabase.class, "database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        if (dbrs == null) dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class, "regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        if (dbsag == null) dbsag = Room.databaseBuilder(this, PsagDatabase.class, "database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        // compilazione lista moto con read sul Database
        // An empty table writes nothing and removes nothing remotely, so rows deleted locally stay
        // in Firebase.
        motos = dbm.motoDao().getAll();
        // fine lettura del database


        // compilo il database remoto con la lista delle moto presenti
        for (Moto itemmoto : motos ) {
            // setValue replaces the whole node at Lista_moto / id, so any remote field not carried
            // by the copied Moto is dropped on each pass.
            appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(itemmoto.getId_moto())).setValue(new Moto(itemmoto.getNomemoto(), itemmoto.getOremoto(), itemmoto.getId_moto(), itemmoto.getOre_km()));
        }


        // compilazione lista componenti con read sul Database
        componentes = dbc.componenteDao().getAll();
        // fine lettura del database



        // compilo il database remoto con la lista dei componenti presenti
        for (Componente componente : componentes) {
            // The path uses moto_id then id; two components with the same id under one moto
            // overwrite each other remotely.
            appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(componente.getMoto_id())).child(String.valueOf(componente.getId())).setValue(new Componente(componente.getId(), componente.getNomecomponente(),
                    componente.getOrelimite(), componente.getOreregistrate(), componente.getNotecomponente(), componente.getMoto_id()));
        }


        // compilazione lista regolazioni con read sul Database
        // Read again on every tick; each row is rewritten even when it has not changed.
        regolazionis = dbr.regolazioniDao().getAll();
        // fine lettura del database



        // compilo il database remoto con la lista delle regolazioni presenti
        for (Regolazioni regolazioni : regolazionis) {
            // Written at Lista_regolazioni / moto_id / id, the same path download reads, so a
            // round trip lands on the same node.
            appDB.child(userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(regolazioni.getMoto_id())).child(String.valueOf(regolazioni.getId())).setValue(new Regolazioni(regolazioni.getId(), regolazioni.getNomeregolazione(),
                    regolazioni.getMin(), regolazioni.getMax(), regolazioni.getSet(),
                    regolazioni.getNotaregolazione(), regolazioni.getMoto_id()));
        }

        // compilazione lista moto setting con read sul Database
        // Moto settings are keyed only by their own id, so ids must be unique across all motos.
        motoSettings = dbms.motoSettingDao().getAll();
        // fine lettura del database



        // compilo il database remoto con la lista delle moto setting presenti
        for (MotoSetting motosetting : motoSettings) {
            appDB.child(userAuth.getUid()).child("Lista_moto_setting").child(String.valueOf(motosetting.getId_motosetting())).setValue(new MotoSetting(motosetting.getNome_motosetting(), motosetting.getLuogo_motosetting(),
                    motosetting.getData_motosetting(), motosetting.getNota_motosetting(), motosetting.getId_motosetting()));
        }

        // compilazione lista regolazioni setting con read sul Database
        // Regolazioni settings are grouped under their motosetting_id, matching the nested loop in
        // download.
        regolazioniSettings = dbrs.regolazioniSettingDao().getAll();
        // fine lettura del database


        // compilo il database remoto con la lista delle  regolazioni setting presenti
        for (RegolazioniSetting regolazioniSetting  : regolazioniSettings) {
            // setValue is asynchronous and its result is not observed; a failed write is silent
            // and is retried only by the next pass.
            appDB.child(userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(regolazioniSetting.getMotosetting_id())).child(String.valueOf(regolazioniSetting.getId())).setValue(
                    new RegolazioniSetting(regolazioniSetting.getId(), regolazioniSetting.getNomeregolazione_setting(),
                    regolazioniSetting.getMin_setting(), regolazioniSetting.getMax_setting(), regolazioniSetting.getSet_setting(),
                    regolazioniSetting.getNotaregolazione_setting(), regolazioniSetting.getMotosetting_id()));
        }



        // compilazione lista parametri SAG con read sul Database
        // SAG parameters follow the same whole-table upload as the other entities.
        psags = dbsag.psagDao().getAll();
        // fine lettura del database


        // compilo il database remoto con la lista dei parametri SAG presenti
        for (Psag psag  : psags) {
            // Written at Lista_parametri_SAG / id; every field is copied into a fresh Psag before
            // being sent.
            appDB.child(userAuth.getUid()).child("Lista_parametri_SAG").child(String.valueOf(psag.getId())).setValue(
                    new Psag(psag.getId(), psag.getNome_parametro(), psag.getSide(), psag.getType(),
                            psag.getMin(), psag.getMax()));
        }
    }
}
