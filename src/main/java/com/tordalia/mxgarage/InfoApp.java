/*
 * Activity that shows the app version from a string resource, with a toolbar whose up arrow closes
 * the screen.
 */
package com.tordalia.mxgarage;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

//SCHERMATA INFORMAZIONI: nome e versione dell'app
public class InfoApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_app);

        Toolbar toolbar = findViewById(R.id.toolbar_info_app);
        setSupportActionBar(toolbar);
        // Calling setSupportActionBar just above is what gives getSupportActionBar a non-null bar
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView versione = findViewById(R.id.info_versione);
        // The prefix is fixed Italian text; the number comes only from R.string.versione.
        versione.setText("Versione " + getString(R.string.versione));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home, and finish returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
