package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Arrays;
import java.util.List;

/**
 * Form screen that adds a track ('a') or edits one ('e') and writes it to the Firebase database
 * under Piste/Italia/<regione>/<provincia>/<id>.
 */
public class ModificaPista extends AppCompatActivity {

    private static final String TAG = ModificaPista.class.getName();
    /**
     * Keys are prefixed with the class name so the extras cannot collide with other extras placed
     * in the same intent.
     */
    private static final String ACTION_KEY = TAG + ".action.key";
    private static final String OBJECT_KEY = TAG + ".object.key";

    private EditText nomePista;
    private EditText localitaPista;
    private EditText latitudinePista;
    private EditText longitudinePista;
    private EditText facebookPista;
    private EditText licenzePista;
    private EditText disciplinaPista;
    private EditText contattiPista;
    /**
     * These are reassigned on every onCreate, and the listeners read the current values.
     */
    private static Spinner regionePista;
    private static Spinner provinciaPista;

    // dichiarazione dei valori di passaggio tra i due spinner
    private String regione;
    private String provincia;

    // dichiarazione del riferimento al DB
    private DatabaseReference appDB;

    /**
     * Builds an intent without a track. Use it for action 'a'; an 'e' intent needs the overload
     * that also passes the track.
     */
    public static Intent getModificaPistaIntent(Context context, char action) {
        Intent addIntent = new Intent(context, ModificaPista.class);
        addIntent.putExtra(ACTION_KEY, action);
        return addIntent;
    }

    /**
     * Piste is put as a Serializable extra and read back with getSerializable in onCreate.
     */
    public static Intent getModificaPistaIntent(Context context, char action, Piste piste) {
        Intent updateIntent = new Intent(context, ModificaPista.class);
        updateIntent.putExtra(ACTION_KEY, action);
        updateIntent.putExtra(OBJECT_KEY, piste);
        return updateIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifica_pista);

        //inizializzazione della toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_modifica_pista);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // dichiarazione del riferimento al Database
        appDB = FirebaseDatabase.getInstance().getReference();

        // 'a' = inserimento, 'e' = modifica, 'n' = nessuna azione
        final char action = getIntent().getCharExtra(ACTION_KEY, 'n');
        // For an 'a' intent built with the first factory the extras still hold ACTION_KEY, so
        // getExtras() is non-null and piste is simply null. Every later use of piste is guarded by
        // action=='e', so an edit intent must always carry a Piste object.
        final Piste piste = (Piste) getIntent().getExtras().getSerializable(OBJECT_KEY);

        //inizializzazione degli item
        nomePista = findViewById(R.id.nome_pista_add);
        localitaPista = findViewById(R.id.localita_pista_add);
        latitudinePista = findViewById(R.id.latitudine_pista_add);
        longitudinePista = findViewById(R.id.longitudine_pista_add);
        facebookPista = findViewById(R.id.facebook_pista_add);
        licenzePista = findViewById(R.id.licenze_pista_add);
        disciplinaPista = findViewById(R.id.disciplina_pista_add);
        contattiPista = findViewById(R.id.contatti_pista_add);
        regionePista = findViewById(R.id.regione_pista_add);
        // Creo una spinner vuota per poi riempirla in base alla regione
        provinciaPista = findViewById(R.id.provincia_pista_add);
        // The province spinner stays hidden until a region callback has given it an adapter.
        provinciaPista.setVisibility(View.GONE);

        // Creo un adapter per la spinner
        ArrayAdapter<CharSequence> regioniAdapter = ArrayAdapter.createFromResource(this, R.array.regioni, android.R.layout.simple_spinner_item);
        // Set The Spinner
        regioniAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Set the Adapter to the Spinner
        regionePista.setAdapter(regioniAdapter);

        //se richiesta un'azione di update, seleziono la regione della pista in base al valore presente nel database
        if(action=='e') {
            String[] regioni = getResources().getStringArray(R.array.regioni);
            List<String> listaRegioni = Arrays.asList(regioni);
            // The stored region must match an entry of R.array.regioni exactly, including case and
            // punctuation, or indexOf returns -1.
            int position = listaRegioni.indexOf(piste.getRegione_pista());

            // The selection is set before the listener below is attached. The first onItemSelected
            // callback comes later, after layout, so it still runs for this region and builds the
            // matching province list.
            regionePista.setSelection(position);
        }

        // inizializzazione del listener con Stringa legata alla regione scelta
        regionePista.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both regione and provincia are only filled by spinner callbacks. The save button
                // reads them, so until both callbacks have run they are null.
                regione = regionePista.getSelectedItem().toString();

                provinciaPista.setVisibility(View.VISIBLE);

