/*
 * Contact form screen that turns the user's message into a support email. The user picks a reason
 * from a spinner backed by a string-array resource and types a reply address, which is not
 * checked, and a required message. The floating button rejects an empty message with a snackbar
 * and otherwise calls sendEmail. sendEmail first fills the static androidVersion through
 * checkAndroidVersion, then builds the body from the form, device build fields, screen size in
 * pixels, the app version string and, when a Firebase user is signed in, that user's id, email and
 * verification flag, and hands subject and body to SendMail. The toolbar menu opens the info
 * screen, while the up arrow and back both just finish the activity.
 */
package com.tordalia.mxgarage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class Contact extends AppCompatActivity {

    private EditText email;
    private Spinner motivo;
    private EditText message;
    private FirebaseAuth userAuth;
    /**
     * These are static, so every instance of this activity shares them and they keep their values
     * between sends; motivoText is written by the spinner listener, the other two inside
     * sendEmail.
     */
    private static String motivoText;
    private static String messageToSend;
    private static String androidVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_contact);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);          //Per mostrare home icon su toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Inizializzo Firebase
        userAuth=FirebaseAuth.getInstance();

        //Inizializzo elementi activity
        email = findViewById(R.id.email);
        motivo = findViewById(R.id.motivo);
        message = findViewById(R.id.message);

        //Prendo txt del spinner da stringArray
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.motivi, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        motivo.setAdapter(adapter);
        // The listener copies the selected entry's text into motivoText, which sendEmail later
        // puts in the subject line.
        motivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                motivoText = motivo.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // When the spinner reports no selection, the reason becomes "Non selezionato",
                // which differs from the "Non specificato" used for an empty string.
                motivoText = "Non selezionato";
            }
        });

        //Bottone per invio messaggio
        FloatingActionButton fab = findViewById(R.id.send_message);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the message is required; the email field may be empty and is sent as typed.
                if (message.getText().toString().isEmpty()){
                    Snackbar.make(view,getString(R.string.inserimento_error), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else {
                    sendEmail();
                    }
            }
        });
    }

    private void sendEmail() {
        // This must run before the body is built, because the body reads the static androidVersion
        // that this call sets.
        checkAndroidVersion();//Determina la versione Android
        // An empty reason string is replaced with "Non specificato" before it goes into the
        // subject.
        if (motivoText.isEmpty()){ //Controllo per casistica in cui non è stato scelto il motivo
            motivoText = "Non specificato";
        }

        String toEmail ="assistenza@contatti.example";                    //Indirizzo Email per il contatto
        String subject = "Contatto da MX Garage per: "+ motivoText;      //Oggetto Email

        //Controllo dimensioni del display in pixel
        String width = String.valueOf(getResources().getDisplayMetrics().widthPixels);
        // Width and height are the current display metrics in raw pixels, turned into text for the
        // body.
        String height = String.valueOf(getResources().getDisplayMetrics().heightPixels);

        //Controllo id su Firebase
        if (userAuth.getUid()!= null){
            // In the signed-in case the body has the same fields as the anonymous body below, plus
            // the Firebase uid, the account email and whether that email is verified.
            FirebaseUser currentUser = userAuth.getCurrentUser();

        messageToSend = "Messaggio da: "+email.getText().toString()
                +"\n\nMessaggio:\n"+message.getText().toString()
                +"\n\nMarca telefono: " + Build.MANUFACTURER +"   "
                +"Modello telefono: " + Build.MODEL
                +"\nVersione SDK: "+Build.VERSION.SDK_INT +"   "
                +"Versione Android: "+androidVersion
                +"\nDimesnioni display (pixel): H "+ height +" / L "+ width
                +"\n\nVersione app installata: "+getString(R.string.versione)
                +"\n\nUtente Firebase: "+userAuth.getUid()
                +"\nEmail utente firebase: "+currentUser.getEmail()+" Email verificata: "+currentUser.isEmailVerified();}

        // This test is the opposite of the one above and builds the body used when no Firebase
        // user is signed in.
        if (userAuth.getUid()== null){
        messageToSend = "Messaggio da: "+email.getText().toString()
                +"\n\nMessaggio:\n"+message.getText().toString()
                +"\n\nMarca telefono: " + Build.MANUFACTURER +"   "
                +"Modello telefono: " + Build.MODEL
                +"\nVersione SDK: "+Build.VERSION.SDK_INT +"   "
                +"Versione Android: "+androidVersion
                +"\nDimesnioni display (pixel): H "+ height +" / L "+ width
                +"\n\nVersione app installata: "+getString(R.string.versione)
                +"\n\nUtente Firebase: Non connesso a Firebase";
        }

        //Inizio invio Email
        SendMail sm = new SendMail(this,toEmail, subject, messageToSend, true);
        // SendMail gets this activity, the recipient, subject, body and a true flag; sendEmail
        // returns right after execute() without checking any result.
        sm.execute();
    }

    //Controlla versione Android
    private void checkAndroidVersion() {
        // The label starts as "Version: " plus Build.VERSION.RELEASE, then SDK_INT is compared
        // with each named version code. The checks are separate ifs and the codes are distinct, so
        // at most one matches and replaces the label. On a device where SDK_INT equals
        // VERSION_CODES.P the label becomes "Pie, Version: 9"; any level with no check, such as
        // one above Q, keeps the release label.
        int android = Build.VERSION.SDK_INT;
        // Releases without a name below are reported by their number.
        androidVersion = "Version: " + Build.VERSION.RELEASE;

        if (android == Build.VERSION_CODES.BASE){
            androidVersion = "No Name, Version: 1.0";
        }

        if (android == Build.VERSION_CODES.BASE_1_1){
            androidVersion = "No Name, Version: 1.1";
        }

        if (android == Build.VERSION_CODES.CUPCAKE){
            androidVersion = "Cupcake, Version: 1.5";
        }

        if (android == Build.VERSION_CODES.DONUT){
            androidVersion = "Donut, Version: 1.6";
        }

        if (android == Build.VERSION_CODES.ECLAIR){
            androidVersion = "Eclair, Version: 2.0";
        }

        if (android == Build.VERSION_CODES.ECLAIR_0_1){
            androidVersion = "Eclair, Version: 2.0.1";
        }

        if (android == Build.VERSION_CODES.ECLAIR_MR1){
            androidVersion = "Eclair, Version: 2.1";
        }

        if (android == Build.VERSION_CODES.FROYO){
            androidVersion = "Froyo, Version: 2.2.x";
        }

        if (android == Build.VERSION_CODES.GINGERBREAD){
            androidVersion = "Gingerbread, Version: 2.3 - 2.3.2";
        }

        if (android == Build.VERSION_CODES.GINGERBREAD_MR1){
            androidVersion = "Gingerbread, Version: 2.3.3 - 2.3.7";
        }

        if (android == Build.VERSION_CODES.HONEYCOMB){
            androidVersion = "Honeycomb, Version: 3.0";
        }

        if (android == Build.VERSION_CODES.HONEYCOMB_MR1){
            androidVersion = "Honeycomb, Version: 3.1";
        }

        if (android == Build.VERSION_CODES.HONEYCOMB_MR2){
            androidVersion = "Honeycomb, Version: 3.2.x";
        }

        if (android == Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            androidVersion = "Ice Cream Sandwich, Version: 4.0.1 - 4.0.2";
        }

        if (android == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            androidVersion = "Ice Cream Sandwich, Version: 4.0.3 - 4.0.4";
        }

        if (android == Build.VERSION_CODES.JELLY_BEAN){
            androidVersion = "Jelly Bean, Version: 4.1.x";
        }

        if (android == Build.VERSION_CODES.JELLY_BEAN_MR1){
            androidVersion = "Jelly Bean, Version: 4.2.x";
        }

        if (android == Build.VERSION_CODES.JELLY_BEAN_MR2){
            androidVersion = "Jelly Bean, Version: 4.3.x";
        }

        if (android == Build.VERSION_CODES.KITKAT){
            androidVersion = "KitKat, Version: 4.4 - 4.4.4";
        }

        if (android == Build.VERSION_CODES.LOLLIPOP){
            androidVersion = "Lollipop, Version: 5.0";
        }

        if (android == Build.VERSION_CODES.LOLLIPOP_MR1){
            androidVersion = "Lollipop, Version: 5.1";
        }

        if (android == Build.VERSION_CODES.M){
            androidVersion = "Marshmallow, Version: 6.0";
        }

        if (android == Build.VERSION_CODES.N){
            androidVersion = "Nougat, Version: 7.0";
        }

        if (android == Build.VERSION_CODES.N_MR1){
            androidVersion = "Nougat, Version: 7.1";
        }

        if (android == Build.VERSION_CODES.O){
            androidVersion = "Oreo, Version: 8.0.0";
        }

        if (android == Build.VERSION_CODES.O_MR1){
            androidVersion = "Oreo, Version: 8.1.0";
        }

        if (android == Build.VERSION_CODES.P){
            androidVersion = "Pie, Version: 9";
        }

        if (android == Build.VERSION_CODES.Q){
            androidVersion = "Android 10, Version: 10";
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The info item opens InfoApp on top of this screen; the toolbar's up arrow reports
        // android.R.id.home and simply finishes.
        if (id ==R.id.informazioni_contactmenu){
            startActivity(new Intent(Contact.this, InfoApp.class));
            return true;
        }else if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // Back finishes the activity directly, with the same effect as the up arrow.
        finish();
    }
}
