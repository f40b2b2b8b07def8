/*
 * Shows one adjustment record as plain text, either a Regolazioni or a RegolazioniSetting received
 * as a serializable intent extra. onCreate sets the static ref flag to 'r' or 's' from the extra's
 * runtime type, opens the matching Room database and fills the text views, and every later action
 * branches on that flag. The delete button opens a confirmation dialog. Its Yes path removes the
 * record from the signed-in user's Firebase tree and from Room, notifies the list screen and
 * closes. The edit button closes this screen and opens ModificaRegolazione in mode 'e' for the
 * same record.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

public class DettagliRegolazioneNOPB extends AppCompatActivity {

    private static final String TAG = DettagliRegolazioneNOPB.class.getName();
    /**
     * Extra name under which both factory methods store the record and onCreate reads it back. It
     * is derived from this class's name.
     */
    private static final String KEY = TAG + ".key";
    /**
     * Set by the intent factories and again in onCreate from the extra's kind: 'r' or 's'.
     */
    private static char ref;

    private TextView nomeregolazione;
    private TextView set;
    private TextView notaregolazione;
    private TextView minbarvis;
    private TextView maxbarvis;
    private RegolazioniDatabase dbr;
    private RegolazioniSettingDatabase dbrs;
    private Regolazioni regolazioni;
    private RegolazioniSetting regolazioniSetting;
    private DatabaseReference appDB;
    private FirebaseAuth userAuth;
    private AdView regolazioneDettNOPBAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettagli_regolazione_nopb);
        /*
         * INIZIALIZZAZIONE TOOLBAR
         * */
        Toolbar toolbar = findViewById(R.id.toolbar_dettagli_regolazioneNOPB);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar has just installed
        // the toolbar. The up arrow enabled here is handled by the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*
         * INIZIALIZZAZIONE GOOGLE ADMOB
         * */
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            // The completion callback is empty, so the banner request below is sent as soon as
            // initialize returns, without waiting for it to complete.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        regolazioneDettNOPBAdView = findViewById(R.id.regolazioneNOPBDettBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        regolazioneDettNOPBAdView.loadAd(adRequest);
        /*
         * INIZIALIZZAZIONE VARIABILI VIEW
         * */
        nomeregolazione = findViewById(R.id.textnomeregolazioneNOPB);
        notaregolazione = findViewById(R.id.textnoteregolazioneNOPB);
        set = findViewById(R.id.textsetNOPB);
        minbarvis = findViewById(R.id.barmin_labelNOPB);
        maxbarvis = findViewById(R.id.barmax_labelNOPB);

        /*
         * INIZIALIZZAZIONE FIREBASE REALTIME DATABASE
         */
        appDB = FirebaseDatabase.getInstance().getReference();
        /*
         * INIZIALIZZAZIONE FIREBASE AUTH
         */
        userAuth = FirebaseAuth.getInstance();


        // The kind follows the extra, so it is still known when restored after the process ended.
        ref = getIntent().getExtras().getSerializable(KEY) instanceof Regolazioni ? 'r' : 's';
        //-------Inizializzazione Regolazioni-------
        if (ref == 'r'){
            //Database Regolazioni
        dbr = Room.databaseBuilder( this, RegolazioniDatabase.class, "regolazioni_database" )
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // The extra is read a second time and cast to Regolazioni; the cast holds because ref
        // became 'r' only when the extra was an instance of it. getExtras() is dereferenced
        // without a null check, so the activity expects to be started with the extra set.
        regolazioni = (Regolazioni) getIntent().getExtras().getSerializable(KEY);

            //Text View Regolazioni
            nomeregolazione.setText( regolazioni.getNomeregolazione() );
            set.setText( regolazioni.getSet() );
            notaregolazione.setText( regolazioni.getNotaregolazione() );
            // Min and max are shown as the stored strings, unparsed, so this screen places no
            // numeric requirement on them.
            minbarvis.setText( regolazioni.getMin() );
            maxbarvis.setText(regolazioni.getMax());

        }
        //-------Inizializzazione Regolazioni Setting-------
        if (ref == 's'){
            //Database Setting
        dbrs = Room.databaseBuilder( this, RegolazioniSettingDatabase.class, "regolazioni_setting_database" )
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // Any extra that is not a Regolazioni leads to this branch, including a missing one, which
        // casts to null.
        regolazioniSetting = (RegolazioniSetting) getIntent().getExtras().getSerializable(KEY);

            //Text View Setting
            nomeregolazione.setText( regolazioniSetting.getNomeregolazione_setting() );
            minbarvis.setText( regolazioniSetting.getMin_setting() );
            maxbarvis.setText( regolazioniSetting.getMax_setting() );
            set.setText( regolazioniSetting.getSet_setting() );
            notaregolazione.setText( regolazioniSetting.getNotaregolazione_setting() );
            minbarvis.setText( regolazioniSetting.getMin_setting() );
            maxbarvis.setText( regolazioniSetting.getMax_setting() );

        }

        //-------Floating Action Button NOPB DettagliRegolazioneNOPB-------
        //Elimina singola regolazione
        FloatingActionButton deleteRegolazione = findViewById(R.id.eliminaregolazioneNOPB);
        deleteRegolazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click only asks for confirmation; records are removed only from the
                // dialog's Yes button.
                showAlert(getString(R.string.conferma), getString(R.string.conferma_regolazione));
            }
        });

              //Modifica regolazione
              FloatingActionButton updateRegolazione = findViewById(R.id.modificaregolazioneNOPB);
              updateRegolazione.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Only one branch runs, since ref holds a single value. finish() is called
                      // before startActivity, so Back from the editor does not return to this
                      // screen.
                      if (ref == 'r'){
                          finish();
                          // Passes the mode character 'e' and the same record object that this
                          // screen displays.
                          startActivity( ModificaRegolazione.getModificaRegolazioneIntent( getApplicationContext(), 'e', regolazioni ) );
                      }
                      if (ref == 's'){
                          finish();
                          startActivity( ModificaRegolazione.getModificaRegolazioneSettingIntent( getApplicationContext(), 'e', regolazioniSetting ) );
                      }

                  }
              });

        }

    /*
     * DIALOGO ELIMINAZIONE REGOLAZIONI
     * */
    private void showAlert(String title, String message) {
        // Builds a cancellable Yes/No dialog. Because setCancelable is true, Back or a tap outside
        // closes it like No, and nothing is removed.
        AlertDialog.Builder alert = new AlertDialog.Builder( this );
        alert.setTitle( title );
        alert.setMessage( message );
        alert.setCancelable( true );
        alert.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ref == 'r'){
                    // cancella regolazioni dal database Firebase user specific
                    if (userAuth.getUid() != null){
                        // The remote path is uid, then Lista_regolazioni, then the record's
                        // moto_id, then its id. removeValue is not awaited, so the Room delete
                        // below runs whatever its outcome. With no signed-in user, only the local
                        // copy is removed.
                        appDB.child( userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(regolazioni.getMoto_id())).child(String.valueOf(regolazioni.getId())).removeValue();
                    }
                    // cancella regolazioni dal database Room local
                    dbr.regolazioniDao().delete( regolazioni );
                    ListaRegolazioni.adapterNotifyAll();
                    // finish() runs only after both deletes and the list notification, so this
                    // screen never stays open on a removed record.
                    finish();
                }
                if (ref == 's'){
                    // cancella setting regolazioni dal database Firebase user specific
                    if (userAuth.getUid() != null){
                        // Same removal for settings, under Lista_regolazioni_setting keyed by
                        // motosetting_id and then id. Here too, only the Room copy is removed when
                        // no user is signed in.
                        appDB.child( userAuth.getUid()).child("Lista_regolazioni_setting").child(String.valueOf(regolazioniSetting.getMotosetting_id())).child(String.valueOf(regolazioniSetting.getId())).removeValue();
                    }
                    // cancella setting regolazioni dal database Room local
                    dbrs.regolazioniSettingDao().delete( regolazioniSetting );
                    ListaRegolazioniSetting.adapterNotifyAll();
                    finish();
                }
            }
        });

        alert.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the dialog; the record and this screen stay as they are.
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    /*
     * PREPARAZIONE DELL'INTENTO REGOLAZIONI CON METODI STATICI PUBLIC
     * */
    public static Intent getModificaRegolazioneIntent(Context context, Regolazioni regolazioni) {
        Intent intent = new Intent( context, DettagliRegolazioneNOPB.class );
        intent.putExtra( KEY, regolazioni );
        // ref is set here as well as in onCreate, so it holds the right kind as soon as the intent
        // is built. onCreate then overwrites it from the extra's actual type.
        ref = 'r';
        return intent;
    }

    /**
     * Setting counterpart of the factory above: the same KEY and target class, with ref set to
     * 's'.
     */
    public static Intent getModificaRegolazioneSettingIntent(Context context, RegolazioniSetting regolazioniSetting) {
        Intent intent = new Intent( context, DettagliRegolazioneNOPB.class );
        intent.putExtra( KEY, regolazioniSetting );
        ref = 's';
        return intent;
    }

    /*
     *  MENU
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dettagli_regolazione, menu);
        // Returning true makes the inflated menu visible in the toolbar.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.informazioni_dettagliregolazionemenu) {
            startActivity( new Intent( this, InfoApp.class ) );
            return true;
        }
        if (id == R.id.contact_dettagliregolazionemenu) {
            startActivity( new Intent( this, Contact.class ) );
            return true;
        }
        // The toolbar's up arrow only closes this screen, returning to whatever screen lies
        // beneath it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }
    @Override
    public void onBackPressed() {
        // Back also only finishes, matching the up arrow.
        finish();
    }
    }