                // These literals must stay identical to the entries of R.array.regioni. A region
                // with no matching branch leaves the province spinner with whatever adapter it had
                // before.
                if (regione.equals("Valle D'Aosta")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_va, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Valle D'Aosta")) {
                        String[] province = getResources().getStringArray(R.array.prov_va);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Piemonte")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_piemonte, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Piemonte")) {
                        String[] province = getResources().getStringArray(R.array.prov_piemonte);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Liguria")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_liguria, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Liguria")) {
                        String[] province = getResources().getStringArray(R.array.prov_liguria);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Lombardia")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_lombaridia, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Lombardia")) {
                        String[] province = getResources().getStringArray(R.array.prov_lombaridia);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Trentino-Alto Adige")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_trentino, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Trentino-Alto Adige")) {
                        String[] province = getResources().getStringArray(R.array.prov_trentino);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Veneto")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_veneto, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Veneto")) {
                        String[] province = getResources().getStringArray(R.array.prov_veneto);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Friuli-Venezia Giulia")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_friuli, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Friuli-Venezia Giulia")) {
                        String[] province = getResources().getStringArray(R.array.prov_friuli);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Emilia Romagna")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_emilia, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Emilia Romagna")) {
                        String[] province = getResources().getStringArray(R.array.prov_emilia);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Toscana")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_toscana, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Toscana")) {
                        String[] province = getResources().getStringArray(R.array.prov_toscana);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Umbria")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_umbria, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Umbria")) {
                        String[] province = getResources().getStringArray(R.array.prov_umbria);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Marche")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_marche, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Marche")) {
                        String[] province = getResources().getStringArray(R.array.prov_marche);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Lazio")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_lazio, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Lazio")) {
                        String[] province = getResources().getStringArray(R.array.prov_lazio);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Abruzzo")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_abruzzo, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Abruzzo")) {
                        String[] province = getResources().getStringArray(R.array.prov_abruzzo);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Molise")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_molise, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Molise")) {
                        String[] province = getResources().getStringArray(R.array.prov_molise);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Campania")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_campania, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Campania")) {
                        String[] province = getResources().getStringArray(R.array.prov_campania);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Puglia")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_puglia, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Puglia")) {
                        String[] province = getResources().getStringArray(R.array.prov_puglia);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Basilicata")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_basilicata, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Basilicata")) {
                        String[] province = getResources().getStringArray(R.array.prov_basilicata);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Calabria")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_calabria, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Calabria")) {
                        String[] province = getResources().getStringArray(R.array.prov_calabria);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Sicilia")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_sicilia, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Sicilia")) {
                        String[] province = getResources().getStringArray(R.array.prov_sicilia);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
                if (regione.equals("Sardegna")){
                    // Creo un adapter
                    ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(ModificaPista.this, R.array.prov_sardegna, android.R.layout.simple_spinner_item);
                    // Set The Dropdown
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set the Adapter to the Spinner
                    provinciaPista.setAdapter(provinceAdapter);

                    //se richiesta un'azione di update, seleziono la provincia della pista in base al valore presente nel database
                    if(action=='e' && piste.getRegione_pista().equals("Sardegna")) {
                        String[] province = getResources().getStringArray(R.array.prov_sardegna);
                        List<String> listaProvince = Arrays.asList(province);
                        int position = listaProvince.indexOf(piste.getProvincia_pista());

                        provinciaPista.setSelection(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The province is stored as its displayed text, and that text becomes the database path
        // segment.
        provinciaPista.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                provincia = provinciaPista.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Text fields are filled after the listeners are set, but only the spinners depend on
        // callbacks. These fields are filled right away.
        if(action=='e') {
            nomePista.setText(piste.getNome_pista());
            localitaPista.setText(piste.getLocalita_pista());
            latitudinePista.setText(piste.getLatitudine_pista());
            longitudinePista.setText(piste.getLongitudine_pista());
            facebookPista.setText(piste.getFacebook_pista());
            licenzePista.setText(piste.getLicenze_pista());
            disciplinaPista.setText(piste.getDisciplina_pista());
            contattiPista.setText(piste.getContatti_pista());
        }


        // inizializzazione del FAB
        FloatingActionButton addPista = findViewById(R.id.add_pista);
        //inizializzazione dell'azione del FAB al click, con le relative scritture sul database
        addPista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches end with finish(), so the screen closes right after the write is
                // issued, without waiting for the database to confirm it.
                if(action=='a') {
                    //si assegna come id il timestamp corrente in secondi
                    int id = (int) (System.currentTimeMillis()/1000);

                    String nome = nomePista.getText().toString();
                    String localita = localitaPista.getText().toString();
                    String latitudine = latitudinePista.getText().toString();
                    String longitudine = longitudinePista.getText().toString();
                    String facebook = facebookPista.getText().toString();
                    String licenze = licenzePista.getText().toString();
                    String disciplina = disciplinaPista.getText().toString();
                    String contatti = contattiPista.getText().toString();
                    int dVotiTot = 0;
                    float dMediaVoti = 0;

                    // The path is built from the spinner values, so the same track is found under
                    // its region and province node. Votes start at 0 with an average of 0.
                    appDB.child("Piste").child("Italia").child(regione).child(provincia).child(String.valueOf(id)).setValue(new Piste(id, nome, regione, provincia, localita, latitudine, longitudine, facebook, licenze, disciplina, contatti, dVotiTot, dMediaVoti));

                    ModificaPista.this.finish();
                }
                if(action=='e') {

                    // The id is kept from the loaded object, so the write lands on the same key as
                    // before as long as the region and province are unchanged.
                    int id = piste.getId_pista();
                    String nome = nomePista.getText().toString();
                    String localita = localitaPista.getText().toString();
                    String latitudine = latitudinePista.getText().toString();
                    String longitudine = longitudinePista.getText().toString();
                    String facebook = facebookPista.getText().toString();
                    String licenze = licenzePista.getText().toString();
                    String disciplina = disciplinaPista.getText().toString();
                    String contatti = contattiPista.getText().toString();
                    int dVotiTot = piste.getNumero_voti();
                    float dMediaVoti = piste.getMedia_voti();

                    // The path uses the currently selected region and province, so a track whose
                    // region or province was changed is written under the new path after the node
                    // under the old path is removed. The votes and their average are kept.
                    appDB.child("Piste").child("Italia").child(piste.getRegione_pista()).child(piste.getProvincia_pista()).child(String.valueOf(id)).removeValue();
                    appDB.child("Piste").child("Italia").child(regione).child(provincia).child(String.valueOf(id)).setValue(new Piste(id, nome, regione, provincia, localita, latitudine, longitudine, facebook, licenze, disciplina, contatti, dVotiTot, dMediaVoti));

                    ModificaPista.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without saving, just like the back button.
        if (item.getItemId() == android.R.id.home) {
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
