/*
 * Checks MainActivity under Robolectric: the first start seeds the example databases, shows a
 * toast and mails one install notice to a local GreenMail SMTP server, while a later start does
 * neither. Its tiles and menu items start the expected screens, back asks before closing and then
 * stops SyncService, and SyncService starts only for a signed-in user. Each test builds the
 * activity fresh with Robolectric.setupActivity and reads what it started through its shadow,
 * using helpers inherited from AppTest.
 */
package com.tordalia.mxgarage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;
import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.PsagDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

    /**
     * Row counts of the six example databases joined by spaces in a fixed order (MotoDatabase,
     * ComponenteDatabase, RegolazioniDatabase, MotoSettingDatabase, RegolazioniSettingDatabase,
     * PsagDatabase), so one string comparison checks all of them; each database is opened by its
     * file name.
     */
    private static String exampleRows() {
        return open(MotoDatabase.class, "moto_database").motoDao().getAll().size()
                + " " + open(ComponenteDatabase.class, "componente_database").componenteDao().getAll().size()
                + " " + open(RegolazioniDatabase.class, "regolazioni_database").regolazioniDao().getAll().size()
                + " " + open(MotoSettingDatabase.class, "database_moto_setting").motoSettingDao().getAll().size()
                + " " + open(RegolazioniSettingDatabase.class, "regolazioni_setting_database").regolazioniSettingDao().getAll().size()
                + " " + open(PsagDatabase.class, "database_parametri_sag").psagDao().getAll().size();
    }

    @Test
    public void firstStartWritesTheExamplesAndSendsTheNoticeOnce() throws Exception {
        // The server must be running before the activity starts, otherwise the notice sent on
        // first start has no server to receive it and the wait below times out.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        try {
            Robolectric.setupActivity(MainActivity.class);
            assertEquals("Example database created", ShadowToast.getTextOfLatestToast());
            // After the first start the example counts read 2 4 4 2 4 8, in exampleRows order.
            assertEquals("2 4 4 2 4 8", exampleRows());
            // Waits up to 10000 ms for one message, allowing for a send that completes after
            // setupActivity returns.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            assertEquals("Notifica nuova installazione", smtp.getReceivedMessages()[0].getSubject());

            // Clears the toast record so the null check below sees only what the second start
            // shows.
            ShadowToast.reset();
            // An extra Moto makes the second start find existing data; the expected counts then
            // differ from the first only in the moto count (3), showing no examples were written
            // again.
            open(MotoDatabase.class, "moto_database").motoDao().insertNew(new Moto("YZ250F", "3", 3, null));
            Robolectric.setupActivity(MainActivity.class);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("3 4 4 2 4 8", exampleRows());
            // The third row is the inserted YZ250F, and after the second start its getOre_km reads
            // "ore".
            assertEquals("ore", open(MotoDatabase.class, "moto_database").motoDao().getAll().get(2).getOre_km());
            // The 500 ms pause gives a second notice, if one were sent, time to arrive before the
            // count confirms it is still 1.
            Thread.sleep(500);
            assertEquals(1, smtp.getReceivedMessages().length);
        } finally {
            // Stopping in finally frees the SMTP port even when an assertion fails, so later tests
            // can start their own server.
            smtp.stop();
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // tiles and screens are parallel arrays: the tile at index i must open screens[i], so
        // reordering one means reordering the other.
        int[] tiles = {R.id.garage, R.id.setting, R.id.regsag, R.id.cronometro, R.id.piste, R.id.autenticazione};
        Class<?>[] screens = {ListaMoto.class, ListaMotoSetting.class, CalcoloSAGPosteriore.class, CronometroLap.class,
                ListaPiste.class, Autenticazione.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i].getName(), nextStarted(main));
        }
    }

    @Test
    public void menuOpensContactInfoAndBackup() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.contact_mainmenu);
        assertEquals(Contact.class.getName(), nextStarted(main));
        shadowOf(main).clickMenuItem(R.id.informazioni_mainmenu);
        assertEquals(InfoApp.class.getName(), nextStarted(main));
        // Signed out, the settings item leads to Autenticazione; after signInAs the same item
        // opens Settings.
        shadowOf(main).clickMenuItem(R.id.settings_mainmenu);
        assertEquals(Autenticazione.class.getName(), nextStarted(main));
        signInAs("rider1", "rider@example.com");
        shadowOf(main).clickMenuItem(R.id.settings_mainmenu);
        assertEquals(Settings.class.getName(), nextStarted(main));
    }

    @Test
    public void backAsksBeforeClosingAndStopsTheSync() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        assertTrue(dialogShows(main.getString(R.string.exit)));
        // A negative answer closes only the dialog and leaves the activity running.
        answer(BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        answer(BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // Confirming exit both finishes the activity and stops SyncService.
        assertEquals(SyncService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void startStartsTheSyncOnlyForASignedInUser() throws Exception {
        MainActivity signedOut = Robolectric.setupActivity(MainActivity.class);
        // No one is signed in yet, so no service start is recorded.
        assertNull(shadowOf(signedOut).getNextStartedService());
        signInAs("rider1", "rider@example.com");
        // A new activity is built after signInAs because the sync start is checked when the
        // activity starts.
        MainActivity signedIn = Robolectric.setupActivity(MainActivity.class);
        Intent sync = shadowOf(signedIn).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
    }
}
