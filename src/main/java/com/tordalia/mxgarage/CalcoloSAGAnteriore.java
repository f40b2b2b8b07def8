/*
 * Computes rear suspension sag and lists the saved rear parameter sets from a Room database.
 * onCreate must run first. It stores the activity, its root layout and the database in static
 * fields, and the static methods getValue, setStaticoAnt, setDinamicoAnt, sendObjectAnt and
 * adapterNotifyAllSagAnt rely on them. The two setters store a min/max range and show it as text.
 * The calculate button then subtracts the typed values and places each result on a progress bar
 * inside that range. While a user is signed in, a Handler reloads the list on a timer between
 * onResume and onStop.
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

public class CalcoloSAGAnteriore extends AppCompatActivity {
    private EditText cavalletto_a;
    private EditText terra_a;
    private EditText pilota_a;
    /**
     * Static so setStaticoAnt can write "min/max" into it. Until a range is set it holds a single
     * space, and the click handler treats that space as no range chosen.
     */
    private static TextView range_statico_a;
    private static TextView range_dinamico_a;
    private TextView result_statico_a;
    private TextView result_dinamico_a;
    private ConstraintLayout calcola_a;
    private ConstraintLayout skipPosteriore;

    private AdView sagAntAdView;

    /**
     * Set in onCreate before the first getValue call. The static getValue uses it to build the
     * layout manager and adapter, and uses viewLayoutSagAnteriore to find the list.
     */
    public static Context baseContext;
    public static ConstraintLayout viewLayoutSagAnteriore;

    /**
     * Created on the main thread, so syncClock and its database query run on the UI thread, which
     * allowMainThreadQueries permits.
     */
    private Handler handler = new Handler();

    /**
     * Names of the loaded rows. getValue only appends to it, so syncClock and
     * adapterNotifyAllSagAnt clear it before each reload.
     */
    private static List<String> lista_parametri = new ArrayList<>();
    private static RecyclerView listaparametriAnt;
    private static RecyclerViewAdapterSAGanteriore adapterAnt;
    /**
     * Rows for side "anteriore" from the last getValue. The adapter is built on this same list, so
     * an adapter position indexes it directly in sendObjectAnt.
     */
    private static List<Psag> psags;

    private static PsagDatabase dbp;

    private static ProgressBar progress_statico_a;
    /**
     * Bounds written by the setters and read only by the click handler. The handler uses a pair
     * only after its range label holds text other than the space, and only a setter puts such text
     * there.
     */
    private static int min_statico_a;
    private static int max_statico_a;
    private static ProgressBar progress_dinamico_a;
    private static int min_dinamico_a;
    private static int max_dinamico_a;

    private FirebaseAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcolo_sag_anteriore);
        Toolbar toolbar = findViewById(R.id.toolbar_calcolo_sag_anteriore);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The initialization result is ignored; the banner request below is sent straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        sagAntAdView = findViewById(R.id.sagAntBanner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        sagAntAdView.loadAd(adRequest);

        baseContext = this; //Salvo contesto principale
        viewLayoutSagAnteriore = findViewById(R.id.viewLayoutSagAnteriore);

        // A single database file, also opened by the rear screen, which filters rows by side.
        // allowMainThreadQueries lets getValue query from the UI thread.
        // fallbackToDestructiveMigration lets Room rebuild the database, dropping its rows, when
        // the schema version changes without a migration.
        dbp = Room.databaseBuilder(this, PsagDatabase.class, "database_parametri_sag").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // Runs before the list field below is looked up. getValue finds the list itself through
        // viewLayoutSagAnteriore, so the line above must come first.
        getValue();

        userAuth = FirebaseAuth.getInstance();
        // The periodic reload runs only for a signed-in user. The string resource refresh_rate is
        // parsed to the delay in milliseconds.
        if(userAuth.getUid() != null) {
            handler.postDelayed(syncClock,Integer.valueOf(getString(R.string.refresh_rate)));
        }

        skipPosteriore = findViewById(R.id.rear);
        cavalletto_a = findViewById(R.id.cavalletto_ant);
        terra_a = findViewById(R.id.terra_ant);
        pilota_a = findViewById(R.id.pilota_ant);
        range_statico_a = findViewById(R.id.range_statico_ant);
        range_dinamico_a = findViewById(R.id.range_dinamico_ant);
        result_statico_a = findViewById(R.id.res_statico_ant);
        result_dinamico_a = findViewById(R.id.res_dinamico_ant);
        calcola_a = findViewById(R.id.calcola_ant);

        // Both branches look up the bars. Only here are they later given min, max and progress
        // values. Below API 26, which lacks ProgressBar.setMin, the bars and their four labels are
        // hidden instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            progress_statico_a = findViewById(R.id.progress_statico_ant);
            progress_dinamico_a = findViewById(R.id.progress_dinamico_ant);
        } else {
            progress_statico_a = findViewById(R.id.progress_statico_ant);
            progress_dinamico_a = findViewById(R.id.progress_dinamico_ant);
            progress_statico_a.setVisibility(View.GONE);
            progress_dinamico_a.setVisibility(View.GONE);
            findViewById(R.id.ss_label_ant).setVisibility(View.GONE);
            findViewById(R.id.hs_label_ant).setVisibility(View.GONE);
            findViewById(R.id.sd_label_ant).setVisibility(View.GONE);
            findViewById(R.id.hd_label_ant).setVisibility(View.GONE);
        }
        listaparametriAnt = findViewById(R.id.lista_sag_anteriore);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        listaparametriAnt.setLayoutManager(layoutManager);
        // Replaces the adapter that getValue just attached with one on the same psags list.
        adapterAnt = new RecyclerViewAdapterSAGanteriore(psags, this);
        listaparametriAnt.setAdapter(adapterAnt);
        listaparametriAnt.setHasFixedSize(true);
        // A single space marks that no range is chosen. The click handler compares against it, and
        // the setters overwrite it.
        range_statico_a.setText(" ");
        range_dinamico_a.setText(" ");

        calcola_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: cavalletto must be filled, then at least one of terra and
                // pilota, then at least one range. Each result is then computed on its own, so a
                // missing range for one shows only that result's error. Example: cavalletto 300,
                // terra 270 and pilota 260 give static 30 and dynamic 40.
                String cavalletto_value = cavalletto_a.getText().toString().trim();
                String terra_value = terra_a.getText().toString().trim();
                String pilota_value = pilota_a.getText().toString().trim();

                // String.valueOf turns the CharSequence into a String so that equals can match the
                // space marker.
                String staticoRangeValue = String.valueOf(range_statico_a.getText());
                String dinamicoRangeValue = String.valueOf(range_dinamico_a.getText());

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
                                    progress_statico_a.setMin(min_statico_a);
                                    progress_statico_a.setMax(max_statico_a);
                                    progress_statico_a.setMin(min_statico_a); // setMin clamps to the old max, so it is set again
                                    // setProgress clamps to the bar's range. With range 25/35, a
                                    // result of 40 leaves the bar full while the text still shows
                                    // 40.
                                    progress_statico_a.setProgress(result_statico_int);
                                }

                                result_statico_a.setText(String.valueOf(result_statico_int));
                            } else {
                                Snackbar snackbar = Snackbar.make(v,getString(R.string.statico_error),Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }

                        // Checked independently of the terra branch, so one click can show both
                        // results.
                        if (!pilota_value.isEmpty()) {
                            if(!dinamicoRangeValue.equals(" ")) {
                                int cavalletto_value_int = Integer.parseInt(cavalletto_value);
                                int pilota_value_int = Integer.parseInt(pilota_value);
                                int result_dinamico_int = cavalletto_value_int - pilota_value_int;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    progress_dinamico_a.setMin(min_dinamico_a);
                                    progress_dinamico_a.setMax(max_dinamico_a);
                                    progress_dinamico_a.setMin(min_dinamico_a); // setMin clamps to the old max, so it is set again
                                    progress_dinamico_a.setProgress(result_dinamico_int);
                                }

                                result_dinamico_a.setText(String.valueOf(result_dinamico_int));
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

        skipPosteriore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSkipPosteriore();
            }
        });
    }

    @Override
    protected void onStop() {
        // remove callbacks
        super.onStop();
        // Stops the polling once the screen is no longer visible; onResume posts it again.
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
     * Clears the names before getValue appends them again, then reposts itself, so it keeps
     * running until onStop removes it.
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
     * Stores the bounds for the next calculation and shows them as "min/max", for example 25 and
     * 35 become "25/35". Any text other than the space lets the static result be computed.
     * range_statico_a must already have been assigned by onCreate.
     */
    public static void setStaticoAnt(int prog_min, int prog_max) {
        min_statico_a = prog_min;
        max_statico_a = prog_max;
        String minValue = String.valueOf(prog_min);
        String maxValue = String.valueOf(prog_max);
        range_statico_a.setText(minValue+"/"+maxValue);
    }

    /**
     * Works like setStaticoAnt, for the dynamic range and its label.
     */
    public static void setDinamicoAnt(int prog_min, int prog_max) {
        min_dinamico_a = prog_min;
        max_dinamico_a = prog_max;
        String minValue = String.valueOf(prog_min);
        String maxValue = String.valueOf(prog_max);
        range_dinamico_a.setText(minValue+"/"+maxValue);
    }

    /**
     * Finishes before starting the rear screen, so the two screens replace each other instead of
     * stacking.
     */
    private void startSkipPosteriore() {
        finish();
        startActivity(new Intent(this, CalcoloSAGPosteriore.class));
    }

    /**
     * position must index psags as loaded by the last getValue, which is the list the current
     * adapter shows.
     */
    public static void sendObjectAnt(Context context, int position) {
        Intent intent = DettagliParametro.getModificaAntIntent(context, psags.get(position));
        context.startActivity(intent);
    }

    public static void adapterNotifyAllSagAnt() {
        // Without the screen in this process (restored after the process ended) its onCreate
        // loads the list.
        if (dbp == null) return;
        // Clearing first keeps getValue from appending the names a second time.
        lista_parametri.clear();
        getValue();
    }

    private static void getValue() {
        // Queries every front row again on each call, and the result replaces psags.
        psags = dbp.psagDao().getAllBySide("anteriore");
        for (int i=0; i<psags.size(); i++) {
            lista_parametri.add(psags.get(i).getNome_parametro());
        }

        listaparametriAnt = viewLayoutSagAnteriore.findViewById(R.id.lista_sag_anteriore);
        // Keeps the scroll position across reloads.
        Parcelable scroll = listaparametriAnt.getLayoutManager() == null ? null : listaparametriAnt.getLayoutManager().onSaveInstanceState();
        // The fresh vertical layout manager receives the saved state, so the list reopens at the
        // same scroll position. When no manager existed, the state passed is null.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(baseContext);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        listaparametriAnt.setLayoutManager(layoutManager);
        layoutManager.onRestoreInstanceState(scroll);
        // A new adapter on the freshly queried psags, so positions used in sendObjectAnt match the
        // rows shown.
        adapterAnt = new RecyclerViewAdapterSAGanteriore(psags,baseContext);
        listaparametriAnt.setAdapter(adapterAnt);

        adapterAnt.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calcolo_sag_anteriore, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add_paramsag_ant) {
            // Starts the editor with the argument 'a'. Existing rows are opened through
            // DettagliParametro in sendObjectAnt instead.
            Intent intent = ModificaParametro.getModificaAntIntent(getApplicationContext(),'a');
            startActivity(intent);
            return true;
        } else if (id == R.id.contact_paramsag_ant) {
            startActivity(new Intent(this, Contact.class));
            return true;
        } else if (id == R.id.informazioni_paramsag_ant) {
            startActivity(new Intent(this, InfoApp.class));
            return true;
        } else if (id == android.R.id.home) {
            // Up finishes, returning to whatever screen lies below in the task.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same as Up: only finish, with no extra handling.
        finish();
    }
}
