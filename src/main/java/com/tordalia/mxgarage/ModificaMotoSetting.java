/*
 * Adds or edits a bike setup record (name, place, date, note), saving it to Room and, for a
 * signed-in user, to Firebase. onCreate reads the action char and, in edit mode, the MotoSetting
 * put in the intent by the static factories, and fills the form. Above API 22 the date comes from
 * a DatePickerDialog written into a TextView, while older devices show an EditText instead. A save
 * needs name, place and date. Adds take an id from the epoch seconds and edits reuse the stored
 * id, then the list is refreshed and the screen closes.
 */
package com.tordalia.mxgarage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tordalia.mxgarage.Database.MotoSettingDatabase;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ModificaMotoSetting extends AppCompatActivity {

    private static final String TAG=ModificaRegolazione.class.getName();
    /**
     * onCreate reads the extras under the same constants the factories use to put them, so the two
     * sides always match.
     */
    private static final String ACTION_KEY = TAG + ".action.key";
    private static final String OBJECT_KEY = TAG + ".object.key";

    //DATI PER INSERIMENTO DATABASE
    private String getDataMotoSetting;
    /**
     * data_motosetting_edit is the typed date entry, shown and read only on API 22 and below.
     */
    private EditText nome_motosetting, luogo_motosetting, data_motosetting_edit, nota_motosetting;
    /**
     * The date picker writes into this TextView. On API 23 and above, its text is the date that
     * gets saved.
     */
    private TextView data_motosetting;

    //DATEPICKER
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    //APPDB FIREBASE
    private DatabaseReference appDB;
    private FirebaseAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifica_moto_setting);

        Toolbar modifica_motosettingtoolbar = findViewById(R.id.toolbar_modifica_motosetting);
        setSupportActionBar(modifica_motosettingtoolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nome_motosetting=findViewById(R.id.nome_motosetting_add);
        luogo_motosetting=findViewById(R.id.luogo_motosetting_add);
        data_motosetting=findViewById(R.id.data_motosetting_add);
        nota_motosetting=findViewById(R.id.nota_motosetting_add);
        data_motosetting_edit=findViewById(R.id.data_motosetting_add_text);

        //DB MOTO SETTING
        final MotoSettingDatabase dbms = Room.databaseBuilder(this,
                MotoSettingDatabase.class, "database_moto_setting")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        //Firebase Database Reference
        appDB= FirebaseDatabase.getInstance().getReference();
        userAuth = FirebaseAuth.getInstance();

        // A missing action yields 'n', so a valid save neither inserts nor updates and the screen
        // stays open.
        final char action = getIntent().getCharExtra(ACTION_KEY, 'n');
        // This is null in add mode, and it is read only inside the 'e' branches.
        final MotoSetting motoSetting = (MotoSetting) getIntent().getExtras().getSerializable(OBJECT_KEY);

        //Se entro in modifica riporto le caselle con il testo volta per volta
        if(action=='e'){
            nome_motosetting.setText(motoSetting.getNome_motosetting());
            luogo_motosetting.setText(motoSetting.getLuogo_motosetting());
            data_motosetting.setText(motoSetting.getData_motosetting());
            // Both date views are filled, so an edit keeps its date whichever view the API-level
            // check shows and reads.
            data_motosetting_edit.setText(motoSetting.getData_motosetting());
            nota_motosetting.setText(motoSetting.getNota_motosetting());
        }

        // Above API 22, tapping the date TextView opens a picker. Otherwise the EditText is made
        // visible and the date is typed in.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //CLICCA SOPRA TEXTVIEW E FA COMPARIRE DATEPICKER
            data_motosetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //INDICA IL FUSO ORARIO ESTRAENDO GIORNO,ANNO ECC ECC
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"), Locale.ITALY);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    //IMPOSTA INIZIALMENTE NEL DATEPICKER ANDROID LA DATA CORRENTE
                    DatePickerDialog dialog = new DatePickerDialog(ModificaMotoSetting.this,
                            onDateSetListener, year, month, day);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.show();
                }
            });
            //SETTARE LA DATA NELL'ONDATESET
            onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are 0-based, so month index 2 becomes 3. The text is
                    // day/month/year without zero padding, for example "5/3/" followed by the
                    // year.
                    month = month + 1;
                    Log.d(TAG, "onDateSet: gg/mm/yyyy: " + day + "/" + month + "/" + year);
                    //POSSIBILITA' DI RIPRENDERE IL DATO PER IL DATABASE
                    String date = day + "/" + month + "/" + year;

                    //GET DATA DA INSERIRE
                    data_motosetting.setText(date);
                }
            };
        }

        else{
            //MOSTRO UN EDITTEXT PER INSERIRE LA DATA AL POSTO DEL DATEPICKER
            data_motosetting_edit.setVisibility(View.VISIBLE);
        }

        //CREO LA FUNZIONE DA UTILIZZARE ALLO SCATTO DEL FLOATING BUTTON
        FloatingActionButton floatingActionButtonModifica = findViewById(R.id.salva_motosetting);
        floatingActionButtonModifica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Passo tutto a String
                String nomemotosetting = nome_motosetting.getText().toString().trim();
                String luogomotosetting = luogo_motosetting.getText().toString().trim();
                String notamotosetting = nota_motosetting.getText().toString().trim();

                // Reads the date from whichever view the matching API check in onCreate made the
                // input.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    getDataMotoSetting = data_motosetting.getText().toString().trim();
                }
                else{
                    getDataMotoSetting=data_motosetting_edit.getText().toString().trim();
                }
                //La opero solo se ho inserito nome, luogo e data
                if(!nomemotosetting.isEmpty() && !luogomotosetting.isEmpty() && !getDataMotoSetting.isEmpty() ) {

                    //AZIONE DI AGGIUNTA
                    if (action == 'a') {

                        // Epoch seconds, cast to int, serve as both the Room id and the Firebase
                        // key, so two adds within one second share an id.
                        long orario= System.currentTimeMillis()/1000L;
                        int id_motosetting=(int)orario;

                        //DB ROOM
                        dbms.motoSettingDao().insertNew(new MotoSetting(nomemotosetting,luogomotosetting,getDataMotoSetting,notamotosetting,id_motosetting));
                        // The list is refreshed right after the Room insert and before the remote
                        // write.
                        ListaMotoSetting.adapterNotifyAllMotoSetting();

                        //FIREBASE
                        if(userAuth.getUid() != null) {
                            // Written only for a signed-in user, at uid/Lista_moto_setting/<id>.
                            // It replaces any node already at that id.
                            appDB.child(userAuth.getUid()).child("Lista_moto_setting").child(String.valueOf(id_motosetting))
                                    .setValue(new MotoSetting(nomemotosetting,luogomotosetting,getDataMotoSetting,notamotosetting,id_motosetting));
                        }

                        finish();
                    }
                    else if (action == 'e') {

                        // An edit reuses the stored id, so the Room update and the remote setValue
                        // both replace the existing record.
                        final int id_motosettingedit=motoSetting.getId_motosetting();

                        //DB ROOM
                        dbms.motoSettingDao().updateMotoSetting(new MotoSetting(nomemotosetting,luogomotosetting,getDataMotoSetting,notamotosetting,id_motosettingedit));
                        ListaMotoSetting.adapterNotifyAllMotoSetting();

                        //FIREBASE
                        if(userAuth.getUid()!=null) {
                            appDB.child(userAuth.getUid()).child("Lista_moto_setting").child(String.valueOf(id_motosettingedit))
                                    .setValue(new MotoSetting(nomemotosetting, luogomotosetting, getDataMotoSetting, notamotosetting, id_motosettingedit));
                        }

                        finish();


                    }
                }

                //NON AVENDO I DATI OBBLIGATORI VISUALIZZO ERROR MESSAGE
                else{
                    // Shown when name, place or date is empty. Nothing is saved, and the form
                    // stays open.
                    Snackbar.make(view, getString(R.string.inserimento_error), Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        });

    }

    /**
     * Add mode puts no MotoSetting extra, so the object read in onCreate is null.
     */
    public static Intent getModificaMotoSettingIntent(final Context context, final char azione){
        final Intent intent = new Intent(context, ModificaMotoSetting.class);
        intent.putExtra(ACTION_KEY, azione);
        return intent;
    }

    /**
     * Edit mode passes the MotoSetting as a Serializable under OBJECT_KEY, which onCreate reads
     * back to fill the form.
     */
    public static Intent getModificaMotoSettingIntent(final Context context, final char azione, MotoSetting motoSetting){
        final Intent intent = new Intent(context, ModificaMotoSetting.class);
        intent.putExtra(ACTION_KEY, azione);
        intent.putExtra(OBJECT_KEY, motoSetting);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modifica_moto_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.informazioni_modificamotosettingemenu:
                startActivity(new Intent(this, InfoApp.class));
                return true;
            case R.id.contact_modificamotosettingemenu:
                startActivity(new Intent(this, Contact.class));
                return true;
            // The toolbar up arrow closes the screen without saving.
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
        // Back closes the screen and discards any unsaved input.
        this.finish();
    }
}
