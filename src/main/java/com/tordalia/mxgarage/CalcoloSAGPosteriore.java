/*
 * Rear-side twin of the front sag screen: it computes sag from three typed values and lists the
 * saved rear parameter sets from the shared Room database. onCreate must run first. It fills
 * static fields for the activity, its root layout and the database, which getValue,
 * setStaticoPost, setDinamicoPost, sendObjectPost and adapterNotifyAllSagPost all read. The
 * setters store and display a min/max range, and the calculate button subtracts the inputs and
 * shows each result as text and on a bar within that range. For a signed-in user, a Handler
 * reloads the list periodically while the screen is visible.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.tordalia.mxgarage.Database.PsagDatabase;

import java.util.ArrayList;
import java.util.List;

public class CalcoloSAGPosteriore extends AppCompatActivity {
    private EditText cavalletto_p;
    private EditText terra_p;
    private EditText pilota_p;
    /**
     * Static so setStaticoPost can write into it. A single space means no range was chosen, and
     * the click handler checks for exactly that text.
     */
    private static TextView range_statico_p;
    private static TextView range_dinamico_p;
    private TextView result_statico_p;
    private TextView result_dinamico_p;
    private ConstraintLayout calcola_p;
    private ConstraintLayout skipAnteriore;

    private AdView sagPostAdView;

    /**
     * Assigned in onCreate ahead of the first getValue. The static getValue needs it for the
     * layout manager and adapter, and needs viewLayoutSagPosteriore to locate the list.
     */
    public static Context baseContext;
    public static ConstraintLayout viewLayoutSagPosteriore;

    /**
     * Bound to the main thread, so syncClock's database query runs on the UI thread, which
     * allowMainThreadQueries allows.
     */
    private Handler handler = new Handler();

    /**
     * getValue only appends names here, so both reload paths clear the list beforehand.
     */
    private static List<String> lista_parametri = new ArrayList<>();
    private static RecyclerView listaparametriPost;
    private static RecyclerViewAdapterSAGposteriore adapterPost;
    /**
     * Rows for side "posteriore" from the last getValue. The adapter wraps this same list, so an
     * adapter position is a direct index for sendObjectPost.
     */
    public static List<Psag> psags;

    private static PsagDatabase dbp;

    private static ProgressBar progress_statico_p;
    private static int min_statico_p;
    /**
     * Written only by the setters and read only in the click handler, which uses a pair only after
     * its label holds a range instead of the space.
     */
    private static int max_statico_p;
    private static ProgressBar progress_dinamico_p;
    private static int min_dinamico_p;
    private static int max_dinamico_p;

    private FirebaseAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcolo_sag_posteriore);

        Toolbar toolbar = findViewById(R.id.toolbar_calcolo_sag_posteriore);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The initialization callback does nothing, and the banner is requested immediately after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        sagPostAdView = findViewById(R.id.sagPostBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        sagPostAdView.loadAd(adRequest);


        baseContext = this; //Salvo contesto principale
        viewLayoutSagPosteriore = findViewById(R.id.viewLayoutSagPosteriore);

        // Same database file as the front screen. Rows are separated only by the side passed to
        // getAllBySide. Main-thread queries are allowed for getValue, and a schema change without
        // a migration makes Room rebuild the database and drop its rows.
        dbp = Room.databaseBuilder(this, PsagDatabase.class, "database_parametri_sag").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // viewLayoutSagPosteriore and baseContext must already be set, because getValue finds the
        // list and builds its adapter through them.
        getValue();

        userAuth = FirebaseAuth.getInstance();
        // Polling only for a signed-in user, with the delay in milliseconds parsed from the
        // refresh_rate string.
        if(userAuth.getUid() != null) {
            handler.postDelayed(syncClock,Integer.valueOf(getString(R.string.refresh_rate)));
        }

        skipAnteriore = findViewById(R.id.front);
        cavalletto_p = findViewById(R.id.cavalletto_post);
        terra_p = findViewById(R.id.terra_post);
        pilota_p = findViewById(R.id.pilota_post);
        range_statico_p = findViewById(R.id.range_statico_post);
        range_dinamico_p = findViewById(R.id.range_dinamico_post);
        result_statico_p = findViewById(R.id.res_statico_post);
        result_dinamico_p = findViewById(R.id.res_dinamico_post);
        calcola_p = findViewById(R.id.calcola_post);

        // Below API 26, which lacks ProgressBar.setMin, the bars and their labels are hidden. Only
        // from API 26 does the click handler set their min, max and progress.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            progress_statico_p = findViewById(R.id.progress_statico_post);
            progress_dinamico_p = findViewById(R.id.progress_dinamico_post);
        } else {
            progress_statico_p = findViewById(R.id.progress_statico_post);
            progress_dinamico_p = findViewById(R.id.progress_dinamico_post);
            progress_statico_p.setVisibility(View.GONE);
            progress_dinamico_p.setVisibility(View.GONE);
            findViewById(R.id.ss_label_post).setVisibility(View.GONE);
            findViewById(R.id.hs_label_post).setVisibility(View.GONE);
            findViewById(R.id.sd_label_post).setVisibility(View.GONE);
            findViewById(R.id.hd_label_post).setVisibility(View.GONE);
        }

        listaparametriPost = findViewById(R.id.lista_sag_posteriore);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        listaparametriPost.setLayoutManager(layoutManager);
        // Swaps the adapter attached by getValue for a new one on the same psags list.
        adapterPost = new RecyclerViewAdapterSAGposteriore(psags, this);
        listaparametriPost.setAdapter(adapterPost);
        listaparametriPost.setHasFixedSize(true);
        // The space is the marker for no range chosen. Only the setters replace it.
        range_statico_p.setText(" ");
        range_dinamico_p.setText(" ");

        calcola_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: cavalletto, then at least one of terra and pilota, then at
                // least one range. The two results are then computed separately. Example:
                // cavalletto 280, terra 250 and pilota 185 give static 30 and dynamic 95.
                String cavalletto_value = cavalletto_p.getText().toString().trim();
                String terra_value = terra_p.getText().toString().trim();
                String pilota_value = pilota_p.getText().toString().trim();

                // Converted to String so equals can compare against the space marker.
                String staticoRangeValue = String.valueOf(range_statico_p.getText());
                String dinamicoRangeValue = String.valueOf(range_dinamico_p.getText());

                if(!cavalletto_value.isEmpty()) {
                    if (terra_value.isEmpty() && pilota_value.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(v,getString(R.string.secondo_valore),Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else if(staticoRangeValue.equals(" ") && dinamicoRangeValue.equals(" ")){
                        Snackbar snackbar = Snackbar.make(v,getString(R.string.select_parametro_error),Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        if(!terra_value.isEmpty()){
                            if(!staticoRangeValue.equals(" ")) {
                                int cavalletto_value_int = Integer.parseInt(cavalletto_value);
                                int terra_value_int = Integer.parseInt(terra_value);
                                int result_statico_int = cavalletto_value_int - terra_value_int;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    progress_statico_p.setMin(min_statico_p);
                                    progress_statico_p.setMax(max_statico_p);
                                    progress_statico_p.setMin(min_statico_p); // setMin clamps to the old max, so it is set again
                                    // The bar clamps to its range. With range 90/100, a result of
                                    // 95 sits mid-bar, while 110 pins the bar at full and the text
                                    // still reads 110.
                                    progress_statico_p.setProgress(result_statico_int);
                                }

                                result_statico_p.setText(String.valueOf(result_statico_int));
                            } else {
                                Snackbar snackbar = Snackbar.make(v,getString(R.string.statico_error),Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }

                        // Independent of the terra branch, so one click can fill both results.
                        if (!pilota_value.isEmpty()) {
                            if(!dinamicoRangeValue.equals(" ")) {
                                int cavalletto_value_int = Integer.parseInt(cavalletto_value);
                                int pilota_value_int = Integer.parseInt(pilota_value);
                                int result_dinamico_int = cavalletto_value_int - pilota_value_int;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    progress_dinamico_p.setMin(min_dinamico_p);
                                    progress_dinamico_p.setMax(max_dinamico_p);
                                    progress_dinamico_p.setMin(min_dinamico_p); // setMin clamps to the old max, so it is set again
                                    progress_dinamico_p.setProgress(result_dinamico_int);
                                }

                                result_dinamico_p.setText(String.valueOf(result_dinamico_int));
                            } else {
                                Snackbar snackbar = Snackbar.make(v,getString(R.string.dinamico_error),Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(v,getString(R.string.cavalletto_vuoto),Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });

        skipAnteriore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSkipAnteriore();
            }
        });
    }

    @Override
    protected void onStop() {
        // remove callbacks
        super.onStop();
        // Ends the polling while hidden; onResume starts it again.
        handler.removeCallbacks(syncClock);
    }

    @Override
    protected void onResume() {
        // repost callbacks
        super.onResume();
        if(userAuth.getUid() != null) {
            handler.postDelayed(syncClock,Integer.valueOf(getString(R.string.refresh_rate)));
        }
    }

    /**
     * Clears the names, reloads, then reposts itself, so it keeps repeating until onStop removes
     * it.
     */
    Runnable syncClock = new Runnable() {
        @Override
        public void run() {
            lista_parametri.clear();
            getValue();

            // repeat at the configured refresh rate
            handler.postDelayed(this, Integer.valueOf(getString(R.string.refresh_rate)));
        }
    };

    /**
     * Saves the bounds for the next calculation and shows them as "min/max", for example 90 and
     * 100 become "90/100". range_statico_p must already be set by onCreate.
     */
    public static void setStaticoPost(int prog_min, int prog_max) {
        min_statico_p = prog_min;
        max_statico_p = prog_max;
        String minValue = String.valueOf(prog_min);
        String maxValue = String.valueOf(prog_max);
        range_statico_p.setText(minValue+"/"+maxValue);
    }

    /**
     * The dynamic counterpart of setStaticoPost.
     */
    public static void setDinamicoPost(int prog_min, int prog_max) {
        min_dinamico_p = prog_min;
        max_dinamico_p = prog_max;
        String minValue = String.valueOf(prog_min);
        String maxValue = String.valueOf(prog_max);
        range_dinamico_p.setText(minValue+"/"+maxValue);
    }

    /**
     * Finishes first, so switching between front and rear does not pile screens onto the back
     * stack.
     */
    private void startSkipAnteriore() {
        finish();
        startActivity(new Intent(this, CalcoloSAGAnteriore.class));
    }

    /**
     * Valid only while position indexes psags as loaded by the last getValue, the list behind the
     * current adapter.
     */
    public static void sendObjectPost(Context context, int position) {
        Intent intent = DettagliParametro.getModificaPostIntent(context, psags.get(position));
        context.startActivity(intent);
    }

    public static void adapterNotifyAllSagPost() {
        // Without the screen in this process (restored after the process ended) its onCreate
        // loads the list.
        if (dbp == null) return;
        // Without this clear, getValue would add every name again after the existing ones.
        lista_parametri.clear();
        getValue();
    }

    private static void getValue() {
        // A fresh query of all rear rows on every call, replacing psags.
        psags = dbp.psagDao().getAllBySide("posteriore");
        for (int i=0; i<psags.size(); i++) {
            lista_parametri.add(psags.get(i).getNome_parametro());
        }

        listaparametriPost = viewLayoutSagPosteriore.findViewById(R.id.lista_sag_posteriore);
        // Keeps the scroll position across reloads.
        Parcelable scroll = listaparametriPost.getLayoutManager() == null ? null : listaparametriPost.getLayoutManager().onSaveInstanceState();
        // The saved scroll state goes into a brand-new vertical manager, so a reload keeps the
        // user's place. The state is null when the list had no manager yet.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(baseContext);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        listaparametriPost.setLayoutManager(layoutManager);
        layoutManager.onRestoreInstanceState(scroll);
        // Rebuilt on the new psags, so adapter positions line up with sendObjectPost.
        adapterPost = new RecyclerViewAdapterSAGposteriore(psags,baseContext);
        listaparametriPost.setAdapter(adapterPost);

        adapterPost.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calcolo_sag_posteriore, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add_paramsag_post) {
            // Starts the editor with the argument 'a'. Existing rows go to DettagliParametro
            // through sendObjectPost.
            Intent intent = ModificaParametro.getModificaPostIntent(getApplicationContext(),'a');
            startActivity(intent);
            return true;
        } else if (id == R.id.contact_paramsag_post) {
            startActivity(new Intent(this, Contact.class));
            return true;
        } else if (id == R.id.informazioni_paramsag_post) {
            startActivity(new Intent(this, InfoApp.class));
            return true;
        } else if (id == android.R.id.home) {
            // Up simply finishes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Up and only finishes.
        finish();
    }
}
