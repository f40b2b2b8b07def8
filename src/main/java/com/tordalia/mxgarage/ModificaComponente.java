/*
 * Adds or edits a motorcycle component, converting between the hours the user types and the
 * bike-hour reading stored with the component. onCreate reads the action char ('a' add, 'e' edit)
 * and, for edits, the Componente put in the intent by the static factories. It takes the bike's
 * hours, unit and id from ListaComponenti. An edit displays bike hours minus stored hours, and a
 * save stores bike hours minus typed hours. Each save writes to Room and, for a signed-in user, to
 * Firebase under the uid, then refreshes the list, shows the interstitial and closes.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;

public class ModificaComponente extends AppCompatActivity {

    /**
     * The keys are prefixed with the class name, so extras put by the two factories are read back
     * here under the same strings.
     */
    private static final String TAG=ModificaComponente.class.getName();
    private static final String ACTION_KEY = TAG + ".action.key";
    private static final String OBJECT_KEY = TAG + ".object.key";

    //ORE MOTO IN USO
    public static String ore;
    private EditText nomecomponente, oreattualiView, orelimite, notacomponente;
    private TextView attuale_label, limite_label;
    /**
     * Loaded in onCreate and shown just before each successful save closes the screen.
     */
    private InterstitialAd componentiInterstitialAd;
    private FirebaseAuth userAuth;
    private DatabaseReference appDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifica_componente);

        Toolbar modifica_componentetoolbar = findViewById(R.id.toolbar_modifica_componente);
        setSupportActionBar(modifica_componentetoolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The ad is requested at creation, so it has the whole editing time to load before a save
        // calls show.
        componentiInterstitialAd = new InterstitialAd(this);
        componentiInterstitialAd.setAdUnitId(getString(R.string.componentiEditInterstitial_AdMobId));
        AdRequest adRequest_componentiEditInterstitial = new AdRequest.Builder().build();
        componentiInterstitialAd.loadAd(adRequest_componentiEditInterstitial);

        //Firebase Database Reference
        appDB= FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        //DB MOTO
        MotoDatabase db = Room.databaseBuilder(this,
                MotoDatabase.class, "moto_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        //DB COMPONENTI
        ComponenteDatabase dbc = Room.databaseBuilder(this,
                ComponenteDatabase.class, "componente_database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        oreattualiView = findViewById(R.id.oreattuali);
        orelimite = findViewById(R.id.orelimite);
        nomecomponente = findViewById(R.id.nomecomponente);
        notacomponente = findViewById(R.id.notacomponente);
        attuale_label=findViewById(R.id.oreattuali_labeledit);
        limite_label=findViewById(R.id.orelimite_labeledit);

        // A missing action defaults to 'n'. That matches neither branch in the save handler, so a
        // save with a name then writes nothing and the screen stays open.
        final char action = getIntent().getCharExtra(ACTION_KEY, 'n');
        // Only the three-argument factory sets this. In add mode it is null, and it is read only
        // inside the 'e' branches.
        final Componente componente = (Componente) getIntent().getExtras().getSerializable(OBJECT_KEY);
        // Bike hours as text. Every branch parses it with Float.parseFloat, which throws
        // NumberFormatException on a non-numeric string.
        ore = ListaComponenti.getOreMoto();

        if(action=='e') {
            nomecomponente.setText(componente.getNomecomponente());
            orelimite.setText(componente.getOrelimite());
            notacomponente.setText(componente.getNotecomponente());

            // The displayed value is bike hours minus the reading stored for the component. For
            // example, a bike at 120 and a stored 100 show 20.0.
            float ora_moto = Float.parseFloat(ore);
            float ore_componente_edit = Float.parseFloat(componente.getOreregistrate());
            float attuali = calcolaDiffOre(ora_moto, ore_componente_edit);

            // A negative difference matches neither check, so the field keeps its layout text; if
            // that is empty, a save turns it into "0".
            if(attuali==0) {
                oreattualiView.setText("0");
            }
            if(attuali>0) {
                oreattualiView.setText(String.valueOf(attuali));
            }
        }

        // Only "ore" and "km" change the labels, and any other value keeps the layout's labels.
        // The arithmetic is the same for either unit.
        final String oreKm = ListaComponenti.getOreKm();
        if(oreKm.equals("ore")) {
            attuale_label.setText(getString(R.string.ore_attuali));
            limite_label.setText(getString(R.string.ore_limite));
        }
        if(oreKm.equals("km")) {
            attuale_label.setText(getString(R.string.km_attuali));
            limite_label.setText(getString(R.string.km_limite));
        }


        FloatingActionButton floatingActionButtonModificaComponente = findViewById(R.id.salvacomponente);
        floatingActionButtonModificaComponente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //nomecomponente, oreattuali, orelimite, notacomponente

                String nome = nomecomponente.getText().toString().trim();
                String oreattuali = oreattualiView.getText().toString().trim();
                String orelimit = orelimite.getText().toString().trim();
                final String notacomponent = notacomponente.getText().toString().trim();

                String ora_componente = "";

                // The name is the only required field. Empty hour fields become "0" so that the
                // parses below cannot fail on them.
                if(!nome.isEmpty()) {

                    if(oreattuali.isEmpty()){
                        oreattuali = "0";
                    }
                    if(orelimit.isEmpty()) {
                        orelimit = "0";
                    }

                    //AZIONE DI AGGIUNTA
                    if (action == 'a') {
                        //CONTROLLO SE E' STATA INSERITA UNA CIFRA MAGGIORE DI 0 O LASCIATO IL CAMPO VUOTO
                        float numero_passato = Float.parseFloat(oreattuali);
                        float ora_moto = Float.parseFloat(ore);

                        //SE LASCIO LA CASELLA VUOTA
                        if (numero_passato == 0) {
                            //ORE COMPONENTE AGGIUNGE UGUALI ALL'ORE MOTO
                            ora_componente = ModificaComponente.ore;
                            //Prendiamo l'id della moto
                            final Integer id_moto=ListaComponenti.getIdMoto();
                            //Creazione ID ORARIO
                            // The id is the epoch time in seconds, so two adds in the same second
                            // get the same id.
                            int id_orario = (int) (System.currentTimeMillis() / 1000L);

                            // The remote copy, at uid/Lista_componenti/<bike id>/<component id>,
                            // is written only for a signed-in user. The Room insert below always
                            // runs, so a signed-out save stays local.
                            if(userAuth.getUid()!=null) {
                                appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(id_moto)).child(String.valueOf(id_orario))
                                        .setValue(new Componente(id_orario, nome, orelimit, ore, notacomponent, id_moto));
                            }
                            // It uses the same id as the remote key, so the local row and the
                            // remote node describe the same component.
                            dbc.componenteDao().insertNew(new Componente(id_orario, nome, orelimit, ore, notacomponent, id_moto));
                            // The list is refreshed before finish, so the screen returned to
                            // already holds the new row.
                            ListaComponenti.adapterNotifyAll();
                            componentiInterstitialAd.show();
                            finish();

                        }

                        //SE INSERISCO ORE GIA' FATTE DAL COMPONENTE
                        if (numero_passato > 0) {
                            //ORE COMPONENTE=ORE MOTO-NUMERO PASSATO
                            ora_componente = String.valueOf(gapOreStart(numero_passato, ora_moto));

                            //Prendiamo l'id della moto
                            final Integer id_moto=ListaComponenti.getIdMoto();
                            //Creazione ID ORARIO
                            // Same seconds-based id as the zero-hours branch, used for both the
                            // remote key and the Room row.
                            int id_orario = (int) (System.currentTimeMillis() / 1000L);

                            // Here the stored reading is set back by the typed hours. With the
                            // bike at 120 and 30 typed, "90.0" is stored, and reopening the
                            // component shows 120 - 90 = 30. A negative typed value matches
                            // neither add branch, so nothing is saved.
                            if(userAuth.getUid()!=null) {
                                appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(id_moto)).child(String.valueOf(id_orario))
                                        .setValue(new Componente(id_orario, nome, orelimit, ora_componente, notacomponent, id_moto));
                            }
                            dbc.componenteDao().insertNew(new Componente(id_orario, nome, orelimit, ora_componente, notacomponent, id_moto));
                            ListaComponenti.adapterNotifyAll();
                            componentiInterstitialAd.show();
                            finish();
                        }
                    }

                    //SE IL COMPONENTE E' IN MODIFICA
                    else if (action == 'e') {
                        // An edit keeps the existing component id, so updateComponente and the
                        // remote setValue overwrite the same record.
                        final Integer id_moto = ListaComponenti.getIdMoto();
                        final Integer id_componente = componente.getId();
                        String ore_componente=componente.getOreregistrate();
                        float numero_passato = Float.parseFloat(oreattuali);
                        float ora_moto=Float.parseFloat(ore);
                        float ora_comp = Float.parseFloat(ore_componente);

                        //SE LE ORE ATTUALI NON SONO STATE CAMBIATE MANTENGO LE ORE REGISTRATE
                        if (numero_passato==(ora_moto-ora_comp)) {
                            // The typed value still equals the difference shown at open, so the
                            // stored reading is kept unchanged rather than recomputed. The two
                            // conditions are complementary, so exactly one of the two blocks runs.
                            if(userAuth.getUid()!=null) {
                                appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(id_moto)).child(String.valueOf(id_componente))
                                        .setValue(new Componente(id_componente, nome, orelimit, ore_componente, notacomponent, id_moto));
                            }
                            dbc.componenteDao().updateComponente(new Componente(id_componente, nome, orelimit, ore_componente, notacomponent, id_moto));
                            ListaComponenti.adapterNotifyAll();
                            componentiInterstitialAd.show();
                            finish();
                        }

                        //SE INSERISCO NUOVE ORE ESPRESSE DALL'UTENTE
                        if (numero_passato!=(ora_moto-ora_comp)) {

                            //ore componente=ore moto-numero orario inserito dall'utente
                            ora_componente = String.valueOf(gapOreStart(numero_passato, ora_moto));

                            // A new typed value replaces the reading at the same key. For example,
                            // a bike at 120 with 35 typed stores "85.0".
                            if(userAuth.getUid()!=null) {
                                appDB.child(userAuth.getUid()).child("Lista_componenti").child(String.valueOf(id_moto)).child(String.valueOf(id_componente))
                                        .setValue(new Componente(id_componente, nome, orelimit, ora_componente, notacomponent, id_moto));
                            }
                            dbc.componenteDao().updateComponente(new Componente(id_componente, nome, orelimit, ora_componente, notacomponent, id_moto));
                            ListaComponenti.adapterNotifyAll();
                            componentiInterstitialAd.show();
                            finish();
                        }

                    }

                }

                //NON AVENDO NOME VISUALIZZO ERROR MESSAGE
                else{
                    // Shown only when the name is empty. Nothing is saved, and the form stays open
                    // for correction.
                    Snackbar.make(view, getString(R.string.inserimento_error), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
    }

    /**
     * Add mode puts no Componente extra, so the componente read in onCreate is null.
     */
    public static Intent getModificaComponenteIntent(final Context context, final char azione){
        final Intent intent = new Intent(context, ModificaComponente.class);
        intent.putExtra(ACTION_KEY, azione);
        return intent;
    }

    /**
     * Edit mode passes the Componente as a Serializable under OBJECT_KEY, which onCreate reads
     * back.
     */
    public static Intent getModificaComponenteIntent(final Context context, final char azione, Componente componente){
        final Intent intent = new Intent(context, ModificaComponente.class);
        intent.putExtra(ACTION_KEY, azione);
        intent.putExtra(OBJECT_KEY, componente);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modifica_componente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.informazioni_modificacomponentemenu:
                startActivity(new Intent(this, InfoApp.class));
                return true;
            case R.id.contact_modificacomponentemenu:
                startActivity(new Intent(this, Contact.class));
                return true;
            // The toolbar up arrow closes the screen without saving the form.
            case android.R.id.home:
                finish();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

//FUNZIONE CHE RICHIAMA INDIETRO ANDROID
    public void onBackPressed() {
        // Back closes the screen and discards whatever is in the form.
        this.finish();
    }

//FUNZIONE CHE CALCOLA LE ORE COMPRENSIVE DI ORE TRADOTTE<---PER LA PRIMA VOLTA QUANDO APRO IL COMPONENTE
    private float calcolaDiffOre(float moto, float componente){
        // Used only when opening in edit mode. The result is negative when the stored reading
        // exceeds the bike hours.
        return moto - componente;
    }
//FUNZIONE CHE CALCOLA LE ORE REGISTRATE DEL COMPONENTE TOGLIENDO DALLE ORE MOTO QUELLE GIA' FATTE DAL COMPONENTE
    private float gapOreStart(float oreTradotte, float oreMoto){
        // The arguments are (typed, bike), but the result is bike minus typed: gapOreStart(30,
        // 120) returns 90.
        return oreMoto - oreTradotte;
    }
}
