/*
 * Shows one track record received through the intent under KEY: its name, place, contacts,
 * licences and discipline. Buttons open its map position, its web page and the contact screen.
 * Optional buttons start hidden and appear only when the fields they need are non-empty. Edit and
 * delete appear only for one fixed signed-in uid. No local database is used here: deletion removes
 * the node under Piste / Italia / region / province / id in Firebase, a tree not placed under any
 * user's uid, and edit hands the record to ModificaPista after closing this screen.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class DettagliPista extends AppCompatActivity {


    private static final String TAG = DettagliPista.class.getName();
    private static final String KEY = TAG + ".key";

    private TextView nomePista;

    private TextView localitàPista;

    private TextView contattiPista;

    private TextView licenzePista;

    private TextView disciplinaPista;

    private FloatingActionButton modificaPista;

    private FloatingActionButton eliminaPista;

    private TextView contactEdit;

    private FloatingActionButton posizionePista;

    private FloatingActionButton facebookPista;

    /**
     * The track read from the intent in onCreate; every click handler and the delete dialog read
     * their fields from it.
     */
    private Piste piste;

    private AdView pisteDettAdView;

    /**
     * Used only to compare the signed-in uid with the fixed uid that shows the edit and delete
     * buttons.
     */
    private FirebaseAuth userAuth;

    /**
     * Root reference; tracks are removed from the shared Piste subtree rather than from a per-user
     * branch.
     */
    private DatabaseReference appDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettagli_pista);

        Toolbar toolbar = findViewById(R.id.toolbar_dettagli_pista);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // pubblicità a bordo pagina

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        pisteDettAdView = findViewById(R.id.pistaDettBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        pisteDettAdView.loadAd(adRequest);

        // recupero variabili
        nomePista = findViewById(R.id.textnomepista);
        localitàPista = findViewById(R.id.localita_pista_edit);
        contattiPista = findViewById(R.id.contatti_pista_edit);
        licenzePista = findViewById(R.id.licenze_pista_edit);
        disciplinaPista = findViewById(R.id.disciplina_pista_edit);
        contactEdit = findViewById(R.id.contact_edit);
        modificaPista = findViewById(R.id.modificapista);
        eliminaPista = findViewById(R.id.eliminapista);
        posizionePista = findViewById(R.id.posizionepista);
        facebookPista = findViewById(R.id.facebookpista);

        //Recuperiamo riferimento firbase database
        userAuth = FirebaseAuth.getInstance();
        appDB = FirebaseDatabase.getInstance().getReference();

        // associamo i campi all'oggetto pista
        piste = (Piste) getIntent().getExtras().getSerializable(KEY);
        nomePista.setText(piste.getNome_pista());
        // Example: locality "Alfa", province "BB" and region "Gamma" give the single line "Alfa,
        // BB - Gamma".
        localitàPista.setText(piste.getLocalita_pista() + ", " + piste.getProvincia_pista() + " - " + piste.getRegione_pista());
        // An empty contacts field is shown as "N.A." rather than a blank line.
        if (piste.getContatti_pista().isEmpty()) {
            contattiPista.setText("N.A.");
        } else {
            contattiPista.setText(piste.getContatti_pista());
        }
        licenzePista.setText(piste.getLicenze_pista());
        disciplinaPista.setText(piste.getDisciplina_pista());

        // Both optional buttons are hidden first and shown again below only when their data is
        // present, so their click handlers run only with non-empty values.
        posizionePista.setVisibility(View.GONE);
        facebookPista.setVisibility(View.GONE);

        // Both coordinates must be non-empty; having one without the other leaves the position
        // button hidden.
        if (!piste.getLatitudine_pista().isEmpty() && !piste.getLongitudine_pista().isEmpty()) {
            posizionePista.setVisibility(View.VISIBLE);
        }

        if (!piste.getFacebook_pista().isEmpty()) {
            facebookPista.setVisibility(View.VISIBLE);
        }

        // codice per indicare con un intent alla mappa la posizione della pista selezionata
        posizionePista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo query URI from the stored strings unchanged; latitude 45.1 and
                // longitude 10.2 give "geo:?q=45.1,10.2".
                Uri posizione = Uri.parse("geo:?q=" + piste.getLatitudine_pista() + "," + piste.getLongitudine_pista());

                Intent intent = new Intent(Intent.ACTION_VIEW, posizione);
                // The view intent is restricted to the single app package named here rather than
                // to any app that handles geo URIs.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);

            }
        });

        facebookPista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + piste.getFacebook_pista()));
                startActivity(browserIntent);
            }
        });



        // The contact view opens the same contact screen as the menu item.
        contactEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DettagliPista.this, Contact.class);
                startActivity(intent);

            }
        });

        // Edit and delete start hidden; the uid is checked for null first, because equals is
        // called on it and there is no uid when nobody is signed in.
        modificaPista.setVisibility(View.GONE);
        eliminaPista.setVisibility(View.GONE);

        // codice per permettere la modifica della pista
        if (userAuth.getUid() != null) {
            // Only this one fixed uid gets the edit and delete buttons; every other account, and a
            // user who is not signed in, keeps them hidden.
            if (userAuth.getUid().equals("OLTv7eh4HcfwJYyXywR0OBzjHHp2")) {
                modificaPista.setVisibility(View.VISIBLE);
                eliminaPista.setVisibility(View.VISIBLE);
            }
        }

        modificaPista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen closes before the editor opens, with the 'e' character passed
                // through as it stands, so going back from the editor does not return to this
                // outdated view.
                finish();
                startActivity(ModificaPista.getModificaPistaIntent(getApplicationContext(), 'e', piste));

            }
        });

        // solo l'amministratore può eliminare le piste
        eliminaPista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlert(getString(R.string.conferma), "Vuoi davvero eliminare questa pista?");

            }
        });
    }

    /**
     * Factory used to open this screen; the track travels as a Serializable extra under KEY, which
     * onCreate reads back.
     */
    public static Intent getDettagliPistaIntent (Context context, Piste piste) {

        Intent intent = new Intent(context, DettagliPista.class);
        intent.putExtra(KEY, piste);
        return intent;

    }

    private void showAlert(String title, String msg) {

        // Yes removes the track from Firebase and closes at once, without waiting for the removal
        // to complete; No or cancel only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.Si,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The path is built from the track's own region, province and id, so these
                        // values must match where the track is stored for the right node to be
                        // removed.
                        appDB.child("Piste")
                                .child("Italia")
                                .child(String.valueOf(piste.getRegione_pista()))
                                .child(String.valueOf(piste.getProvincia_pista()))
                                .child(String.valueOf(piste.getId_pista()))
                                .removeValue();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dettagli_pista, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Info and contact open their screens over this one, home finishes and returns to the
        // activity below, and other ids go to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.informazioni_dettaglipistamenu) {

            startActivity(new Intent(this, InfoApp.class));
            return true;
        }

        if (id == R.id.contact_dettaglipistamenu) {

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
        // Back only closes the screen; changes to the track happen only through the edit and
        // delete buttons.
        finish();
    }
}
