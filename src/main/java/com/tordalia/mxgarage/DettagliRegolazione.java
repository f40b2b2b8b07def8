package com.tordalia.mxgarage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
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

/**
 * Shows one saved adjustment, either a Regolazioni or a RegolazioniSetting, with a progress bar
 * placing the set value between min and max, and offers delete and edit.
 */
public class DettagliRegolazione extends AppCompatActivity {

    private static final String TAG = DettagliRegolazione.class.getName();
    private static final String KEY = TAG + ".key";
    /**
     * Set by the intent factories and again in onCreate from the extra's kind; 'r' selects
     * Regolazioni and 's' selects RegolazioniSetting.
     */
    private static char ref;

    private TextView nomeregolazione;
    private TextView set;
    private TextView notaregolazione;
    private TextView minbarvis;
    private TextView maxbarvis;
    private ProgressBar progressbarregolazione;
    private RegolazioniDatabase dbr;
    private RegolazioniSettingDatabase dbrs;
    private Regolazioni regolazioni;
    private RegolazioniSetting regolazioniSetting;
    private DatabaseReference appDB;
    private FirebaseAuth userAuth;
    private AdView regolazioneDettAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettagli_regolazione);
        /*
         * INIZIALIZZAZIONE TOOLBAR
         * */
        Toolbar toolbar = findViewById(R.id.toolbar_dettagli_regolazione);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*
         * INIZIALIZZAZIONE GOOGLE ADMOB
         * */
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        regolazioneDettAdView = findViewById(R.id.regolazioneDettBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        regolazioneDettAdView.loadAd(adRequest);
        /*
         * INIZIALIZZAZIONE VARIABILI VIEW
         * */
        nomeregolazione = findViewById(R.id.textnomeregolazione);
        notaregolazione = findViewById(R.id.textnoteregolazione);
        set = findViewById(R.id.textset);
        minbarvis = findViewById(R.id.barmin_label);
        maxbarvis = findViewById(R.id.barmax_label);
        progressbarregolazione = findViewById(R.id.progressBarDettagliReg);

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
        if (ref == 'r') {
            //Database Regolazioni
            dbr = Room.databaseBuilder( this, RegolazioniDatabase.class, "regolazioni_database" )
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // The extra under KEY must match the kind chosen by ref; a mismatch throws
        // ClassCastException, and a missing extras bundle throws NullPointerException.
        regolazioni = (Regolazioni) getIntent().getExtras().getSerializable(KEY);

            //Text View Regolazioni
        nomeregolazione.setText(regolazioni.getNomeregolazione());
            minbarvis.setText(regolazioni.getMin());
              maxbarvis.setText(regolazioni.getMax());
            set.setText(regolazioni.getSet());
            notaregolazione.setText(regolazioni.getNotaregolazione());

            //ProgressBar min max set Regolazioni
            float fmin = Float.parseFloat(regolazioni.getMin());
                  float fmax = Float.parseFloat(regolazioni.getMax());
                  float fset = Float.parseFloat(regolazioni.getSet());
                  // Values are scaled by 100 so that two decimal places survive the cast to int,
                  // for example 1.25 becomes 125.
                  float minstart = fmin * 100;
                  float maxstart = fmax * 100;
                  float setstart = fset * 100;
                  if (minstart < maxstart) {
                      progressbarregolazione.setMin((int) minstart);
                      progressbarregolazione.setMax((int) maxstart);
                      progressbarregolazione.setMin((int) minstart); // setMin clamps to the old max, so it is set again
                      progressbarregolazione.setProgress((int) setstart);
                  }
                  // When the range is reversed, the bar limits are swapped and progress is mirrored
                  // as (min + max - set); for example min 3, max 1 and set 1.5 give progress 300 +
                  // 100 - 150 = 250. When min equals max, neither branch runs and the bar keeps its
                  // layout defaults.
                  if (minstart > maxstart) {
                      progressbarregolazione.setMin((int) maxstart);
                      progressbarregolazione.setMax((int) minstart);
                      progressbarregolazione.setMin((int) maxstart); // setMin clamps to the old max, so it is set again
                      float setstartdiff = (int) (minstart + maxstart - setstart);
                      progressbarregolazione.setProgress((int) setstartdiff);
                  }
        }

        //-------Inizializzazione Regolazioni Setting-------
        if (ref == 's') {
            //Database Setting
            dbrs = Room.databaseBuilder( this, RegolazioniSettingDatabase.class, "regolazioni_setting_database" )
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
            // Same rule as the Regolazioni branch: the extra must be a RegolazioniSetting when ref
            // is 's'.
            regolazioniSetting = (RegolazioniSetting) getIntent().getExtras().getSerializable(KEY);

            //Text View Setting
            nomeregolazione.setText( regolazioniSetting.getNomeregolazione_setting() );
            minbarvis.setText( regolazioniSetting.getMin_setting() );
            maxbarvis.setText( regolazioniSetting.getMax_setting() );
            set.setText( regolazioniSetting.getSet_setting() );
            notaregolazione.setText( regolazioniSetting.getNotaregolazione_setting() );

            //ProgressBar min max set setting
            float fmin = Float.parseFloat(regolazioniSetting.getMin_setting());
            float fmax = Float.parseFloat(regolazioniSetting.getMax_setting());
            float fset = Float.parseFloat(regolazioniSetting.getSet_setting());
            // Scaled by 100 before the int cast, so 0.5 becomes 50 on the bar.
            float minstart = fmin * 100;
            float maxstart = fmax * 100;
                  float setstart = fset * 100;
            if (minstart < maxstart){
                progressbarregolazione.setMin((int) minstart);
                progressbarregolazione.setMax((int) maxstart);
                progressbarregolazione.setMin((int) minstart); // setMin clamps to the old max, so it is set again
                progressbarregolazione.setProgress((int) setstart);
            }
            // Reversed range: the limits are swapped and progress is mirrored as (min + max -
            // set). Equal min and max leave the bar untouched.
            if (minstart > maxstart){
                progressbarregolazione.setMin((int) maxstart);
                progressbarregolazione.setMax((int) minstart);
                progressbarregolazione.setMin((int) maxstart); // setMin clamps to the old max, so it is set again
                float setstartdiff = (int) (minstart + maxstart - setstart);
                progressbarregolazione.setProgress((int)setstartdiff);
                }
        }

        //-------Floating Action Button-------
        //Elimina singola regolazione
        FloatingActionButton deleteRegolazione = findViewById(R.id.eliminaregolazione);
        deleteRegolazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(getString(R.string.conferma), getString(R.string.conferma_regolazione));
            }
        });

              //Modifica regolazione
              FloatingActionButton updateRegolazione = findViewById(R.id.modificaregolazione);
              updateRegolazione.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // finish() comes before startActivity, so this screen is gone from the back
                      // stack and editing does not return here.
                      if (ref == 'r'){
                          finish();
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
                        // The remote path is uid / Lista_regolazioni / moto id / record id. It is
                        // removed only when a user is signed in, while the local Room row is
                        // always deleted.
                        appDB.child( userAuth.getUid()).child("Lista_regolazioni").child(String.valueOf(regolazioni.getMoto_id())).child(String.valueOf(regolazioni.getId())).removeValue();
                    }
                    // cancella regolazioni dal database Room local
                    dbr.regolazioniDao().delete( regolazioni );
                    // The list screen is refreshed before closing so the deleted item disappears.
                    ListaRegolazioni.adapterNotifyAll();
                    finish();
                }
                if (ref == 's'){
                    // cancella setting regolazioni dal database Firebase user specific
                    if (userAuth.getUid() != null){
                        // The remote path is uid / Lista_regolazioni_setting / motosetting id /
                        // record id, removed only for a signed-in user.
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
        Intent intent = new Intent( context, DettagliRegolazione.class );
        intent.putExtra( KEY, regolazioni );
        ref = 'r';
        return intent;
    }

    public static Intent getModificaRegolazioneSettingIntent(Context context, RegolazioniSetting regolazioniSetting) {
        Intent intent = new Intent( context, DettagliRegolazione.class );
        intent.putExtra( KEY, regolazioniSetting );
        // 's' makes onCreate cast the extra to RegolazioniSetting.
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
        // The toolbar up arrow simply closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }
    /*
    *  BACK BUTTON COMPORTAMENTO
    * */
    @Override
    public void onBackPressed() {
        finish();
    }
    }
