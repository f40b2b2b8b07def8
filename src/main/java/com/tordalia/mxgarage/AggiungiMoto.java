/*
 * Shows a dialog-sized activity that creates a bike or edits an existing one, driven by a
 * one-character action read from the launching intent: 'a' adds a bike, 'n' renames one and may
 * change its unit, and 'o' updates only its hours. The intent is built by the two static factory
 * methods, which store the action and, for edits, the serialized Moto under keys derived from the
 * class name. On save, the entered text and chosen unit become a Moto that is written to the local
 * Room database and, when a user is signed in, to that user's Firebase node. The list adapter is
 * then refreshed and the activity closes.
 */
package com.tordalia.mxgarage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.room.Room;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;

public class AggiungiMoto extends Activity {


    private static final String TAG = AggiungiMoto.class.getName();
    /**
     * Both keys are prefixed with the full class name, which keeps these extras apart from other
     * keys placed in the same intent.
     */
    private static final String ACTION_KEY = TAG + ".action.key";
    private static final String OBJECT_KEY = TAG + ".object.key";
    public Context context;
    /**
     * Static, so the reference outlives this activity instance; in the shown code it is only
     * assigned, in onCreate.
     */
    private static TextView mostraore;
    private TextView testo;
    private TextView titolo;
    private RadioButton ore;
    private RadioButton km;
    private Button salva_moto;
    private RadioGroup ore_km;
    private TextView misura;
    /**
     * Unit stored with the bike, either "ore" or "km"; onCreate sets it to "ore" when the bike has
     * none.
     */
    private String unita;
    private MotoDatabase dbm;
    /**
     * Last name and hours written by a save for 'n' or 'o'; being public and static, they can be
     * read without an instance of this activity.
     */
    public static String nomeAggiornato;
    public static String oreAggiornate;
    private FirebaseAuth userAuth;
    private DatabaseReference appDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aggiungi_moto);

        mostraore = findViewById(R.id.view_oremoto);
        titolo = findViewById(R.id.nome_moto_label);
        testo = findViewById(R.id.testo);
        salva_moto = findViewById(R.id.salva_moto);
        ore_km = findViewById(R.id.ore_km);
        ore = findViewById(R.id.ore);
        km = findViewById(R.id.km);
        misura = findViewById(R.id.misura);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sizes the window to 80% of screen width and 40% of height, so a 1080x2400 display gives
        // an 864x960 dialog; the int casts drop any fraction.
        getWindow().setLayout((int)(width*.8),(int)(height*.4));

        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.CENTER;
        params.x = 0;
        // Centred, then shifted up 20 pixels.
        params.y = -20;

        getWindow().setAttributes(params);

        // Main-thread queries are allowed because the DAO calls in the save listener run
        // synchronously on the UI thread; the destructive fallback drops stored rows if the schema
        // version changes without a migration.
        dbm = Room.databaseBuilder(this, MotoDatabase.class, "moto_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();

        appDB = FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        //recupero l'azione con cui è stata aperta l'activity
        final char action = getIntent().getCharExtra(ACTION_KEY, 'n');

        //recupero dall'intent la moto (Objectextra)
        final Moto moto = (Moto) getIntent().getExtras().getSerializable(OBJECT_KEY);

        // Only an edit ('n') takes the unit from the passed bike; for 'a' and 'o' unita is still
        // null here and becomes "ore" below, which for 'o' only affects radio buttons that get
        // hidden.
        if(action == 'n') {
            unita = moto.getOre_km();
        }
        //se l'unità è vuota di default è "ore"
        if (unita == null || unita.isEmpty()) {
            unita = "ore";
        }

        //recupero l'unità di misura e seleziono il radio button corrispondente
        if(unita.equals("ore")) {
            ore.setChecked(true);
            km.setChecked(false);
        }
        // A unit that is neither "ore" nor "km" leaves both buttons as the layout set them.
        if(unita.equals("km")) {
            ore.setChecked(false);
            km.setChecked(true);
        }

        //Listener se premo uno dei radio button
        ore_km.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps unita in step with the selection; the save handler also re-reads the
                // buttons for 'a' and 'n', so the saved unit matches them even if this listener
                // never fired.
                if(checkedId == R.id.ore){
                    unita = "ore";
                }
                if(checkedId == R.id.km){
                    unita = "km";
                }
            }
        });

        //selezione in base all'azione da fare
        if (action == 'a') {
            testo.setInputType(InputType.TYPE_CLASS_TEXT);
            testo.setHint(getString(R.string.nome_moto_hint));
            // Forces hours for a new bike, whatever was checked above.
            ore.setChecked(true);
        }

        if (action == 'n') {
            testo.setInputType(InputType.TYPE_CLASS_TEXT);
            testo.setText(moto.getNomemoto());
        }

        if (action == 'o') {
            titolo.setText(getString(R.string.aggiorna_ore));
            // Pre-fills the current hours; the unit controls are hidden because this action keeps
            // the bike's stored unit.
            testo.setText(moto.getOremoto());
            salva_moto.setText(getString(R.string.salva_aggiorna));
            ore_km.setVisibility(View.GONE);//rende invisibile il gruppo di radio button
            misura.setVisibility(View.GONE);
        }

        //Se premo il pulsante salva
        salva_moto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input saves nothing and shows the error snackbar
                // instead.
                if(!testo.getText().toString().trim().isEmpty()) {

                    if(action == 'a') {
                        if(ore.isChecked()) {
                            unita = "ore";
                        }
                        if(km.isChecked()) {
                            unita = "km";
                        }
                        String moto_temp = testo.getText().toString().trim();
                        // The id is the current Unix time in whole seconds cast to int, so
                        // 1,700,000,000,123 ms gives 1,700,000,000; the same value keys both the
                        // Firebase child and the Room row.
                        int id = (int) (System.currentTimeMillis() / 1000);

                        // The cloud copy is written only when a Firebase user is signed in; the
                        // local insert below runs either way.
                        if(userAuth.getUid() != null) {
                            appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(id)).setValue(new Moto(moto_temp, "0", id, unita));
                        }
                        dbm.motoDao().insertNew(new Moto(moto_temp, "0", id, unita));
                        // Static call that refreshes the list screen before this one closes.
                        ListaMoto.adapterNotifyAllMoto();
                        finish();
                    }

                    if(action == 'n') {
                        // Any state other than hours being checked is saved as km.
                        if(ore.isChecked()) {
                            unita = "ore";
                        } else {
                            unita = "km";
                        }
                        nomeAggiornato = testo.getText().toString().trim();
                        // A rename keeps the stored hours unchanged.
                        oreAggiornate = moto.getOremoto();
                        int id = moto.getId_moto();
                        if(userAuth.getUid() != null) {
                            appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(id)).setValue(new Moto(nomeAggiornato, oreAggiornate, id, unita));
                        }
                        dbm.motoDao().updateMoto(new Moto(nomeAggiornato, oreAggiornate, id, unita));
                        ListaMoto.adapterNotifyAllMoto();
                        // Reopens the detail view for the edited bike, so the edited values show
                        // after this dialog closes.
                        startActivity(ListaComponenti.getModificaMotoIntent(AggiungiMoto.this, new Moto(nomeAggiornato, oreAggiornate, id, unita)));
                        finish();
                    }

                    if(action == 'o') {
                        // An hours update keeps the bike's own unit, since the radio group is
                        // hidden and unita is not read here.
                        String unitaMoto = moto.getOre_km();
                        nomeAggiornato = moto.getNomemoto();
                        oreAggiornate = testo.getText().toString().trim();
                        int id = moto.getId_moto();
                        if(userAuth.getUid() != null) {
                            appDB.child(userAuth.getUid()).child("Lista_moto").child(String.valueOf(id)).setValue(new Moto(nomeAggiornato, oreAggiornate, id, unitaMoto));
                        }
                        dbm.motoDao().updateMoto(new Moto(nomeAggiornato, oreAggiornate, id, unitaMoto));
                        ListaMoto.adapterNotifyAllMoto();
                        startActivity(ListaComponenti.getModificaMotoIntent(AggiungiMoto.this, new Moto(nomeAggiornato, oreAggiornate, id, unitaMoto)));
                        finish();
                    }
                } else {
                    // A null listener hides the action button, so only the message is shown.
                    Snackbar.make(view, getString(R.string.inserimento_error), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

    }

    /**
     * Intent for adding ('a'); it carries no Moto extra, so onCreate reads a null bike and the
     * back handler only closes.
     */
    public static Intent getModificaMotoIntent(Context context, char action) {
        Intent intent = new Intent(context, AggiungiMoto.class);
        //valorizziamo extra
        intent.putExtra(ACTION_KEY, action);
        return intent;
    }

    /**
     * Intent for 'n' or 'o', carrying the bike as a Serializable extra that onCreate casts back to
     * Moto.
     */
    public static Intent getModificaMotoIntent(Context context, char action, Moto moto) {
        Intent intent = new Intent(context, AggiungiMoto.class);
        //valorizziamo extra
        intent.putExtra(ACTION_KEY, action);
        intent.putExtra(OBJECT_KEY, moto);
        return intent;
    }

    @Override
    public void onBackPressed() {

        // Going back from 'n' and 'o' also reopens the bike's detail view, matching what a save
        // does.
        Moto moto = (Moto) getIntent().getSerializableExtra(OBJECT_KEY);
        // For 'a' there is no bike extra, so back simply closes.
        if (moto != null) {
            startActivity(ListaComponenti.getModificaMotoIntent(this, moto));
        }
        finish();

    }


}
