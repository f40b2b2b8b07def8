/*
 * Shows one Psag record received through the intent under KEY, with its name, minimum, maximum and
 * static or dynamic type, and lets the user edit or delete it. Front and rear records share this
 * screen. The static field ref records which side the record belongs to, and both the edit button
 * and the delete dialog branch on it. The branch picks the matching editor factory and the
 * matching list to refresh. Deletion removes the Room row first and then, for a signed-in user,
 * the Firebase node, before notifying the matching list and closing.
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
import com.tordalia.mxgarage.Database.PsagDatabase;

public class DettagliParametro extends AppCompatActivity {

    private static final String TAG = DettagliParametro.class.getName();
    /**
     * One key serves both factories; front and rear intents carry the record the same way and
     * differ only in the value left in ref.
     */
    private static final String KEY = TAG + ".key";
    /**
     * The side of the parameter shown: set by the factory and again from the row in onCreate.
     */
    private static String ref;

    private TextView nome_parametro;
    private TextView min_parametro;
    private TextView max_parametro;
    private TextView type_edit;
    private Psag psag;
    /**
     * Local Room store of the records; the delete dialog removes the shown row from it directly on
     * the main thread.
     */
    private PsagDatabase dbsag;
    private FirebaseAuth userAuth;
    /**
     * Root reference of the Firebase Realtime Database, used only by the delete dialog.
     */
    private DatabaseReference appDB;
    private AdView parametroDettAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettagli_parametro);

        Toolbar toolbar = findViewById(R.id.toolbar_dettagli_parametro);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // pubblicità a bordo pagina

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        parametroDettAdView = findViewById(R.id.parametroDettBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        parametroDettAdView.loadAd(adRequest);

        //Recupero le variabili di editText

        nome_parametro = findViewById(R.id.textnomeparametro);
        min_parametro = findViewById(R.id.min_edit);
        max_parametro = findViewById(R.id.max_edit);
        type_edit = findViewById(R.id.type_edit);

        //Recuperiamo riferimento firebase Database
        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        //Recuperiamo riferimento al sag database
        //permettiamo di fare query sul thread principale per semplicitá
        //facciamo si che fallbackToDestructiveMigration, allo scopo di recreare il database in caso di aggiornamento

        dbsag = Room.databaseBuilder(this, PsagDatabase.class, "database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        //Estraiamo il parametro

        psag = (Psag) getIntent().getExtras().getSerializable(KEY);
        // The row's side, so the screen still knows it when restored after the process ended.
        ref = psag.getSide();
        nome_parametro.setText(psag.getNome_parametro());
        // Minimum and maximum are converted with String.valueOf and shown with no rounding or
        // unit.
        min_parametro.setText(String.valueOf(psag.getMin()));
        max_parametro.setText(String.valueOf(psag.getMax()));
        // Only the two type strings "sag_statico" and "sag_dinamico" are mapped to labels; any
        // other value leaves the type view with its layout text.
        if (psag.getType().equals("sag_statico")) {
            type_edit.setText(getString(R.string.statico));
        }
        if (psag.getType().equals("sag_dinamico")) {
            type_edit.setText(getString(R.string.dinamico));
        }

        // setting onclickListener per il floating button "Modifica parametro"

        findViewById(R.id.modifica_parametro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ref selects the front or rear editor factory, and the 'e' character is passed
                // through as it stands; if ref holds neither side, no editor opens.
                if ("anteriore".equals(ref)) {

                    finish();
                    startActivity(ModificaParametro.getModificaAntIntent(getApplicationContext(), 'e', psag));

                }

                if ("posteriore".equals(ref)) {

                    finish();
                    startActivity(ModificaParametro.getModificaPostIntent(getApplicationContext(), 'e', psag));

                }
                // This runs in every case, so pressing edit always closes this screen, including
                // when ref matches neither side.
                finish();

            }
        });

        // setting onclickListener per il floating button "Elimina parametro"

        findViewById(R.id.elimina_parametro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is removed until the user confirms in the dialog.
                showAlert(getString(R.string.conferma), getString(R.string.conferma_parametro));


            }
        });







    }

    //PASSIAMO a seconda dei casi anteriore o posteriore come refreence del caso di modifica dal fab

    public static Intent getModificaAntIntent(Context context, Psag psag) {

        // Front factory for records opened from the front list; besides building the intent it
        // sets ref to "anteriore" before the activity is created.
        Intent intent = new Intent(context, DettagliParametro.class);
        intent.putExtra(KEY, psag);
        ref = "anteriore";
        return intent;

    }

    //PASSIAMO a seconda dei casi anteriore o posteriore come refreence del caso di modifica dal fab

    public static Intent getModificaPostIntent(Context context, Psag psag) {

        // Rear factory, identical to the front one except that it leaves "posteriore" in ref.
        Intent intent = new Intent(context, DettagliParametro.class);
        intent.putExtra(KEY, psag);
        ref = "posteriore";
        return intent;

    }

    //popup

    private void showAlert(String title, String msg) {

        // Cancelable yes/no confirmation; No or a tap outside only dismisses, leaving Room and
        // Firebase unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.Si,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The Room row is removed before the side check, so it goes even when ref
                        // matches neither side; Firebase removal and the list refresh happen only
                        // inside a matching branch.
                        dbsag.psagDao().delete(psag);

                        if ("anteriore".equals(ref)) {
                            // Front and rear use the same Firebase path, so the two branches
                            // differ only in which list is refreshed afterwards.
                            if (userAuth.getUid() != null) {
                                // Parameters live under uid / Lista_parametri_SAG / id.
                                appDB.child(userAuth.getUid())
                                        .child("Lista_parametri_SAG")
                                        .child(String.valueOf(psag.getId()))
                                        .removeValue();
                            }
                            // Static refresh of the front list, so it no longer shows the deleted
                            // record when it returns to the front.
                            CalcoloSAGAnteriore.adapterNotifyAllSagAnt();
                        }

                        if ("posteriore".equals(ref)) {
                            if (userAuth.getUid() != null) {
                                appDB.child(userAuth.getUid())
                                        .child("Lista_parametri_SAG")
                                        .child(String.valueOf(psag.getId()))
                                        .removeValue();
                            }
                            // Same refresh for the rear list, reached only when ref is
                            // "posteriore".
                            CalcoloSAGPosteriore.adapterNotifyAllSagPost();
                        }

                        // Closes once Yes is pressed whatever the side, since the shown record has
                        // already been removed locally.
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
        // Inflate the action bar; aggiunge elementi all'action bar se presente.
        getMenuInflater().inflate(R.menu.menu_dettagli_parametro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Info and contact open new screens over this one, home finishes and returns to the
        // activity below, and other ids go to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.informazioni_dettagliparametromenu) {

            startActivity(new Intent(this, InfoApp.class));
            return true;
        }

        if (id == R.id.contact_dettagliparametromenu) {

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
        // Back only closes the screen; the record changes only through the edit and delete
        // buttons.
        finish();
    }
}
