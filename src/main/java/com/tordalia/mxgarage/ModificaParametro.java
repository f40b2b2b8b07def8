/*
 * Shows a form for adding or editing one sag parameter record (name, static or dynamic kind, min
 * and max) and saves it to a local Room database and, if a user is signed in, under that user's
 * node in Firebase Realtime Database. The Intent must come from one of the four static factory
 * methods. They put the action character and the optional record into extras, and they also set
 * the static ref that the save handler reads later. In edit mode onCreate fills the form from the
 * passed record. The save button checks the input, writes both stores, refreshes the matching
 * side's list, shows an interstitial ad and closes.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.tordalia.mxgarage.Database.PsagDatabase;

public class ModificaParametro extends AppCompatActivity {

    private static final String TAG = ModificaParametro.class.getName();
    /**
     * Both extras keys start with the full class name, so they cannot clash with other extras in
     * the same Intent.
     */
    private static final String ACTION_KEY = TAG + ".action.key";
    private static final String OBJECT_KEY = TAG + ".object.key";

    private EditText nome_parametro;
    private EditText min_parametro;
    private EditText max_parametro;
    private RadioButton statico;
    private RadioButton dinamico;
    private RadioGroup radioGroup;
    private DatabaseReference appDB;
    private FirebaseAuth userAuth;
    /**
     * The factory methods set ref before the activity starts, and the save handler reads it. It is
     * not carried in the Intent, so its value is whatever the most recently called factory method
     * assigned.
     */
    private static String ref;
    /**
     * The radio group listener writes type, and the save handler recomputes it from the checked
     * button just before each write.
     */
    private static String type;
    private InterstitialAd parametriInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifica_parametro);
        Toolbar toolbar = findViewById(R.id.toolbar_modifica_parametro);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The completion callback is empty, so the ad load below starts without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        parametriInterstitialAd = new InterstitialAd(this);
        parametriInterstitialAd.setAdUnitId(this.getString(R.string.parametriEditInterstitial_AdMobId));
        parametriInterstitialAd.loadAd(new AdRequest.Builder().build());

        nome_parametro = findViewById(R.id.nome_parametro_add);
        min_parametro = findViewById(R.id.min_add);
        max_parametro = findViewById(R.id.max_add);
        radioGroup = findViewById(R.id.statico_dinamico);
        statico = findViewById(R.id.statico);
        dinamico = findViewById(R.id.dinamico);
        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        // Main-thread queries are allowed because the DAO calls in the click handler run directly
        // on the UI thread. A schema version mismatch drops and rebuilds the tables instead of
        // migrating them.
        final PsagDatabase dbsag = Room.databaseBuilder(this,
                PsagDatabase.class, "database_parametri_sag")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        // With no action extra the value is 'n'. The save handler then passes validation but
        // matches neither 'a' nor 'e', so nothing is written.
        final char action = this.getIntent().getCharExtra(ACTION_KEY, 'n');
        // The two-argument factory overloads leave this null, so psag is only dereferenced on the
        // 'e' path.
        final Psag psag = (Psag) this.getIntent().getExtras().getSerializable(OBJECT_KEY);

        if (action == 'e') {
            nome_parametro.setText(psag.getNome_parametro());
            min_parametro.setText(String.valueOf(psag.getMin()));
            max_parametro.setText(String.valueOf(psag.getMax()));
            // If the stored type matches neither string, no button is checked, and saving shows
            // the error snackbar until the user picks one.
            if (psag.getType().equals("sag_statico")) {
                statico.setChecked(true);
                dinamico.setChecked(false);
            }
            if (psag.getType().equals("sag_dinamico")) {
                statico.setChecked(false);
                dinamico.setChecked(true);
            }
        }

        //Settaggio del tipo di parametro (dinamico o statico)
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This listener is attached after edit mode has pre-checked a button, so those
                // setChecked calls do not set type; the save handler covers that case.
                if (checkedId == R.id.statico) {
                    type = "sag_statico";
                }
                if (checkedId == R.id.dinamico) {
                    type = "sag_dinamico";
                }

            }
        });

        FloatingActionButton confermainserimento = findViewById(R.id.salva_parametro);
        confermainserimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are trimmed first, so text made only of spaces counts as empty.
                String nome_parametro_inserito = nome_parametro.getText().toString().trim();
                String min_parametro_inserito = min_parametro.getText().toString().trim();
                String max_parametro_inserito = max_parametro.getText().toString().trim();
                // Only the name and a chosen kind are required. A blank min or max is allowed and
                // replaced just below.
                if (!nome_parametro_inserito.isEmpty() && (statico.isChecked() || dinamico.isChecked())) {

                    // For example, a blank min field becomes "0" and parses to 0, while "15" stays
                    // 15.
                    if (min_parametro_inserito.isEmpty()) {
                        min_parametro_inserito = "0";
                    }
                    if (max_parametro_inserito.isEmpty()) {
                        max_parametro_inserito = "0";
                    }

                    if (action == 'a') {
                        int min = Integer.parseInt(min_parametro_inserito);
                        int max = Integer.parseInt(max_parametro_inserito);
                        // The new id is the current time in whole seconds cast to int. For
                        // example, 12,345,678 ms gives id 12,345.
                        int id = (int) (System.currentTimeMillis() / 1000);

                        // The kind is taken from the buttons themselves, so the saved value is
                        // correct even if the listener never fired.
                        if (statico.isChecked()) {
                            type = "sag_statico";
                        }
                        if (dinamico.isChecked()) {
                            type = "sag_dinamico";
                        }
                        if (userAuth.getUid() != null) {
                            // The record is written to uid/Lista_parametri_SAG/id, and setValue
                            // replaces whatever is at that node. Signed-out users skip this step.
                            appDB.child(userAuth.getUid()).child("Lista_parametri_SAG").child(String.valueOf(id)).setValue(new Psag(id, nome_parametro_inserito, ref, type, min, max));
                        }
                        // The local insert runs whether or not a user is signed in.
                        dbsag.psagDao().insertNew(new Psag(id, nome_parametro_inserito, ref, type, min, max));

                        // This refreshes the list for the side given by ref, so the new record is
                        // shown when this screen closes.
                        if (ref == "anteriore") {
                            CalcoloSAGAnteriore.adapterNotifyAllSagAnt();
                        }
                        if (ref == "posteriore") {
                            CalcoloSAGPosteriore.adapterNotifyAllSagPost();
                        }
                        // The ad is shown before finish, so it appears over the previous screen.
                        parametriInterstitialAd.show();
                        finish();
                    } else if (action == 'e') {
                        int min = Integer.parseInt(min_parametro_inserito);
                        int max = Integer.parseInt(max_parametro_inserito);
                        // Edit mode reuses the existing id, so both the Firebase node and the Room
                        // row are overwritten and no new entry is created.
                        int id = psag.getId();

                        if (statico.isChecked()) {
                            type = "sag_statico";
                        }
                        if (dinamico.isChecked()) {
                            type = "sag_dinamico";
                        }
                        if (userAuth.getUid() != null) {
                            appDB.child(userAuth.getUid()).child("Lista_parametri_SAG").child(String.valueOf(id)).setValue(new Psag(id, nome_parametro_inserito, ref, type, min, max));
                        }
                        // The update uses the same id as the original row, keeping local data in
                        // step with the remote write above.
                        dbsag.psagDao().updatePsag(new Psag(id, nome_parametro_inserito, ref, type, min, max));

                        if (ref == "anteriore") {
                            CalcoloSAGAnteriore.adapterNotifyAllSagAnt();
                        }
                        if (ref == "posteriore") {
                            CalcoloSAGPosteriore.adapterNotifyAllSagPost();
                        }
                        parametriInterstitialAd.show();
                        finish();
                    }
                } else {
                    // The snackbar appears when the name is empty or neither kind is checked.
                    Snackbar.make(view, getString(R.string.inserimento_error), Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * This builds an add Intent for the anteriore side with no record. It sets the static ref as a
     * side effect, so it must be called before the activity starts.
     */
    public static Intent getModificaAntIntent(Context context, char action) {
        Intent intent = new Intent(context, ModificaParametro.class);
        intent.putExtra(ACTION_KEY, action);
        ref = "anteriore";
        return intent;
    }

    /**
     * This builds an edit Intent for the anteriore side, carrying the record as a Serializable
     * extra.
     */
    public static Intent getModificaAntIntent(Context context, char action, Psag psag) {
        Intent intent = new Intent(context, ModificaParametro.class);
        intent.putExtra(ACTION_KEY, action);
        intent.putExtra(OBJECT_KEY, psag);
        ref = "anteriore";
        return intent;
    }


    /**
     * This is the add variant for the posteriore side. Like the others, it also sets ref.
     */
    public static Intent getModificaPostIntent(Context context, char action) {
        Intent intent = new Intent(context, ModificaParametro.class);
        intent.putExtra(ACTION_KEY, action);
        ref = "posteriore";
        return intent;
    }

    /**
     * This is the edit variant for the posteriore side, with the record passed under OBJECT_KEY.
     */
    public static Intent getModificaPostIntent(Context context, char action, Psag psag) {
        Intent intent = new Intent(context, ModificaParametro.class);
        intent.putExtra(ACTION_KEY, action);
        intent.putExtra(OBJECT_KEY, psag);
        ref = "posteriore";
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modifica_parametro, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            // The info and contact items each open their own screen and leave this one on the back
            // stack.
            case R.id.informazioni_modificaparametromenu:
                startActivity(new Intent(ModificaParametro.this, InfoApp.class));
                return true;
            case R.id.contact_modificaparametromenu:
                startActivity(new Intent(ModificaParametro.this, Contact.class));
                return true;
            // The Up button closes the screen directly instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes without saving, discarding anything typed into the form.
        finish();
    }
}
