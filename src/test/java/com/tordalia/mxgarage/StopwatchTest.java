/*
 * Checks the lap and sector stopwatch screens by clicking their buttons, advancing time with tick
 * and reading the shown times, formatted like 0:03:500. The lap tests cover lap times, best and
 * worst laps, pause, the two-stop reset and the menu switch to the sector clock. The sector tests
 * cover the required sector count, the best time kept for each sector, laps closed after the set
 * number of sectors, and a count changed between laps. They also check that a destroyed screen
 * stops advancing its times.
 */
package com.tordalia.mxgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StopwatchTest extends AppTest {

    /**
     * Reads the timelist_item text inside the child at index; the tests show index 0 holding the
     * first lap.
     */
    private static String row(LinearLayout list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.timelist_item)).getText().toString();
    }

    /** Runs 750 ms with a second pause, a start while running and a start after one stop. */
    private static void runForAll(Activity clock, int start, int pause, int stop) {
        // The expected 750 ms trace as follows. 300 ms count before the pause, and the second
        // pause and the start while running change nothing. 200 plus 150 ms while running give
        // 650, the stop holds that, and the start after one stop adds 100 rather than clearing it.
        click(clock, start);
        tick(300);
        click(clock, pause);
        click(clock, pause);
        click(clock, start);
        tick(200);
        click(clock, start);
        tick(150);
        click(clock, stop);
        click(clock, start);
        tick(100);
    }

    @Test
    public void lapsGiveBestAndWorstAndTwoStopsReset() {
        CronometroLap lap = Robolectric.setupActivity(CronometroLap.class);
        click(lap, R.id.timestart_lap);
        tick(1000);
        // Lap marks at 1000, 3000 and 3500 ms give laps of 1000, 2000 and 500 ms, so lap 3 is
        // best, lap 2 is worst and the total is 3500.
        click(lap, R.id.timelap_lap);
        tick(2000);
        click(lap, R.id.timelap_lap);
        tick(500);
        click(lap, R.id.timelap_lap);

        LinearLayout list = lap.findViewById(R.id.timelist_lap);
        assertEquals(3, list.getChildCount());
        assertEquals("Giro 2:   0:02:000", row(list, 1));
        assertEquals("3", text(lap, R.id.lapnumber_lap));
        assertEquals("Giro 3: 0:00:500", text(lap, R.id.bestlap_lap));
        assertEquals("Giro 2: 0:02:000", text(lap, R.id.worstlap_lap));
        assertEquals("0:03:500", text(lap, R.id.totaltimevalue_lap));

        // The first stop freezes the total through a further second; the second stop resets it to
        // zero and empties the lap list.
        click(lap, R.id.timestop_lap);
        tick(1000);
        assertEquals("0:03:500", text(lap, R.id.totaltimevalue_lap));
        click(lap, R.id.timestop_lap);
        assertEquals("0:00:000", text(lap, R.id.totaltimevalue_lap));
        assertEquals(0, list.getChildCount());

        shadowOf(lap).clickMenuItem(R.id.sector_cronometrolapmenu);
        assertEquals(CronometroSector.class.getName(), nextStarted(lap));
    }

    @Test
    public void pauseHoldsTheTimesAndTheNextLapStartsClean() {
        CronometroLap lap = Robolectric.setupActivity(CronometroLap.class);
        click(lap, R.id.timestart_lap);
        tick(300);
        click(lap, R.id.timepause_lap);
        tick(5000);
        // The 5000 ms spent paused are not counted, so the lap still reads 300 ms.
        assertEquals("0:00:300", text(lap, R.id.laptimevalue_lap));
        click(lap, R.id.timestart_lap);
        tick(300);
        // The first lap adds the 300 ms before the pause to the 300 after resuming, giving 600.
        // The second lap counts only the 800 ms since the first lap mark, and the total is 1400.
        click(lap, R.id.timelap_lap);
        tick(800);
        click(lap, R.id.timelap_lap);

        LinearLayout list = lap.findViewById(R.id.timelist_lap);
        assertEquals("Giro 1:   0:00:600", row(list, 0));
        assertEquals("Giro 2:   0:00:800", row(list, 1));
        assertEquals("0:01:400", text(lap, R.id.totaltimevalue_lap));
    }

    @Test
    public void secondPausesStartsAndStopsKeepTheTimeOnceAndClosingEndsTheClock() {
        ActivityController<CronometroLap> controller = Robolectric.buildActivity(CronometroLap.class).setup();
        CronometroLap lap = controller.get();
        runForAll(lap, R.id.timestart_lap, R.id.timepause_lap, R.id.timestop_lap);
        assertEquals("0:00:750", text(lap, R.id.totaltimevalue_lap));
        assertEquals("0:00:750", text(lap, R.id.laptimevalue_lap));

        // After pause, stop and destroy, a further second passes and the total still reads 750 ms,
        // so the destroyed screen no longer advances its clock.
        controller.pause().stop().destroy();
        tick(1000);
        assertEquals("0:00:750", text(lap, R.id.totaltimevalue_lap));
    }

    @Test
    public void sectorStartNeedsTheSectorCount() {
        CronometroSector sector = Robolectric.setupActivity(CronometroSector.class);
        // Starting with an empty sector count shows a dialog whose texts include both the sector
        // error message and the error title.
        click(sector, R.id.timestart_sector);
        assertTrue(dialogShows(sector.getString(R.string.sectorerror)));
        assertTrue(dialogShows(sector.getString(R.string.errore)));
    }

    @Test
    public void sectorsKeepTheBestPerSectorAndCloseLaps() {
        CronometroSector sector = Robolectric.setupActivity(CronometroSector.class);
        ((EditText) sector.findViewById(R.id.sectornumber)).setText("2");
        click(sector, R.id.timestart_sector);
        tick(1000);
        click(sector, R.id.timesector_sector);
        tick(1500);
        click(sector, R.id.timesector_sector);
        // With two sectors per lap, marks of 1000 and 1500 ms close lap 1 at 2500 ms, which is
        // best as the only lap so far.
        assertEquals("Giro 1: 0:02:500", text(sector, R.id.bestlap_sector));
        tick(800);
        click(sector, R.id.timesector_sector);
        tick(2000);
        click(sector, R.id.timesector_sector);

        // Lap 2 has sectors of 800 and 2000 ms, 2800 in all. The best sector 1 is lap 2's 800 and
        // the best sector 2 is lap 1's 1500, one row per sector, while the time list holds all
        // four sector times.
        LinearLayout best = sector.findViewById(R.id.sectorlist_sector);
        assertEquals(2, best.getChildCount());
        assertTrue(row(best, 0), row(best, 0).contains("Giro 2") && row(best, 0).contains("Settore 1: 0:00:800"));
        assertTrue(row(best, 1), row(best, 1).contains("Giro 1") && row(best, 1).contains("Settore 2: 0:01:500"));
        assertEquals(4, ((LinearLayout) sector.findViewById(R.id.timelist_sector)).getChildCount());
        assertEquals("2", text(sector, R.id.lapnumber_sector));
        assertEquals("Giro 1: 0:02:500", text(sector, R.id.bestlap_sector));
        assertEquals("Giro 2: 0:02:800", text(sector, R.id.worstlap_sector));

        shadowOf(sector).clickMenuItem(R.id.sector_cronometrosectormenu);
        assertEquals(CronometroLap.class.getName(), nextStarted(sector));
    }

    @Test
    public void sectorClocksKeepTheTimeOnceAndTakeAnAddedSector() {
        ActivityController<CronometroSector> controller = Robolectric.buildActivity(CronometroSector.class).setup();
        CronometroSector sector = controller.get();
        ((EditText) sector.findViewById(R.id.sectornumber)).setText("2");
        runForAll(sector, R.id.timestart_sector, R.id.timepause_sector, R.id.timestop_sector);
        // The 750 ms counted by runForAll become sector 1, and 500 more make sector 2, closing lap
        // 1 at 1250 ms.
        click(sector, R.id.timesector_sector);
        tick(500);
        click(sector, R.id.timesector_sector);
        LinearLayout times = sector.findViewById(R.id.timelist_sector);
        assertEquals("   Settore 1:   0:00:750", row(times, 0));
        assertEquals("Giro 1: 0:01:250", text(sector, R.id.bestlap_sector));

        // The count is changed while paused, so lap 2 needs three sectors of 400 ms. The best list
        // grows to three rows, and the third holds lap 2's sector 3 because no earlier lap had
        // one.
        click(sector, R.id.timepause_sector);
        ((EditText) sector.findViewById(R.id.sectornumber)).setText("3");
        click(sector, R.id.timestart_sector);
        for (int i = 0; i < 3; i++) {
            tick(400);
            click(sector, R.id.timesector_sector);
        }
        LinearLayout best = sector.findViewById(R.id.sectorlist_sector);
        assertEquals(3, best.getChildCount());
        assertTrue(row(best, 2), row(best, 2).contains("Giro 2") && row(best, 2).contains("Settore 3: 0:00:400"));

        // After destroy and one more second, the sector time still reads the last 400 ms sector.
        controller.pause().stop().destroy();
        tick(1000);
        assertEquals("0:00:400", text(sector, R.id.sectortimevalue_sector));
    }
}
