/*
 * Runs a stopwatch screen that splits each lap into a chosen number of sectors, with a banner ad.
 * Start, pause and stop drive three clocks (total, lap and sector). Each clock is a start instant
 * from SystemClock.uptimeMillis plus a buffer of time banked at pauses, and a runnable that
 * reposts itself on the main handler redraws all three labels. Each sector press logs a row and
 * keeps per-sector bests in a list that lines up with the sector list's views. The last sector of
 * a lap also updates best and worst lap and restarts the lap clock, and two stop presses in a row
 * clear everything.
 */
package com.tordalia.mxgarage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class CronometroSector extends AppCompatActivity {

    private AdView cronometroSectorAdView;
    private TextView totalTimeView;
    private TextView lapTimeView;
    private TextView sectorTimeView;
    private LinearLayout timelist;
    private TextView bestlap;
    private TextView worstlap;
    private TextView lapnumber;
    private ConstraintLayout startButton;
    private ConstraintLayout pauseButton;
    private ConstraintLayout stopButton;
    private EditText sectornumber;
    /**
     * Sectors per lap, parsed from the text field at each start; the sector press whose count
     * equals it closes the lap.
     */
    private int sectorNumber;
    private ConstraintLayout sectorButton;
    /**
     * Created with the activity on the main thread, so it posts to the main looper, where the
     * refresh runnable may touch views.
     */
    private Handler totalHandler = new Handler();
    private Handler sectorHandler = new Handler();
    /**
     * Each clock keeps four values: the ms since its start instant as of the latest refresh, the
     * start instant, the shown total of that plus the buffer, and the buffer of time banked by
     * earlier pauses.
     */
    private long getTotalTimeMilliseconds = 0L;
    private long totalTimeStart = 0L;
    private long totalUpdateTime = 0L;
    private long totalTimeSwapBuff = 0L;
    private long getLapTimeMilliseconds = 0L;
    private long lapTimeStart = 0L;
    private long lapUpdateTime = 0L;
    private long lapTimeSwapBuff = 0L;
    private long getSectorTimeMilliseconds = 0L;
    private long sectorTimeStart = 0L;
    private long sectorUpdateTime = 0L;
    private long sectorTimeSwapBuff = 0L;
    /**
     * Fastest and slowest completed lap times in ms; both are seeded with lap 1.
     */
    private long lastbestlap = 0L;
    private long lastworstlap = 0L;
    private LinearLayout sectorlist;
    /**
     * Label text of lap 1, kept so it can be shown as worst lap when lap 2 turns out faster.
     */
    private String provLap;
    /**
     * Best time per sector index (sector 1 at index 0); filled with add() on lap 1, and on later
     * laps for sectors added after a pause.
     */
    private ArrayList<Long> sectorbestprov = new ArrayList<>();
    /**
     * Both are 1-based: the number of the next sector to record and of the lap it belongs to.
     */
    private int sectorCount = 1;
    private int lapCount = 1;
    /**
     * Stop presses since the last start or reset; reaching 2 triggers the full reset.
     */
    private int reset = 0;
    /**
     * True while the refresh runnable is posted; it gates pause and sector presses, and the pause
     * that start and stop perform first.
     */
    private boolean running = false;

    /**
     * Recomputes each clock as buffer plus time since its start instant, writes it as m:ss:mmm,
     * then reposts itself, so it runs until removeCallbacks; the sector handler stores the sector
     * and lap values it leaves behind.
     */
    Runnable updateTotalTimeThread = new Runnable() {

        @SuppressLint("SetTextI18n")
        public void run() {

            getTotalTimeMilliseconds = SystemClock.uptimeMillis() - totalTimeStart;

            totalUpdateTime = totalTimeSwapBuff + getTotalTimeMilliseconds;

            // Example: 125,347 ms gives 125 s, so 2 min, 5 s and 347 ms, shown as 2:05:347;
            // minutes keep counting past 59.
            int seconds = (int) (totalUpdateTime / 1000);

            int minutes = seconds / 60;

            seconds = seconds % 60;

            int milliseconds = (int) (totalUpdateTime % 1000);

            totalTimeView.setText("" + minutes + ":"
                    + String.format("%02d", seconds) + ":"
                    + String.format("%03d", milliseconds));

            // The lap clock has its own start and buffer, which the sector handler resets at each
            // lap end.
            getLapTimeMilliseconds = SystemClock.uptimeMillis() - lapTimeStart;

            lapUpdateTime = lapTimeSwapBuff + getLapTimeMilliseconds;

            int lapSeconds = (int) (lapUpdateTime / 1000);

            int lapMinutes = lapSeconds / 60;

            lapSeconds = lapSeconds % 60;

            int lapMilliseconds = (int) (lapUpdateTime % 1000);

            lapTimeView.setText("" + lapMinutes + ":"
                    + String.format("%02d", lapSeconds) + ":"
                    + String.format("%03d", lapMilliseconds));

            // sectorUpdateTime from this step is what a sector press records as that sector's
            // time, matching the label text it copies.
            getSectorTimeMilliseconds = SystemClock.uptimeMillis() - sectorTimeStart;

            sectorUpdateTime = sectorTimeSwapBuff + getSectorTimeMilliseconds;

            int sectorSeconds = (int) (sectorUpdateTime / 1000);

            int sectorMinutes = sectorSeconds / 60;

            sectorSeconds = sectorSeconds % 60;

            int sectorMilliseconds = (int) (sectorUpdateTime % 1000);

            sectorTimeView.setText("" + sectorMinutes + ":"
                    + String.format("%02d", sectorSeconds) + ":"
                    + String.format("%03d", sectorMilliseconds));

            // A zero delay queues the next refresh right after pending messages, so the labels
            // update as often as the main thread allows.
            totalHandler.postDelayed(this, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cronometro_sector);

        Toolbar toolbar = findViewById(R.id.toolbar_cronometro_sector);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The ad banner is initialised and loaded before the stopwatch views are looked up; it
        // takes no part in timing.
        MobileAds.initialize(CronometroSector.this, getString(R.string.adMobAppId));
        cronometroSectorAdView = findViewById(R.id.cronometroSectorBanner_AdView);
        AdRequest cronometroSectorAdRequest = new AdRequest.Builder().build();
        cronometroSectorAdView.loadAd(cronometroSectorAdRequest);

        totalTimeView = findViewById(R.id.totaltimevalue_sector);
        lapTimeView = findViewById(R.id.laptimevalue_sector);
        sectorTimeView = findViewById(R.id.sectortimevalue_sector);
        lapnumber = findViewById(R.id.lapnumber_sector);
        bestlap = findViewById(R.id.bestlap_sector);
        worstlap = findViewById(R.id.worstlap_sector);
        sectornumber = findViewById(R.id.sectornumber);
        startButton = findViewById(R.id.timestart_sector);
        pauseButton = findViewById(R.id.timepause_sector);
        stopButton = findViewById(R.id.timestop_sector);
        sectorButton = findViewById(R.id.timesector_sector);
        timelist = findViewById(R.id.timelist_sector);
        sectorlist = findViewById(R.id.sectorlist_sector);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows an error dialog and leaves the clocks untouched; any
                // other text is parsed as an integer.
                String sectors = sectornumber.getText().toString().trim();

                if (sectors.isEmpty()) showAlert(getString(R.string.errore),
                        getString(R.string.sectorerror));

                if (!sectors.isEmpty()) {

                    // Re-read at every start, so a changed sector count applies from the next
                    // sector press on.
                    sectorNumber = Integer.parseInt(sectors);

                    // Start while running first keeps the time so far, as pause does, so only one
                    // copy of the runnable is posted.
                    if (running) pauseButton.performClick();

                    // All three clocks restart from the same instant and add on their buffers, so
                    // after a pause each resumes where it stopped.
                    totalTimeStart = SystemClock.uptimeMillis();

                    lapTimeStart = SystemClock.uptimeMillis();

                    sectorTimeStart = SystemClock.uptimeMillis();

                    totalHandler.postDelayed(updateTotalTimeThread, 0);

                    // Starting cancels a pending first stop press, so a reset again needs two stop
                    // presses.
                    reset = 0;

                    running = true;

                }

            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Without this guard a second pause would add the last elapsed values to the
                // buffers again.
                if (!running) return;

                // Banks the elapsed time as of the runnable's latest refresh.
                totalTimeSwapBuff += getTotalTimeMilliseconds;

                lapTimeSwapBuff += getLapTimeMilliseconds;

                sectorTimeSwapBuff += getSectorTimeMilliseconds;

                // Removing the runnable freezes the labels at the banked values.
                totalHandler.removeCallbacks(updateTotalTimeThread);

                running = false;

            }
        });

        // A single stop keeps the clocks, labels and lists, so start continues the session; only a
        // second press in a row clears them.
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A stop while running folds the elapsed time in, as pause does, so a start after
                // one stop press resumes.
                if (running) pauseButton.performClick();
                running = false;

                reset++;

                if (reset == 1) {

                    totalHandler.removeCallbacks(updateTotalTimeThread);

                }

                // The second consecutive press resets counters, labels, both lists and the
                // sector bests.
                if (reset == 2) {

                    totalTimeStart = 0L;
                    totalTimeSwapBuff = 0L;
                    lapTimeStart = 0L;
                    lapTimeSwapBuff = 0L;
                    sectorTimeStart = 0L;
                    sectorTimeSwapBuff = 0L;
                    lapCount = 1;
                    sectorbestprov.clear();
                    sectorCount = 1;

                    totalTimeView.setText("0:00:000");
                    lapTimeView.setText("0:00:000");
                    sectorTimeView.setText("0:00:000");

                    reset = 0;

                    bestlap.setText(" ");
                    worstlap.setText(" ");
                    lapnumber.setText(" ");

                    timelist.removeAllViews();
                    sectorlist.removeAllViews();

                }

            }
        });

        // Logs the sector just finished and does nothing while paused or stopped. Example with
        // sectorNumber 3: presses record sectors 1 and 2, and the third also closes the lap, sets
        // sectorCount back to 1 and moves to the next lap.
        sectorButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {

                if (running) {

                    // Two rows are inflated from the same layout on each press: one for the
                    // running time list, and one that becomes the sector-best entry only if this
                    // time is kept as a best.
                    LayoutInflater inflater = (LayoutInflater) getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    @SuppressLint("InflateParams") View addView = inflater
                            .inflate(R.layout.layout_row_cronometro, null);
                    TextView timesint = addView.findViewById(R.id.timelist_item);


                    @SuppressLint("InflateParams") View addsectorView = inflater
                            .inflate(R.layout.layout_row_cronometro, null);
                    TextView bestsector = addsectorView.findViewById(R.id.timelist_item);

                    // A sector added after lap 1 has no best yet, so its first time replaces this
                    // empty entry and row below.
                    if (lapCount > 1 && sectorCount > sectorbestprov.size()) {
                        sectorbestprov.add(Long.MAX_VALUE);
                        sectorlist.addView(new View(CronometroSector.this));
                    }

                    // Sectors before the last one of the lap only log the sector time and check
                    // its best.
                    if (sectorCount != sectorNumber) {

                        timesint.setText("   " + getString(R.string.settore)
                                + " " + sectorCount + ":   " + sectorTimeView.getText());

                        if (lapCount == 1) {

                            // On lap 1 each sector's first time is its best, stored at its index,
                            // and the sector list gets a matching row, so list index and view
                            // index both stay sectorCount - 1.
                            sectorbestprov.add((sectorCount - 1), sectorUpdateTime);

                            bestsector.setText(" " + getString(R.string.giro) +
                                    " " + lapCount + "\n" + "   " + getString(R.string.settore) +
                                    " " + sectorCount + ": " + sectorTimeView.getText());

                            sectorlist.addView(addsectorView, sectorCount - 1);

                        }

                        if (lapCount > 1) {

                            // A new best replaces both the stored time and the row at the same
                            // index; an equal time keeps the older row.
                            if (sectorUpdateTime < sectorbestprov.get(sectorCount - 1)) {

                                sectorbestprov.set((sectorCount - 1), sectorUpdateTime);

                                bestsector.setText(" " + getString(R.string.giro) +
                                        " " + lapCount + "\n" + "   " + getString(R.string.settore) +
                                        " " + sectorCount + ": " + sectorTimeView.getText());

                                sectorlist.removeViewAt(sectorCount - 1);

                                sectorlist.addView(addsectorView, sectorCount - 1);

                            }

                        }

                    }

                    // The closing sector's row also shows the lap time, and the lap bests are
                    // settled before the lap clock restarts.
                    if (sectorCount == sectorNumber) {

                        timesint.setText("   " + getString(R.string.settore)
                                + " " + sectorCount + ":   " + sectorTimeView.getText() + "\n" + " " + getString(R.string.giro)
                                + " " + lapCount + ":   " + lapTimeView.getText());

                        if (lapCount == 1) {

                            sectorbestprov.add((sectorCount - 1), sectorUpdateTime);

                            bestsector.setText(" " + getString(R.string.giro) +
                                    " " + lapCount + "\n" + "   " + getString(R.string.settore) +
                                    " " + sectorCount + ": " + sectorTimeView.getText());

                            sectorlist.addView(addsectorView, sectorCount - 1);

                            lapnumber.setText(String.valueOf(lapCount));

                            bestlap.setText(getString(R.string.giro) + " "
                                    + lapCount + ": " + lapTimeView.getText());

                            provLap = getString(R.string.giro) + " " + lapCount + ": " + lapTimeView.getText().toString();

                            // Best and worst both start at lap 1, so every later lap is compared
                            // against it.
                            lastbestlap = lapUpdateTime;

                            lastworstlap = lapUpdateTime;

                        }

                        if (lapCount > 1) {

                            lapnumber.setText(String.valueOf(lapCount));

                            if (lapUpdateTime < lastbestlap) {

                                bestlap.setText(getString(R.string.giro) + " " + lapCount + ": " + lapTimeView.getText());

                                lastbestlap = lapUpdateTime;

                                // Lap 1 never wrote the worst label, so when lap 2 beats it, lap 1
                                // is shown as worst. Example: lap 1 at 62,000 ms and lap 2 at
                                // 60,500 ms give best lap 2 and worst lap 1; a slower lap 2 is
                                // named worst by the branch below instead.
                                if (lapCount == 2) worstlap.setText(provLap);

                            }

                            // The comparison is strictly greater, so a lap that ties the current
                            // worst leaves the label on the earlier lap.
                            if (lapUpdateTime > lastworstlap) {

                                worstlap.setText(getString(R.string.giro) + " " + lapCount + ": " + lapTimeView.getText());

                                lastworstlap = lapUpdateTime;

                            }

                            // Same best check as for the other sectors, applied to the sector that
                            // closes the lap.
                            if (sectorUpdateTime < sectorbestprov.get(sectorCount - 1)) {

                                sectorbestprov.set((sectorCount - 1), sectorUpdateTime);

                                bestsector.setText(" " + getString(R.string.giro) + " "
                                        + lapCount + "\n" + "   " + getString(R.string.settore)
                                        + " " + sectorCount + ": " + sectorTimeView.getText());

                                sectorlist.removeViewAt(sectorCount - 1);

                                sectorlist.addView(addsectorView, sectorCount - 1);

                            }

                        }

                        // Set to 0 so the increment at the end of the handler makes the next lap
                        // start at sector 1.
                        sectorCount = 0;

                        lapCount++;

                        // The lap clock restarts here, without the time from before a pause.
                        lapTimeStart = SystemClock.uptimeMillis();
                        lapTimeSwapBuff = 0L;

                    }

                    // Every sector press appends one row, so the time list grows by sectorNumber
                    // rows per lap.
                    timelist.addView(addView);

                    // The sector clock restarts at each press and drops any pause buffer, as the
                    // lap clock does at a lap end.
                    sectorTimeStart = SystemClock.uptimeMillis();
                    sectorTimeSwapBuff = 0L;

                    sectorCount++;

                }

            }
        });
    }

    //-------------- Creazione Alert Message--------------
    private void showAlert(String title, String message) {
        // Builds a cancellable dialog whose only button just dismisses it; start uses it for a
        // missing sector count.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    //----------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu inflated from the sector stopwatch menu resource.
        getMenuInflater().inflate(R.menu.menu_cronometro_sector, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.informazioni_cronometrosectormenu) {
            Intent i = new Intent(this, InfoApp.class);
            startActivity(i);
            return true;
        }

        if (id == R.id.contact_cronometrosectormenu) {
            Intent i = new Intent(this, Contact.class);
            startActivity(i);
            return true;
        }

        // This screen finishes before CronometroLap opens, so going back from there does not
        // return here.
        if (id == R.id.sector_cronometrosectormenu) {
            finish();
            Intent i = new Intent(this, CronometroLap.class);
            startActivity(i);
            return true;
        }

        // The toolbar up arrow closes the screen the same way back does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back just closes the screen; onDestroy removes the refresh loop.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the runnable that reposts itself, which would otherwise keep running and keep
        // writing to this screen's views after it is gone.
        totalHandler.removeCallbacks(updateTotalTimeThread);
        super.onDestroy();
    }

}
