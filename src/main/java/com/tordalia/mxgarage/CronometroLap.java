/*
 * Lap stopwatch screen with a banner ad. While the clock runs, a main-thread Handler reposts
 * updateTotalTimeThread with no delay. Each pass computes the total and current lap times as the
 * uptime since the latest start plus the time banked in a swap buffer, and shows both as
 * minutes:seconds:milliseconds. Pause banks the elapsed time and stops the reposting, start
 * resumes from the banked time, a first stop halts the clock and a second stop in a row clears
 * every value and the lap list. The lap button adds the shown lap time as a row, updates the best
 * and worst laps and starts the next lap from zero.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class CronometroLap extends AppCompatActivity {

    private ConstraintLayout startButton,pauseButton, stopButton,lapButton;
    private LinearLayout timelist;
    private TextView totalTimeView,lapnumber,bestlap,worstlap, lapTimeView;
    /**
     * The Handler is created during activity construction, so it posts to the main thread and the
     * Runnable can write to views directly.
     */
    private Handler totalHandler = new Handler();
    private long getTotalTimeMilliseconds = 0L;
    private long totalTimeStart = 0L;
    private long totalUpdateTime = 0L;
    /**
     * Time banked from runs before a pause; the shown total is this buffer plus the time since the
     * latest start.
     */
    private long totalTimeSwapBuff = 0L;
    private long getLapTimeMilliseconds = 0L;
    private long lapTimeStart = 0L;
    private long lapUpdateTime = 0L;
    /**
     * Lap counterpart of the buffer above; recording a lap clears it, so pauses from earlier laps
     * do not carry over.
     */
    private long lapTimeSwapBuff = 0L;
    /**
     * Best and worst lap times in milliseconds; a reset does not clear them, because the first lap
     * overwrites both.
     */
    private long lastbestlap=0L;
    private long lastworstlap=0L;
    private int lap=1;
    /**
     * Counts stop presses since the last start: 1 halts the clock, 2 clears everything and sets
     * the count back to 0.
     */
    private int reset=0;
    private boolean running= false;
    /**
     * Label of lap 1, kept so it can be shown as the worst lap if lap 2 turns out faster.
     */
    private String prov;
    private AdView cronometroLapAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cronometro_lap);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_cronometro_lap);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);          //Per mostrare home icon su toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Inizializzo AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        //Prendo Banner da AdMob
        cronometroLapAdView =findViewById(R.id.cronometroLapBanner_AdView);

        //Builder per AdRequest a AdMob
        AdRequest adRequest = new AdRequest.Builder().build();
        cronometroLapAdView.loadAd(adRequest);

        startButton = findViewById(R.id.timestart_lap);
        pauseButton = findViewById(R.id.timepause_lap);
        stopButton = findViewById(R.id.timestop_lap);
        lapButton = findViewById(R.id.timelap_lap);
        lapnumber = findViewById(R.id.lapnumber_lap);
        bestlap=findViewById(R.id.bestlap_lap);
        worstlap=findViewById(R.id.worstlap_lap);
        totalTimeView = findViewById(R.id.totaltimevalue_lap);
        lapTimeView = findViewById(R.id.laptimevalue_lap);
        timelist = findViewById(R.id.timelist_lap);

        //Utilizzo dei pulsanti
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start while running first keeps the time so far, as pause does.
                if (running) pauseButton.performClick();

                //Inizializzo i timer
                totalTimeStart = SystemClock.uptimeMillis();
                // Both clocks restart from now, and each tick adds back the time already banked in
                // the swap buffers, so a start after a pause resumes rather than resets.
                lapTimeStart = SystemClock.uptimeMillis();

                //Aggiornamento tempo tramite Handler
                totalHandler.postDelayed(updateTotalTimeThread,0);

                //Variabili utili per reset e controllo on-off
                reset=0;
                running = true;
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this guard a second pause would bank the same elapsed time again; for
                // example, 10 s shown would become 20 s on resume.
                if (!running) return;
                running = false;
                totalTimeSwapBuff += getTotalTimeMilliseconds;
                lapTimeSwapBuff += getLapTimeMilliseconds;
                totalHandler.removeCallbacks(updateTotalTimeThread);
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stop while running keeps the time so far, as pause does, so start resumes.
                if (running) pauseButton.performClick();
                running = false;
                reset+=1;
                // The first stop only removes the callback, leaving the display untouched.
                if(reset==1){
                    totalHandler.removeCallbacks(updateTotalTimeThread);
                }
                // A second stop with no start in between zeroes the clocks and buffers, goes back
                // to lap 1 and blanks the labels and the list.
                if(reset==2) {
                    totalTimeStart = 0L;
                    totalTimeSwapBuff = 0L;
                    lapTimeStart = 0L;
                    lapTimeSwapBuff = 0L;
                    lap=1;
                    totalTimeView.setText("0:00:000");
                    lapTimeView.setText("0:00:000");
                    reset=0;
                    bestlap.setText(" ");
                    worstlap.setText(" ");
                    lapnumber.setText(" ");
                    timelist.removeAllViews();
                }
            }
        });
        lapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Laps are taken only while running; a press while paused or stopped is ignored.
                if(running) {
                    LayoutInflater lapInflater = (LayoutInflater) getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View lapRow = lapInflater.inflate(R.layout.layout_row_cronometro, null);

                    TextView lap_value = lapRow.findViewById(R.id.timelist_item);
                    // The row copies the lap text as it is shown, which is the value from the last
                    // tick.
                    lap_value.setText(getString(R.string.giro) + " " + lap + ":   "
                            + lapTimeView.getText());

                    //Calcolo best e worst lap
                    if (lap == 1) {
                        // Lap 1 sets both the best and worst times to its own but shows only the
                        // best label; the worst label stays empty until a later lap fills it.
                        lapnumber.setText(String.valueOf(lap));
                        bestlap.setText(getString(R.string.giro) + " " + lap + ": " + lapTimeView.getText());
                        prov =getString(R.string.giro) + " " + lap + ": " + lapTimeView.getText().toString();
                        lastbestlap = lapUpdateTime;
                        lastworstlap =lapUpdateTime;
                    }
                    if (lap > 1) {
                        lapnumber.setText(String.valueOf(lap));
                        // lapUpdateTime is the lap time from the last tick, the same value as on
                        // screen. Example: lap 1 at 65000 ms and lap 2 at 62000 ms make lap 2 best
                        // and show lap 1, taken from prov, as worst; a lap 3 at 70000 ms then
                        // becomes worst. A lap equal to the current best or worst changes neither
                        // label.
                        if (lapUpdateTime < lastbestlap) {
                            bestlap.setText(getString(R.string.giro) + " " + lap + ": " + lapTimeView.getText());
                            lastbestlap = lapUpdateTime;
                            if (lap == 2){
                                worstlap.setText(prov);
                            }
                        }
                        if (lapUpdateTime>lastworstlap){
                            worstlap.setText(getString(R.string.giro) + " " + lap + ": " + lapTimeView.getText());
                            lastworstlap=lapUpdateTime;
                        }
                    }


                    timelist.addView(lapRow);

                    // The next lap starts from now with an empty buffer, and the lap number moves
                    // on.
                    lapTimeStart = SystemClock.uptimeMillis();
                    lapTimeSwapBuff = 0L;
                    lap++;
                }
            }
        });
    }


    //Creazione Menu Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cronometro_lap, menu);
        return true;
    }

    //Funzione per bottoni menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.informazioni_cronometrolapmenu) {
            startActivity(new Intent(CronometroLap.this, InfoApp.class));
            return true;
        }else if(id == R.id.contact_cronometrolapmenu) {
            startActivity(new Intent(CronometroLap.this, Contact.class));
            return true;
        }else if(id == R.id.sector_cronometrolapmenu) {
            // This screen is finished before the sector stopwatch opens, so its timing state is
            // dropped and not kept in the back stack.
            finish();
            startActivity(new Intent(CronometroLap.this, CronometroSector.class));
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
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the Runnable from reposting itself, so it no longer writes to views once the
        // activity is gone.
        totalHandler.removeCallbacks(updateTotalTimeThread);
        super.onDestroy();
    }
    Runnable updateTotalTimeThread = new Runnable() {
        public void run() {
            //Aggiornamento tempo totale
            getTotalTimeMilliseconds = SystemClock.uptimeMillis() - totalTimeStart;
            totalUpdateTime = totalTimeSwapBuff + getTotalTimeMilliseconds;
            // Example: 125430 ms gives 125 s, which is 2 min and 5 s, plus 430 ms, shown as
            // "2:05:430"; minutes are not wrapped into hours.
            int sec = (int)(totalUpdateTime / 1000);
            int min = sec / 60;
            sec = sec % 60;
            int millisec = (int)(totalUpdateTime % 1000);
            totalTimeView.setText("" + min + ":" + String.format("%02d", sec) + ":" + String.format("%03d", millisec));
            //Aggiornamento tempo giro
            getLapTimeMilliseconds = SystemClock.uptimeMillis() - lapTimeStart;
            lapUpdateTime= lapTimeSwapBuff + getLapTimeMilliseconds;
            int laptimesec = (int)(lapUpdateTime/ 1000);
            int laptimemin = laptimesec / 60;
            laptimesec = laptimesec % 60;
            int laptimemillisec = (int)(lapUpdateTime % 1000);
            // After this write the Runnable reposts itself with zero delay, so the display
            // refreshes as fast as the main queue allows until pause, stop or onDestroy removes
            // it.
            lapTimeView.setText("" + laptimemin+ ":" + String.format("%02d", laptimesec) + ":" + String.format("%03d", laptimemillisec));
            //Refresh
            totalHandler.postDelayed(this, 0);
        }
    };
}
