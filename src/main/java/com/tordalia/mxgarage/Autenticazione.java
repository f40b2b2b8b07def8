/*
 * Signs a user in or up with Firebase email/password authentication and copies the app's six local
 * Room tables to and from that user's subtree in the Firebase Realtime Database. Button clicks go
 * through onClick to the auth helpers. Their completion callbacks call updateUI, which switches
 * between the sign-in form and the signed-in panel. Creating an account uploads local data under
 * the new uid. Signing in asks whether to merge or overwrite, downloads, and starts SyncService,
 * which signing out stops. The Room handles and row lists are static fields that each sync method
 * rebuilds before use.
 */
package com.tordalia.mxgarage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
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
 * Activity that acts as its own click listener for the six auth buttons registered in onCreate, so
 * every button press arrives at onClick and is dispatched by view id.
 */
public class Autenticazione extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag built from the fully qualified class name, used by every Log call in this activity.
     */
    private static final String TAG = Autenticazione.class.getName();

    /**
     * Shows either the signed-in email with its verification flag, the no-access text or the
     * auth-failed text, depending on which path last wrote it.
     */
    private TextView statoUtente;
    /**
     * Holds the formatted uid when signed in; cleared to null by updateUI on sign-out or failure.
     */
    private TextView dettagliUtente;
    private EditText edit_email;
    private EditText edit_password;
    /**
     * Heading toggled by updateUI between the logged-in string and the auth title string.
     */
    private TextView title;

    //database
    private static MotoDatabase dbm;
    /**
     * Static, so the row lists and Room handles below are shared by every instance of this
     * activity; each sync method reassigns them before reading, so nothing relies on a value left
     * from an earlier call.
     */
    private static List<Moto> motos;
    /**
     * Only declared here; none of the methods in this class reads or assigns it.
     */
    private static List<Moto> motoupdate;
    private static ComponenteDatabase dbc;
    private static List<Componente> componentes;
    private static RegolazioniDatabase dbr;
    private static List<Regolazioni> regolazionis;
    //database setting
    private static MotoSettingDatabase dbms;
    private static List<MotoSetting> motoSettings;
    private static RegolazioniSettingDatabase dbrs;
    private static List<RegolazioniSetting> regolazioniSettings;
    //parametri SAG
    private static PsagDatabase dbsag;
    private static List<Psag> psags;

    /**
     * @see DatabaseReference
     * @see FirebaseDatabase
     */

    public DatabaseReference appDB;

    /**
     * @see FirebaseAuth
     */

    public FirebaseAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up after setContentView, because findViewById returns nothing before
        // the layout is inflated.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autenticazione);
        ActionBar actionBar = getSupportActionBar();
        // Home plus up shows the action bar arrow, whose click arrives as android.R.id.home in
        // onOptionsItemSelected and finishes the activity.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        statoUtente = findViewById(R.id.status);
        dettagliUtente = findViewById(R.id.status_details);
        edit_email = findViewById(R.id.email);
        edit_password = findViewById(R.id.password);
        title = findViewById(R.id.auth_title);

        // All six buttons share this activity as listener; adding a button here also needs a
        // branch in onClick.
        findViewById(R.id.emailSignInButton).setOnClickListener(this);
        findViewById(R.id.emailCreateAccountButton).setOnClickListener(this);
        findViewById(R.id.signOutButton).setOnClickListener(this);
        findViewById(R.id.verifyEmailButton).setOnClickListener(this);
        findViewById(R.id.reloadButton).setOnClickListener(this);
        findViewById(R.id.lostPasswordButton).setOnClickListener(this);

        userAuth = FirebaseAuth.getInstance();

        // A null uid means no user is persisted from an earlier session, so the first-use notice
        // is shown only to signed-out users.
        if (userAuth.getUid() == null){
            showFirstAdvise();
        }
    }

        /**
         * Pushes every row of the six local tables to the signed-in user's subtree, each row at a
         * path keyed by its ids. setValue replaces whatever node sits at that path. Remote entries
         * whose key has no local row are left untouched. Needs a signed-in user, because every
         * path starts with getUid().
         */
        public void syncFirebaseUpload(){
        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();
        /*
         *  istanze database
         */
        dbm = Room.databaseBuilder(this, MotoDatabase.class,"moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbc = Room.databaseBuilder(this, ComponenteDatabase.class,"componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbr = Room.databaseBuilder(this, RegolazioniDatabase.class,"regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbms = Room.databaseBuilder(this, MotoSettingDatabase.class,"database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class,"regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbsag = Room.databaseBuilder(this, PsagDatabase.class,"database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        // database moto
        motos = dbm.motoDao().getAll();
        for (Moto moto: motos){
            // Motos sit flat under Lista_moto keyed by id, for example a moto with id 3 goes to
            // uid/Lista_moto/3. Note this constructor takes the id third, after name and hours.
            appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(moto.getId_moto()))
                    .setValue(new Moto(moto.getNomemoto(),moto.getOremoto(),moto.getId_moto(),
                            moto.getOre_km()));
        }
        // database componenti
        componentes = dbc.componenteDao().getAll();
        for (Componente componente: componentes){
            // Components are nested by their moto id first, then their own id: component 7 of moto
            // 3 lands at uid/Lista_componenti/3/7. syncFirebaseDownload relies on this two-level
            // layout to find a moto's components.
            appDB.child(userAuth.getUid()).child("Lista_componenti")
                    .child(String.valueOf(componente.getMoto_id()))
                    .child(String.valueOf(componente.getId()))
                    .setValue(new Componente(componente.getId(),componente.getNomecomponente(),
                            componente.getOrelimite(),componente.getOreregistrate(),
                            componente.getNotecomponente(), componente.getMoto_id()));
        }
        // database regolazioni
        regolazionis = dbr.regolazioniDao().getAll();
        for (Regolazioni regolazioni: regolazionis){
            // Same two-level layout as components, moto id then regolazione id, which the download
            // loop reads back per moto.
            appDB.child(userAuth.getUid()).child("Lista_regolazioni")
                    .child(String.valueOf(regolazioni.getMoto_id()))
                    .child(String.valueOf(regolazioni.getId()))
                    .setValue(new Regolazioni(regolazioni.getId(),regolazioni.getNomeregolazione(),
                            regolazioni.getMin(), regolazioni.getMax(), regolazioni.getSet(),
                            regolazioni.getNotaregolazione(), regolazioni.getMoto_id()));
        }
        // database moto setting
        motoSettings = dbms.motoSettingDao().getAll();
        for (MotoSetting motoSetting: motoSettings){
            // Setting entries are flat under Lista_moto_setting keyed by their id, which here is
            // the last constructor argument, not the first.
            appDB.child(userAuth.getUid()).child("Lista_moto_setting")
                    .child(String.valueOf(motoSetting.getId_motosetting()))
                    .setValue(new MotoSetting(motoSetting.getNome_motosetting(),
                            motoSetting.getLuogo_motosetting(),
                            motoSetting.getData_motosetting(),
                            motoSetting.getNota_motosetting(),
                            motoSetting.getId_motosetting()));
        }
        // database regolazioni setting
        regolazioniSettings = dbrs.regolazioniSettingDao().getAll();
        for (RegolazioniSetting regolazioniSetting: regolazioniSettings){
            // Nested by the owning moto setting id, then the row id, so the download loop can find
            // them under each downloaded moto setting.
            appDB.child(userAuth.getUid()).child("Lista_regolazioni_setting")
                    .child(String.valueOf(regolazioniSetting.getMotosetting_id()))
                    .child(String.valueOf(regolazioniSetting.getId()))
                    .setValue(new RegolazioniSetting(regolazioniSetting.getId(),
                            regolazioniSetting.getNomeregolazione_setting(),
                            regolazioniSetting.getMin_setting(), regolazioniSetting.getMax_setting(),
                            regolazioniSetting.getSet_setting(), regolazioniSetting.getNotaregolazione_setting(),
                            regolazioniSetting.getMotosetting_id()));
        }
        // database parametri SAG
        psags = dbsag.psagDao().getAll();
        for (Psag psag: psags){
            // SAG parameters are flat under Lista_parametri_SAG keyed by their own id, with no
            // parent grouping.
            appDB.child(userAuth.getUid()).child("Lista_parametri_SAG")
                    .child(String.valueOf(psag.getId()))
                    .setValue(new Psag(psag.getId(), psag.getNome_parametro(), psag.getSide(),
                            psag.getType(), psag.getMin(), psag.getMax()));
        }
        // setValue only starts each write and nothing waits on its task, so this toast appears
        // once the writes are issued, not once the server has stored them.
        Toast.makeText(this, "Database uploaded", Toast.LENGTH_LONG).show();
    }

        /**
         * Empties all six local tables through each DAO's deleteAll. The overwrite choice in
         * showAdviseMergeDb calls it before syncFirebaseDownload, so local rows are removed before
         * remote data is applied.
         */
        public void clearRoomDb(){
        //clear all databases
        dbm = Room.databaseBuilder(this, MotoDatabase.class,"moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        dbc = Room.databaseBuilder(this, ComponenteDatabase.class,"componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbr = Room.databaseBuilder(this, RegolazioniDatabase.class,"regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbms = Room.databaseBuilder(this, MotoSettingDatabase.class,"database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class,"regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbsag = Room.databaseBuilder(this, PsagDatabase.class,"database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbm.motoDao().deleteAll();
        dbc.componenteDao().deleteAll();
        dbr.regolazioniDao().deleteAll();
        dbms.motoSettingDao().deleteAll();
        dbrs.regolazioniSettingDao().deleteAll();
        dbsag.psagDao().deleteAll();
        }

    /**
     * Reads the whole remote tree once and applies each of the user's records to the local tables
     * through the DAO update methods. Motos and moto settings drive nested loops over their
     * children, so a component or regolazione stored under a moto id missing from Lista_moto is
     * never visited. The same holds for regolazioni settings under a missing moto setting id.
     */
    public void syncFirebaseDownload(){
        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();
        /*
         *  istanze database
         */
        dbm = Room.databaseBuilder(this, MotoDatabase.class,"moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbc = Room.databaseBuilder(this, ComponenteDatabase.class,"componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbr = Room.databaseBuilder(this, RegolazioniDatabase.class,"regolazioni_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbms = Room.databaseBuilder(this, MotoSettingDatabase.class,"database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbrs = Room.databaseBuilder(this, RegolazioniSettingDatabase.class,"regolazioni_setting_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        dbsag = Room.databaseBuilder(this, PsagDatabase.class,"database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        // The tree is read once; later changes reach the local data through SyncService.
        appDB.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // iterate through the database starting from the Lista_moto and adding new data while updating old data
                //moto
                for (DataSnapshot postSnapshotMoto : snapshot.child(userAuth.getUid()).child("Lista_moto").getChildren()){
                    String keyMoto = postSnapshotMoto.getKey();
                    // Looking the key up again from the top of the snapshot gives the same node as
                    // postSnapshotMoto; getValue maps its fields onto a Moto through Firebase's
                    // bean mapping.
                    Moto new_moto = snapshot.child(userAuth.getUid()).child("Lista_moto").child(keyMoto)
                            .getValue(Moto.class); //populate a moto object from database

                            // update moto values
                        dbm.motoDao().updateMoto(new Moto(new_moto.getNomemoto(),
                                new_moto.getOremoto(),new_moto.getId_moto(), new_moto.getOre_km()));

                        //componenti
                        for (DataSnapshot postSnapshotComponente : snapshot.child(userAuth.getUid()).child("Lista_componenti")
                                .child(String.valueOf(new_moto.getId_moto())).getChildren()){
                            String keyComponente = postSnapshotComponente.getKey();
                            Componente new_componente = snapshot.child(userAuth.getUid())
                                    .child("Lista_componenti")
                                    .child(String.valueOf(new_moto.getId_moto()))
                                    .child(keyComponente)
                                    .getValue(Componente.class);
                            // update componente value
                            dbc.componenteDao().updateComponente(new Componente(new_componente.getId(),
                                    new_componente.getNomecomponente(),
                                    new_componente.getOrelimite(),
                                    new_componente.getOreregistrate(),
                                    new_componente.getNotecomponente(),
                                    new_componente.getMoto_id()));
                        }
                        //regolazioni
                        for (DataSnapshot postSnapshotRegolazione : snapshot.child(userAuth.getUid())
                                .child("Lista_regolazioni")
                                .child(String.valueOf(new_moto.getId_moto())).getChildren()){
                            String keyRegolazione = postSnapshotRegolazione.getKey();
                            Regolazioni new_regolazione = snapshot.child(userAuth.getUid())
                                    .child("Lista_regolazioni").child(String.valueOf(new_moto.getId_moto()))
                                    .child(keyRegolazione)
                                    .getValue(Regolazioni.class);
                            // update regolazione
                            dbr.regolazioniDao().updateRegolazione(new Regolazioni(
                                    new_regolazione.getId(),
                                    new_regolazione.getNomeregolazione(),
                                    new_regolazione.getMin(),
                                    new_regolazione.getMax(),
                                    new_regolazione.getSet(),
                                    new_regolazione.getNotaregolazione(),
                                    new_regolazione.getMoto_id()));
                        }
                    }
                    //setting moto
                for (DataSnapshot postSnapshotMotoSetting : snapshot.child(userAuth.getUid())
                        .child("Lista_moto_setting").getChildren()){
                    String keyMotoSetting = postSnapshotMotoSetting.getKey();
                    MotoSetting new_motoSetting = snapshot.child(userAuth.getUid())
                            .child("Lista_moto_setting")
                            .child(keyMotoSetting)
                            .getValue(MotoSetting.class); //populate a moto setting object from database

                    // update moto setting values
                    dbms.motoSettingDao().updateMotoSetting(new MotoSetting(new_motoSetting.getNome_motosetting(),
                            new_motoSetting.getLuogo_motosetting(),new_motoSetting.getData_motosetting(),
                            new_motoSetting.getNota_motosetting(), new_motoSetting.getId_motosetting()));

                    //regolazioni setting
                    for (DataSnapshot postSnapshotRegolazioneSetting : snapshot.child(userAuth.getUid())
                            .child("Lista_regolazioni_setting")
                            .child(String.valueOf(new_motoSetting.getId_motosetting())).getChildren()){
                        String keyRegolazioneSetting = postSnapshotRegolazioneSetting.getKey();
                        RegolazioniSetting new_regolazioneSetting = snapshot.child(userAuth.getUid())
                                .child("Lista_regolazioni_setting")
                                .child(String.valueOf(new_motoSetting.getId_motosetting()))
                                .child(keyRegolazioneSetting)
                                .getValue(RegolazioniSetting.class);
                        // update regolazione setting
                        dbrs.regolazioniSettingDao().updateRegolazioneSetting(new RegolazioniSetting(
                                new_regolazioneSetting.getId(),
                                new_regolazioneSetting.getNomeregolazione_setting(),
                                new_regolazioneSetting.getMin_setting(),
                                new_regolazioneSetting.getMax_setting(),
                                new_regolazioneSetting.getSet_setting(),
                                new_regolazioneSetting.getNotaregolazione_setting(),
                                new_regolazioneSetting.getMotosetting_id()));
                    }
                }

                //parametri SAG
                for (DataSnapshot postSnapshotSag : snapshot.child(userAuth.getUid())
                        .child("Lista_parametri_SAG").getChildren()){
                    String keySag = postSnapshotSag.getKey();
                    Psag new_parametro_sag = snapshot.child(userAuth.getUid())
                            .child("Lista_parametri_SAG")
                            .child(keySag)
                            .getValue(Psag.class);
                    // update parametro SAG
                    dbsag.psagDao().updatePsag(new Psag(new_parametro_sag.getId(),
                            new_parametro_sag.getNome_parametro(),
                            new_parametro_sag.getSide(),
                            new_parametro_sag.getType(),
                            new_parametro_sag.getMin(),
                            new_parametro_sag.getMax()));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // read failed, log a message
                Log.w(TAG, "Database read fail: ", error.toException());
            }
        });
        // The listener runs asynchronously, so this toast is shown right after the read is
        // requested, before onDataChange has applied any data.
        Toast.makeText(this, "Database downloaded", Toast.LENGTH_LONG).show();
    }

        /**
         * Cancelable one-button notice; OK and a tap outside both just dismiss it, with no other
         * effect.
         */
        private void showFirstAdvise(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.avviso));
        alert.setMessage(getString(R.string.avviso_messaggio));
        alert.setCancelable(true);
        alert.setPositiveButton(
            "OK",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        }

        /**
         * Merge or overwrite prompt shown after a successful sign-in. The positive button applies
         * remote data over the existing local rows. The negative button first empties the local
         * tables with clearRoomDb, then downloads. Cancelling the dialog runs neither path, so no
         * download happens.
         */
        private void showAdviseMergeDb(){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.conferma));
            alert.setMessage(getString(R.string.merge));
            alert.setCancelable(true);
            alert.setPositiveButton(
                    R.string.unisci,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            syncFirebaseDownload();
                            dialog.dismiss();
                        }
                    });
            alert.setNegativeButton(
                    R.string.sovrascrivi,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Order matters: clearing after the download call could wipe rows,
                            // because the download finishes later in its callback and the delete
                            // would run first only by chance.
                            clearRoomDb();
                            syncFirebaseDownload();
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }

    @Override
    public void onStart(){
        super.onStart();
        // check utente esistente già
        FirebaseUser currentUser = userAuth.getCurrentUser();
        updateUI(currentUser);
    }

    /**
     * Creates the account only when both fields are non-empty. On success it uploads the current
     * local data under the new uid, sends the verification mail and shows the signed-in panel. On
     * failure it logs, shows a toast and resets the UI.
     */
    private void createAccount(String email, String password) {
        Log.d(TAG, "createAccount:" + email);
        // validateForm checks the EditText contents, not the parameters; onClick passes the same
        // texts, so the two agree.
        if (!validateForm()) {
            return;
        }
        userAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            //Create account success
                            Log.d(TAG, "createUserWithEmail:success");
                            FirebaseUser user = userAuth.getCurrentUser();
                            // Runs after creation succeeds, because the upload paths need the new
                            // user's uid.
                            syncFirebaseUpload();
                            sendEmailVerification();
                            Toast.makeText(Autenticazione.this,
                                    "Database uploaded",
                                    Toast.LENGTH_LONG).show();
                            updateUI(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "createUserWithEmail:failure", task.getException());
                            Toast.makeText(Autenticazione.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                    }
                });
    }

        /**
         * Signs in with the given credentials. On success it refreshes the UI, offers the merge or
         * overwrite prompt and starts SyncService. The service start does not wait for the dialog
         * choice.
         */
        private void signIn(String email, String password) {
            Log.d(TAG, "signIn:" + email);
            if (!validateForm()) {
                return;
            }
            userAuth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in account success
                                Log.d(TAG, "signInWithEmail:success");
                                FirebaseUser userAuth_check = userAuth.getCurrentUser();
                                updateUI(userAuth_check);
                                // controllo database e merge
                                showAdviseMergeDb();
                                // avvia servizio sync
                                startService(new Intent(Autenticazione.this, SyncService.class));
                            } else {
                                // If sign in fails, display a message to the user.
                                Log.w(TAG, "signInWithEmail:failure", task.getException());
                                Toast.makeText(Autenticazione.this, "Authentication failed.",
                                        Toast.LENGTH_SHORT).show();
                                updateUI(null);
                            }
                            // Runs after updateUI(null) in the failure branch, which has just set
                            // the no-access text, so this line replaces it with the auth-failed
                            // message; swapping the order would hide the failure text.
                            if (!task.isSuccessful()) {
                                statoUtente.setText(R.string.auth_failed);
                            }
                        }
                    });
        }

        /**
         * Signs out locally, stops SyncService and shows the sign-in form again; local Room data
         * is kept.
         */
        private void signOut() {
            userAuth.signOut();
            // ferma sync service
            stopService(new Intent(this, SyncService.class));
            updateUI(null);
        }

        /**
         * Sends the reset mail only when the email field is non-empty; the password field is not
         * checked for this action.
         */
        private void sendEmailResetPassword(String email) {
            if (!validateFormResetPassword()){
                return;
            }
            userAuth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Logged whenever the task completes; the task's success flag is not
                            // read here.
                            Log.d(TAG, "Email sent.");
                        }
                    });
        }

        /**
         * Sends a verification mail to the current user. The button is disabled while the request
         * is pending, so repeated taps cannot queue several mails, and it is re-enabled in both
         * outcomes.
         */
        private void sendEmailVerification() {
            findViewById(R.id.verifyEmailButton).setEnabled(false);

            // Captured as final so the completion callback can name the address in its toast.
            final FirebaseUser user = userAuth.getCurrentUser();
            user.sendEmailVerification()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Re-enable button
                            findViewById(R.id.verifyEmailButton).setEnabled(true);
                            if (task.isSuccessful()) {
                                Toast.makeText(Autenticazione.this,
                                        "Verification email sent to " + user.getEmail(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e(TAG, "sendEmailVerification", task.getException());
                                Toast.makeText(Autenticazione.this,
                                        "Failed to send verification email.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * Refreshes the current user's profile from the server so a verification completed
         * elsewhere shows up. updateUI then hides the verify button if the email is now verified.
         */
        private void reload() {
            userAuth.getCurrentUser().reload()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                updateUI(userAuth.getCurrentUser());
                                Toast.makeText(Autenticazione.this,
                                        "Reload successful!",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e(TAG, "reload", task.getException());
                                Toast.makeText(Autenticazione.this,
                                        "Failed to reload user.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        /**
         * Both fields are checked without stopping at the first failure, so an empty email and an
         * empty password are flagged together. A filled field has its error cleared. For example,
         * email filled and password empty gives false, with an error only on the password.
         */
        private boolean validateForm() {
        boolean valid = true;

        String email = edit_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edit_email.setError("Required.");
            valid = false;
        } else {
            edit_email.setError(null);
        }

        String password = edit_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            edit_password.setError("Required.");
            valid = false;
        } else {
            edit_password.setError(null);
        }
        return valid;
        }

        /**
         * Same email rule as validateForm, without the password check, because a reset needs only
         * the address.
         */
        private boolean validateFormResetPassword() {
        boolean valid = true;

        String email = edit_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edit_email.setError("Required.");
            valid = false;
        } else {
            edit_email.setError(null);
        }

        return valid;
        }

        /**
         * A non-null user hides the email and password inputs and shows the signed-in buttons,
         * with the verify button visible only while the email is unverified. Null restores the
         * form and clears the uid text.
         */
        private void updateUI(FirebaseUser userAuth_check) {
        if (userAuth_check != null) {
            // The format string receives the email and the boolean verification flag in that
            // order.
            statoUtente.setText(getString(R.string.emailpassword_status_fmt,
                    userAuth_check.getEmail(), userAuth_check.isEmailVerified()));
            dettagliUtente.setText(getString(R.string.firebase_status_fmt, userAuth_check.getUid()));

            findViewById(R.id.emailPasswordButtons).setVisibility(View.GONE);
            findViewById(R.id.password).setVisibility(View.GONE);
            findViewById(R.id.password_label).setVisibility(View.GONE);
            findViewById(R.id.email).setVisibility(View.GONE);
            findViewById(R.id.email_label).setVisibility(View.GONE);
            findViewById(R.id.signedInButtons).setVisibility(View.VISIBLE);
            title.setText(getString(R.string.logged));

            if (userAuth_check.isEmailVerified()) {
                findViewById(R.id.verifyEmailButton).setVisibility(View.GONE);
            } else {
                findViewById(R.id.verifyEmailButton).setVisibility(View.VISIBLE);
            }
        } else {
            statoUtente.setText(R.string.no_access);
            dettagliUtente.setText(null);

            findViewById(R.id.emailPasswordButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.password).setVisibility(View.VISIBLE);
            findViewById(R.id.password_label).setVisibility(View.VISIBLE);
            findViewById(R.id.email).setVisibility(View.VISIBLE);
            findViewById(R.id.email_label).setVisibility(View.VISIBLE);
            findViewById(R.id.signedInButtons).setVisibility(View.GONE);
            title.setText(getString(R.string.auth_title));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each branch maps to one of the buttons registered
        // in onCreate, and an unknown id does nothing.
        int i = v.getId();

        if (i == R.id.emailCreateAccountButton){
            createAccount(edit_email.getText().toString(), edit_password.getText().toString());
        } else if (i == R.id.emailSignInButton) {
            signIn(edit_email.getText().toString(), edit_password.getText().toString());
        } else if (i == R.id.signOutButton) {
            signOut();
        } else if (i == R.id.verifyEmailButton) {
            sendEmailVerification();
        } else if (i == R.id.reloadButton) {
            reload();
        } else if (i == R.id.lostPasswordButton) {
            sendEmailResetPassword(edit_email.getText().toString());
        }
    }

    /**
     * Inflates the auth menu; returning true makes it display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_autenticazione, menu);
        return true;
    }

    /**
     * The info item opens InfoApp and keeps this activity, then falls through to the super call
     * because it has no return. The contact item finishes this activity before opening Contact, so
     * Back from Contact does not return here. Home finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.informazioni_autenticazionemenu){
            // go to info menu
            Intent goInformazioni = new Intent(this, InfoApp.class);
            startActivity(goInformazioni);
        }
        if (id == R.id.contact_autenticazionemenu){
            // go to contact menu
            finish();
            Intent goContact = new Intent(this, Contact.class);
            startActivity(goContact);
            return true;
        }
        if (id == android.R.id.home) { // back action bar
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
