/*
 * Robolectric tests of the account flow, run against the six local Room databases and the Firebase
 * database and auth the app uses. Helpers build state on both sides: seedLocal puts one row in
 * each local database, remoteAccount leaves a signed-out account with two remote rows, and
 * localRows counts all local rows, so the expected totals follow from these seeds. Each test
 * drives Autenticazione, SyncService or Settings and lets pending work run with idle or idleFor.
 * It then checks views, toasts, started or stopped services, remote nodes and local row counts.
 */
package com.tordalia.mxgarage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;
import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.PsagDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountTest extends AppTest {

    /**
     * Shorthand for the bike database, used both for counting rows and for inspecting them.
     */
    private static MotoDatabase motos() {
        return open(MotoDatabase.class, "moto_database");
    }

    /** One row in each of the six local databases. */
    private static void seedLocal() {
        // Each seed row uses id 1, so the upload test can expect nodes such as
        // Lista_componenti/1/1 and Lista_parametri_SAG/1.
        motos().motoDao().insertNew(new Moto("KX250F", "35", 1, "ore"));
        open(ComponenteDatabase.class, "componente_database").componenteDao().insertNew(new Componente(1, "Olio", "15", "25", "", 1));
        open(RegolazioniDatabase.class, "regolazioni_database").regolazioniDao().insertNew(new Regolazioni(1, "Forcella", "0", "24", "10", "", 1));
        open(MotoSettingDatabase.class, "database_moto_setting").motoSettingDao().insertNew(new MotoSetting("KX", "Mantova", "01/01/2020", "", 1));
        open(RegolazioniSettingDatabase.class, "regolazioni_setting_database").regolazioniSettingDao().insertNew(new RegolazioniSetting(1, "Forcella", "0", "24", "12", "", 1));
        open(PsagDatabase.class, "database_parametri_sag").psagDao().insertNew(new Psag(1, "Motocross", "posteriore", "sag_statico", 30, 35));
    }

    private static int localRows() {
        // Sum of all six getAll sizes: 6 right after seedLocal, and 0 after the backup screen
        // clears.
        return motos().motoDao().getAll().size()
                + open(ComponenteDatabase.class, "componente_database").componenteDao().getAll().size()
                + open(RegolazioniDatabase.class, "regolazioni_database").regolazioniDao().getAll().size()
                + open(MotoSettingDatabase.class, "database_moto_setting").motoSettingDao().getAll().size()
                + open(RegolazioniSettingDatabase.class, "regolazioni_setting_database").regolazioniSettingDao().getAll().size()
                + open(PsagDatabase.class, "database_parametri_sag").psagDao().getAll().size();
    }

    /** A registered account, signed out, with one bike of its own in the tree. */
    private static String remoteAccount() {
        // Creating the user signs it in, which is why the uid can be read right after. Signing out
        // afterwards lets the tests start signed out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rider@example.com", "segreta");
        String uid = FirebaseAuth.getInstance().getUid();
        FirebaseAuth.getInstance().signOut();
        DatabaseReference user = FirebaseDatabase.getInstance().getReference().child(uid);
        // One bike with id 7 and one component under it make two remote rows, the 2 that the merge
        // and overwrite counts add.
        user.child("Lista_moto/7").setValue(new Moto("CRF450R", "12", 7, "km"));
        user.child("Lista_componenti/7/3").setValue(new Componente(3, "Pistone", "50", "0", "", 7));
        return uid;
    }

    private static void fill(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    private static boolean signedIn(Activity activity) {
        // Both conditions must hold, so a screen that shows both button groups does not count as
        // signed in.
        return activity.findViewById(R.id.signedInButtons).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.emailPasswordButtons).getVisibility() == View.GONE;
    }

    @Test
    public void signedOutScreenShowsTheNoticeAndTheForm() {
        Autenticazione auth = Robolectric.setupActivity(Autenticazione.class);
        // The notice dialog appears as soon as the screen opens, before anything is typed.
        assertTrue(dialogShows(auth.getString(R.string.avviso_messaggio)));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.password).getVisibility());
        assertEquals(auth.getString(R.string.no_access), text(auth, R.id.status));
    }

    @Test
    public void creatingAnAccountUploadsTheLocalRows() {
        // Local rows exist before the account is created, so the upload can be checked under the
        // new uid.
        seedLocal();
        Autenticazione auth = Robolectric.setupActivity(Autenticazione.class);
        fill(auth, "new@example.com", "segreta");
        click(auth, R.id.emailCreateAccountButton);
        idle();

        String uid = FirebaseAuth.getInstance().getUid();
        assertTrue(signedIn(auth));
        // The status formats the email and false, since the new account is not yet verified.
        assertEquals(auth.getString(R.string.emailpassword_status_fmt, "new@example.com", false), text(auth, R.id.status));
        assertEquals(auth.getString(R.string.firebase_status_fmt, uid), text(auth, R.id.status_details));
        assertEquals("Verification email sent to new@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals("KX250F", node(uid + "/Lista_moto/1").getValue(Moto.class).getNomemoto());
        for (String path : new String[]{"Lista_componenti/1/1", "Lista_regolazioni/1/1", "Lista_moto_setting/1",
                "Lista_regolazioni_setting/1/1", "Lista_parametri_SAG/1"}) {
            // For the other five tables only existence is checked; the path doubles as the failure
            // message.
            assertNotNull(path, node(uid + "/" + path).getValue(Object.class));
        }

        FirebaseAuth.getInstance().signOut();
        // A second create with the same email must fail and leave the email and password form
        // showing.
        Autenticazione again = Robolectric.setupActivity(Autenticazione.class);
        fill(again, "new@example.com", "altra");
        click(again, R.id.emailCreateAccountButton);
        idle();
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, again.findViewById(R.id.emailPasswordButtons).getVisibility());
    }

    @Test
    public void signingInMergesOrOverwritesAndStartsTheSync() {
        // The remote account comes first and the local seed second, so both sides hold rows when
        // the merge question appears.
        String uid = remoteAccount();
        seedLocal();
        Autenticazione auth = Robolectric.setupActivity(Autenticazione.class);
        fill(auth, "rider@example.com", "segreta");
        click(auth, R.id.emailSignInButton);
        idle();
        assertTrue(signedIn(auth));
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        // The sync service starts on sign-in, before the merge question is answered.
        assertEquals(SyncService.class.getName(), shadowOf(auth).getNextStartedService().getComponent().getClassName());
        assertTrue(dialogShows(auth.getString(R.string.merge)));
        answer(BUTTON_POSITIVE);
        // The positive answer merges: six local rows plus the two remote ones.
        assertEquals(6 + 2, localRows());

        Autenticazione overwrite = Robolectric.setupActivity(Autenticazione.class);
        // Signing out and back in on a fresh screen brings the question back for the second
        // branch.
        click(overwrite, R.id.signOutButton);
        fill(overwrite, "rider@example.com", "segreta");
        click(overwrite, R.id.emailSignInButton);
        idle();
        answer(BUTTON_NEGATIVE);
        // The negative answer replaces local data with remote data: only the two remote rows
        // remain, led by the remote bike.
        assertEquals(2, localRows());
        assertEquals("CRF450R", motos().motoDao().getAll().get(0).getNomemoto());

        // The sign-in reads were single reads: a later change, after signing out, reaches nothing.
        click(overwrite, R.id.signOutButton);
        FirebaseDatabase.getInstance().getReference().child(uid + "/Lista_moto/8").setValue(new Moto("RMZ", "3", 8, "ore"));
        idle();
        assertEquals(2, localRows());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        remoteAccount();
        Autenticazione auth = Robolectric.setupActivity(Autenticazione.class);
        // The account exists, so the refusal comes from the wrong password alone.
        fill(auth, "rider@example.com", "sbagliata");
        click(auth, R.id.emailSignInButton);
        idle();
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(auth.getString(R.string.auth_failed), text(auth, R.id.status));
        assertNull(FirebaseAuth.getInstance().getUid());

        fill(auth, "", "");
        // Empty fields are flagged Required. without any idle call before the checks.
        click(auth, R.id.emailSignInButton);
        assertEquals("Required.", ((EditText) auth.findViewById(R.id.email)).getError().toString());
        assertEquals("Required.", ((EditText) auth.findViewById(R.id.password)).getError().toString());
        fill(auth, "rider@example.com", "");
        click(auth, R.id.lostPasswordButton);
        // With the email filled, the lost-password button leaves no error on the email field, even
        // though the password is empty.
        assertNull(((EditText) auth.findViewById(R.id.email)).getError());
    }

    @Test
    public void signingOutStopsTheSyncAndKeepsLocalData() throws Exception {
        seedLocal();
        // signInAs leaves a user signed in before the screen opens, so the screen starts in the
        // signed-in layout.
        signInAs("rider1", "rider@example.com");
        Autenticazione auth = Robolectric.setupActivity(Autenticazione.class);
        assertTrue(signedIn(auth));
        click(auth, R.id.verifyEmailButton);
        idle();
        assertEquals("Verification email sent to rider@example.com", ShadowToast.getTextOfLatestToast());
        click(auth, R.id.reloadButton);
        idle();
        assertEquals("Reload successful!", ShadowToast.getTextOfLatestToast());

        click(auth, R.id.signOutButton);
        assertNull(FirebaseAuth.getInstance().getUid());
        // Signing out stops SyncService and leaves all six local rows in place.
        assertEquals(SyncService.class.getName(), shadowOf(auth).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.emailPasswordButtons).getVisibility());
        assertEquals(6, localRows());
    }

    @Test
    public void syncServiceDownloadsAndUploadsUntilDestroyed() throws Exception {
        String uid = remoteAccount();
        signInAs(uid, "rider@example.com");
        motos().motoDao().insertNew(new Moto("KX250F", "35", 1, "ore"));
        // The service is created and started by hand; time then advances one refresh period at a
        // time.
        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        // refresh_rate is read as milliseconds, to match Duration.ofMillis below.
        int refresh = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.refresh_rate));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(refresh));
        // After one period, remote bike 7 is downloaded beside local bike 1, and bike 1 is
        // uploaded.
        assertEquals(2, motos().motoDao().getAll().size());
        assertEquals("KX250F", node(uid + "/Lista_moto/1").getValue(Moto.class).getNomemoto());
        FirebaseDatabase.getInstance().getReference().child(uid + "/Lista_moto/1").setValue(new Moto("KX250F revisionata", "35", 1, "ore"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(refresh));
        // A remote edit arrives locally within the next period and is not overwritten by the older
        // local copy.
        assertEquals("KX250F revisionata", motos().motoDao().getAll().get(0).getNomemoto());
        assertEquals("KX250F revisionata", node(uid + "/Lista_moto/1").getValue(Moto.class).getNomemoto());

        sync.destroy();
        motos().motoDao().insertNew(new Moto("YZ250F", "1", 2, "ore"));
        // After destroy, three periods pass without the new local bike 2 reaching the tree. Remote
        // bike 8 is not downloaded either, so the local count stays 3.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3L * refresh));
        assertNull(node(uid + "/Lista_moto/2").getValue(Object.class));
        FirebaseDatabase.getInstance().getReference().child(uid + "/Lista_moto/8").setValue(new Moto("RMZ", "3", 8, "ore"));
        idle();
        assertEquals(3, motos().motoDao().getAll().size());
    }

    @Test
    public void backupScreenClearsUploadsAndDownloads() throws Exception {
        seedLocal();
        signInAs("rider1", "rider@example.com");
        Settings settings = Robolectric.setupActivity(Settings.class);
        click(settings, R.id.upload_db);
        // Upload writes the seeded Psag under the user's parameter node. Clear empties all six
        // databases, and download restores them.
        assertEquals("Motocross", node("rider1/Lista_parametri_SAG/1").getValue(Psag.class).getNome_parametro());
        click(settings, R.id.clear_db);
        assertEquals(0, localRows());
        click(settings, R.id.download_db);
        idle();
        assertEquals(6, localRows());
        click(settings, R.id.clear_db);
        // After a clear, a remote write brings nothing back, because the download was a one-off
        // read.
        FirebaseDatabase.getInstance().getReference().child("rider1/Lista_moto/8").setValue(new Moto("RMZ", "3", 8, "ore"));
        idle();
        assertEquals(0, localRows());
    }

    @Test
    public void menusOpenContactAndInfoAndUpCloses() {
        Autenticazione auth = Robolectric.setupActivity(Autenticazione.class);
        shadowOf(auth).clickMenuItem(R.id.informazioni_autenticazionemenu);
        assertEquals(InfoApp.class.getName(), nextStarted(auth));
        shadowOf(auth).clickMenuItem(R.id.contact_autenticazionemenu);
        assertEquals(Contact.class.getName(), nextStarted(auth));
        Autenticazione back = Robolectric.setupActivity(Autenticazione.class);
        // Back on the sign-in screen finishes it, and so does the up arrow on Settings.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        Settings settings = Robolectric.setupActivity(Settings.class);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
