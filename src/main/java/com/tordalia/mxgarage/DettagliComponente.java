/*
 * Shows one maintenance component of the current motorcycle, received through the intent under
 * KEYC, and lets the user delete it, open it for editing, or reset its counter. onCreate fills the
 * text views from the component. It then computes the elapsed hours or kilometres as the
 * motorcycle's current reading, taken from ListaComponenti, minus the reading stored on the
 * component. Reset and delete both write to the signed-in user's Firebase tree, when a uid exists,
 * and then to the local Room table. Each then asks ListaComponenti to refresh its adapter and
 * closes the screen.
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tordalia.mxgarage.Database.ComponenteDatabase;

public class DettagliComponente extends AppCompatActivity {

    private static final String TAG = DettagliComponente.class.getName();
    private static final String KEYC = TAG + ".key";
    private static final String KEYM = TAG + ".key";


    private TextView nomecomponente;
    private TextView notacomponente;
    private TextView oreattuali;
    private TextView orelimite;
    private TextView attuale_label;
    private TextView limite_label;
    /**
     * The component read from the intent in onCreate; the delete dialog and the edit button act on
     * this instance, while reset builds a new object from the displayed values.
     */
    private Componente componente;
    private ComponenteDatabase dbc;
    private FirebaseAuth userAuth;
    /**
     * Root reference of the Firebase Realtime Database; components are stored under uid /
     * Lista_componenti / motorcycle id / component id.
     */
    private DatabaseReference appDB;
    private AdView componenteDettAdView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettagli_componente);

        Toolbar toolbar = findViewById(R.id.toolbar_dettagli_componente);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // pubblicità a bordo pagina

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        componenteDettAdView = findViewById(R.id.componenteDettBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        componenteDettAdView.loadAd(adRequest);

        //recupero delle variabili associate ad ogni componente della lista

        nomecomponente = findViewById(R.id.textnomecomponente);
        notacomponente = findViewById(R.id.textnotecomponente);
        oreattuali = findViewById(R.id.textoreattuali);
        orelimite = findViewById(R.id.textorelimite);
        attuale_label = findViewById(R.id.oreattuali_labeldett);
        limite_label = findViewById(R.id.orelimite_labeldett);

        //recuperiamo riferimento firbase database

        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        //recuperiamo riferimento al database
        //permettiamo all'utente di fare query sul Thread principale per semplicitá
        //facciamo si che in caso di aggiornamento del database, venga automaticamnete ricreato
        dbc = Room.databaseBuilder(this, ComponenteDatabase.class, "componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        //estraiamo il componente
        componente = (Componente) getIntent().getExtras().getSerializable(KEYC);
        nomecomponente.setText(componente.getNomecomponente());
        // The limit is shown as the stored string with no unit attached; the unit is shown only by
        // the labels set below.
        orelimite.setText(componente.getOrelimite());
        notacomponente.setText(componente.getNotecomponente());

        // modifico le label di ore attuali e ore limite a seconda della preferenza ore/km

        if (ListaComponenti.getOreKm().equals("ore")) {
            attuale_label.setText(getString(R.string.ore_attuali));
            limite_label.setText(getString(R.string.ore_limite));
        }

        if (ListaComponenti.getOreKm().equals("km")) {
            attuale_label.setText(getString(R.string.km_attuali));
            limite_label.setText(getString(R.string.km_limite));
        }


        //estraiamo perció le ore attuali

        float var_oremoto = Float.parseFloat(ListaComponenti.getOreMoto());
        float var_oreregistrate = Float.parseFloat(componente.getOreregistrate());

        // Equal readings print a plain "0" instead of the one-decimal format, so 120 against 120
        // shows "0" rather than "0.0".
        if (var_oremoto == var_oreregistrate) {

            oreattuali.setText("0");
        }
        if (var_oremoto != var_oreregistrate) {
            // Example: motorcycle at 135.5 and component registered at 120 gives 15.5, shown as
            // "15.5"; String.format uses the default locale, so the decimal separator may be a
            // comma, and a current reading below the registered one shows a negative value.
            float var_oreattuali = calcolaOreAttuali(var_oremoto, var_oreregistrate);
            oreattuali.setText(String.format("%.1f", var_oreattuali));
        }

        //implementiamo OnClickListener sul pulsante delete ove si richiede la rimozione del componente
        //generiamo un popup a schermo

        findViewById(R.id.eliminacomponente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(getString(R.string.conferma), getString(R.string.conferma_componente));
            }
        });

        //implementiamo OnClickListener sul pulsante edit che permette di editare il componente

        findViewById(R.id.modificacomponente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen closes before the editor opens, so going back from the editor does
                // not show this now outdated copy; the 'e' character is handed to
                // ModificaComponente as it stands.
                finish();
                startActivity(ModificaComponente.getModificaComponenteIntent(getApplicationContext(), 'e', componente));
            }
        });

        //implementiamo OnClickListener sul pulsante reset che permette di azzerare il componente

        findViewById(R.id.azzeracomponente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset keeps the name, limit and note as displayed and replaces the registered
                // reading with the motorcycle's current one, so the elapsed value computed next
                // time starts from zero.
                String nuovonome = nomecomponente.getText().toString().trim();
                String nuovolimite = orelimite.getText().toString().trim();
                String nuovanota = notacomponente.getText().toString().trim();
                String nuovimotoreg = ListaComponenti.getOreMoto();
                // The motorcycle id comes from ListaComponenti rather than from
                // componente.getMoto_id(), so the record is written under the motorcycle currently
                // selected there.
                int nuovoidmoto = ListaComponenti.getIdMoto();
                int id = componente.getId();

                // Firebase is written only when a user is signed in; the Room update below runs in
                // every case, so the reset still happens locally without an account.
                if (userAuth.getUid() != null) {

                    // setValue replaces the whole node at this path with the rebuilt component,
                    // keeping the original component id as its key.
                    appDB.child(userAuth.getUid())
                            .child("Lista_componenti")
                            .child(String.valueOf(nuovoidmoto))
                            .child(String.valueOf(id))
                            .setValue(new Componente(id, nuovonome, nuovolimite, nuovimotoreg, nuovanota, nuovoidmoto));
                }
                dbc.componenteDao().updateComponente(new Componente(id, nuovonome, nuovolimite, nuovimotoreg, nuovanota, nuovoidmoto));
                // The list screen is refreshed through its static method before this one closes,
                // so it shows the reset value when it comes back to the front.
                ListaComponenti.adapterNotifyAll();
                finish();
            }
        });

    }

    //popup

    private void showAlert(String title, String msg) {

        // Builds a cancelable yes/no dialog; only the positive button deletes, while No or a tap
        // outside just closes it and leaves both stores untouched.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.Si,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Removal uses the component's own motorcycle id, unlike reset, which uses
                        // the one held by ListaComponenti; the Firebase node goes only for a
                        // signed-in user, the Room row in every case.
                        if (userAuth.getUid() != null) {

                            appDB.child(userAuth.getUid())
                                    .child("Lista_componenti")
                                    .child(String.valueOf(componente.getMoto_id()))
                                    .child(String.valueOf(componente.getId()))
                                    .removeValue();
                        }
                        dbc.componenteDao().delete(componente);
                        ListaComponenti.adapterNotifyAll();
                        finish();
                    }
                });

        builder.setNegativeButton(
                R.string.No,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    //metodo per visualizzare i parametri del componente
    public static Intent getModificaComponenteIntent(Context context, Componente componente) {
        // Factory that callers use to open this screen; it stores the component under KEYC, the
        // same key onCreate reads it back with as a Serializable.
        Intent intent = new Intent(context, DettagliComponente.class);
        intent.putExtra(KEYC, componente);
        return  intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dettagli_componente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Info and contact open their screens on top of this one, home just finishes and returns
        // to whatever activity lies below, and any other id goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.informazioni_dettaglicomponentemenu) {

            startActivity(new Intent(this, InfoApp.class));
            return true;
        }

        if (id == R.id.contact_dettaglicomponentemenu) {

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
        // Back only closes the screen; nothing is saved here, since the only writes happen in the
        // reset and delete handlers.
        finish();
    }


    //funzioni ore attuali
    private float calcolaOreAttuali(float oremoto, float oreregistrate) {
        // Elapsed usage since the component was registered, in the same unit as both readings; for
        // example 200 minus 180.5 gives 19.5.
        return (oremoto - oreregistrate);

    }

}
