/*
 * Drives the bike, component, regulation and setting screens end to end, checking both what they
 * show and what the Room databases hold. Screens are followed through the intents they start: next
 * and tapRow open the activity that each click queued, so the tests run with the same extras the
 * app built. Each test seeds rows straight into the five databases opened before it and reads them
 * back through the DAOs. Signed-in tests also read the account tree through node. The texts helper
 * joins several views into one space-separated string, so one assertion compares several fields.
 */
package com.tordalia.mxgarage;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;
import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class GarageTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Bike id 1 with 100 hours in the ore unit. Most tests tie rows to it through moto id 1, and
     * some pass it only inside an intent without storing it.
     */
    private final Moto kx = new Moto("KX", "100", 1, "ore");
    private MotoDatabase dbm;
    private ComponenteDatabase dbc;
    private RegolazioniDatabase dbr;
    private MotoSettingDatabase dbms;
    private RegolazioniSettingDatabase dbrs;

    @Before
    public void openDatabases() {
        // Runs before each test, after the reset in AppTest; all five handles stay open so the
        // test can seed and read rows.
        dbm = open(MotoDatabase.class, "moto_database");
        dbc = open(ComponenteDatabase.class, "componente_database");
        dbr = open(RegolazioniDatabase.class, "regolazioni_database");
        dbms = open(MotoSettingDatabase.class, "database_moto_setting");
        dbrs = open(RegolazioniSettingDatabase.class, "regolazioni_setting_database");
    }

    static String join(Object... parts) {
        // String.valueOf turns null into "null" and numbers into their usual text, so a float
        // shows as 10.0 and an int as 10.
        return Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(" "));
    }

    /** What the views with these ids under root (an Activity or a row) show; a bar as "min progress max". */
    static String texts(Object root, int... ids) {
        View parent = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        List<Object> shown = new ArrayList<>();
        for (int id : ids) {
            View view = parent.findViewById(id);
            // A ProgressBar is shown as its min, progress and max. Any other view is cast to
            // TextView, so an id that is missing or names a different view type throws.
            ProgressBar bar = view instanceof ProgressBar ? (ProgressBar) view : null;
            shown.add(bar != null ? join(bar.getMin(), bar.getProgress(), bar.getMax()) : ((TextView) view).getText());
        }
        return join(shown.toArray());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is read from the intent's component and the intent itself is passed on, so the
        // activity sees the extras the app put in. setup takes the activity through create, start
        // and resume until it is visible.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Opens the screen that the last click started, with the intent the app built. */
    static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the intent that the last click queued; if nothing was started, the intent is null
        // and opening it throws.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Types name, min, max, set and notes into the regulation form and saves. */
    static void fillRegulation(Activity form, String... values) {
        // values must follow this order and hold at least five entries.
        int[] ids = {R.id.nomeregolazione, R.id.regmin, R.id.regmax, R.id.regset, R.id.notaregolazione};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], values[i]);
        }
        click(form, R.id.salvaregolazione);
    }

    static <T extends Activity> T tapRow(Activity list, int listId, int position, int target) throws Exception {
        // row lays the list out first, so the target view exists before it is clicked.
        row(list, listId, position).findViewById(target).performClick();
        return next(list);
    }

    private String bikes() {
        List<Object> all = new ArrayList<>();
        for (Moto moto : dbm.motoDao().getAll()) {
            // Each bike is rendered as "id name hours unit", and the list prints as [a, b].
            all.add(join(moto.getId_moto(), moto.getNomemoto(), moto.getOremoto(), moto.getOre_km()));
        }
        return all.toString();
    }

    @Test
    public void bikesAreAddedWithZeroHoursAndOpenTheirComponentsAndRegulations() throws Exception {
        ListaMoto list = Robolectric.setupActivity(ListaMoto.class);
        click(list, R.id.add_moto);
        AggiungiMoto form = next(list);
        // Saving with an empty name shows the input error and stores nothing.
        click(form, R.id.salva_moto);
        idle();
        assertTrue(shows(form, form.getString(R.string.inserimento_error)));
        assertEquals("[]", bikes());

        type(form, R.id.testo, "KX 250");
        // Clicking km switches the unit, so the stored row shows km instead of the default ore.
        click(form, R.id.km);
        click(form, R.id.salva_moto);
        assertTrue(form.isFinishing());
        Moto saved = dbm.motoDao().getAll().get(0);
        // A new bike starts at 0 hours, and its id is whatever the app assigned, so it is read
        // back from the row.
        assertEquals("[" + saved.getId_moto() + " KX 250 0 km]", bikes());
        assertEquals(1, rows(list, R.id.listamoto));
        assertEquals("KX 250", texts(row(list, R.id.listamoto, 0), R.id.list_nomemoto));

        ListaComponenti components = tapRow(list, R.id.listamoto, 0, R.id.maintenance);
        assertEquals("KX 250 0", texts(components, R.id.nomemoto_componenti, R.id.view_oremoto));
        ListaRegolazioni regulations = tapRow(list, R.id.listamoto, 0, R.id.suspension);
        assertEquals("KX 250", texts(regulations, R.id.nomemoto_regolazioni));
    }

    @Test
    public void componentsScreenUpdatesHoursRenamesAndDeletesItsOwnBike() throws Exception {
        // Two bikes with one component and one regulation each, so the test can check that screens
        // show and delete only bike 1's rows.
        dbm.motoDao().insertNew(kx, new Moto("YZ", "50", 2, "km"));
        dbc.componenteDao().insertNew(new Componente(10, "Olio", "20", "90", "", 1), new Componente(11, "Catena", "30", "40", "", 2));
        dbr.regolazioniDao().insertNew(new Regolazioni(20, "Forcella", "0", "20", "10", "", 1), new Regolazioni(21, "Mono", "0", "20", "8", "", 2));
        ListaMoto list = Robolectric.setupActivity(ListaMoto.class);
        ListaComponenti components = tapRow(list, R.id.listamoto, 0, R.id.maintenance);
        assertEquals("KX 100 " + components.getString(R.string.ore_moto),
                texts(components, R.id.nomemoto_componenti, R.id.view_oremoto, R.id.oreattuali_label));
        assertEquals(1, rows(components, R.id.listacomponenti));
        // Olio was registered at 90 and the bike has 100 hours, so 100 - 90 = 10.0 hours are done
        // against its limit of 20.
        assertEquals("Olio 10.0 20", texts(row(components, R.id.listacomponenti, 0),
                R.id.list_nomecomponente, R.id.list_oreattuali, R.id.list_orelimite));

        // Saved or left with back, the hours form reopens this bike, not the last row the bikes list drew.
        click(components, R.id.view_oremoto);
        assertTrue(components.isFinishing());
        AggiungiMoto hours = next(components);
        assertEquals("100", texts(hours, R.id.testo));
        type(hours, R.id.testo, "120");
        click(hours, R.id.salva_moto);
        components = next(hours);
        assertEquals("KX 120", texts(components, R.id.nomemoto_componenti, R.id.view_oremoto));
        // With the bike moved to 120 hours, the same component now reads 120 - 90 = 30.0.
        assertEquals("30.0", texts(row(components, R.id.listacomponenti, 0), R.id.list_oreattuali));
        click(components, R.id.view_oremoto);
        hours = next(components);
        // Leaving the hours form with back also reopens the component screen, which must still
        // show 120.
        hours.onBackPressed();
        components = next(hours);
        assertEquals("KX 120", texts(components, R.id.nomemoto_componenti, R.id.view_oremoto));

        shadowOf(components).clickMenuItem(R.id.modifica_menulistacomponenti);
        AggiungiMoto rename = next(components);
        assertEquals("KX", texts(rename, R.id.testo));
        type(rename, R.id.testo, "KX 450");
        click(rename, R.id.salva_moto);
        components = next(rename);
        assertEquals("KX 450 120", texts(components, R.id.nomemoto_componenti, R.id.view_oremoto));
        // Renaming keeps the id and the 120 hours, and bike 2 is untouched.
        assertEquals("[1 KX 450 120 ore, 2 YZ 50 km]", bikes());

        shadowOf(components).clickMenuItem(R.id.elimina_menulistacomponenti);
        assertTrue(dialogShows(components.getString(R.string.conferma_moto)));
        answer(BUTTON_POSITIVE);
        assertTrue(components.isFinishing());
        assertEquals("[2 YZ 50 km]", bikes());
        // Deleting bike 1 also removed its component 10 and regulation 20, leaving only bike 2's
        // rows 11 and 21.
        assertEquals("1 11", join(dbc.componenteDao().getAll().size(), dbc.componenteDao().getAll().get(0).getId()));
        assertEquals("1 21", join(dbr.regolazioniDao().getAll().size(), dbr.regolazioniDao().getAll().get(0).getId()));
        // The bikes list screen opened at the start now has one row.
        assertEquals(1, rows(list, R.id.listamoto));
    }

    @Test
    public void componentRowsTurnYellowFrom70AndRedFrom90PercentOfTheLimit() throws Exception {
        // The bike has 100 hours, so registered values 31, 30, 11 and 10 give 69, 70, 89 and 90
        // hours done against a limit of 100; the colour must change at exactly 70% and 90%.
        dbc.componenteDao().insertNew(new Componente(1, "a", "100", "31", "", 1), new Componente(2, "b", "100", "30", "", 1),
                new Componente(3, "c", "100", "11", "", 1), new Componente(4, "d", "100", "10", "", 1));
        // kx is only passed in the intent, never stored, and the screen still computes from its
        // 100 hours.
        ListaComponenti components = open(ListaComponenti.getModificaMotoIntent(app, kx));
        int[] colours = {Color.parseColor("#4CAF50"), Color.parseColor("#FFEB3B"), Color.parseColor("#FFEB3B"), Color.parseColor("#F44336")};
        String[] done = {"69.0", "70.0", "89.0", "90.0"};
        for (int i = 0; i < colours.length; i++) {
            View row = row(components, R.id.listacomponenti, i);
            assertEquals(done[i], texts(row, R.id.list_oreattuali));
            // The done value serves as the failure message, naming the row whose colour was wrong.
            assertEquals(done[i], colours[i], ((ColorDrawable) row.findViewById(R.id.visualallert).getBackground()).getColor());
        }
    }

    @Test
    public void componentFormCountsFromTheBikeHoursAndEditsInPlace() throws Exception {
        dbm.motoDao().insertNew(kx);
        ListaComponenti components = tapRow(Robolectric.setupActivity(ListaMoto.class), R.id.listamoto, 0, R.id.maintenance);
        click(components, R.id.add_component);
        ModificaComponente form = next(components);
        click(form, R.id.salvacomponente);
        idle();
        assertTrue(shows(form, form.getString(R.string.inserimento_error)));
        assertTrue(dbc.componenteDao().getAll().isEmpty());

        type(form, R.id.nomecomponente, "Olio");
        click(form, R.id.salvacomponente);
        assertTrue(form.isFinishing());
        Componente oil = dbc.componenteDao().getAll().get(0);
        // With only a name given, the limit defaults to 0 and the registered count is the bike's
        // 100 hours, so the part starts at 0 hours done.
        assertEquals("Olio 0 100 1", join(oil.getNomecomponente(), oil.getOrelimite(), oil.getOreregistrate(), oil.getMoto_id()));

        // Ids are the wall-clock second (app code is not under Robolectric's clock): wait for the next one.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        click(components, R.id.add_component);
        form = next(components);
        type(form, R.id.nomecomponente, "Pistone");
        type(form, R.id.oreattuali, "20");
        type(form, R.id.orelimite, "50");
        type(form, R.id.notacomponente, "Revisione");
        click(form, R.id.salvacomponente);
        Componente piston = dbc.componenteDao().getAll().get(1);
        // Typing 20 hours done stores registered = 100 - 20 = 80.0, which the row turns back into
        // 20.0.
        assertEquals("Pistone 50 80.0 Revisione", join(piston.getNomecomponente(), piston.getOrelimite(), piston.getOreregistrate(), piston.getNotecomponente()));
        assertEquals("20.0", texts(row(components, R.id.listacomponenti, 1), R.id.list_oreattuali));

        DettagliComponente details = tapRow(components, R.id.listacomponenti, 1, R.id.touch_componente);
        click(details, R.id.modificacomponente);
        ModificaComponente edit = next(details);
        // The edit form reopens with the hours done, not the stored 80.
        assertEquals("Pistone 20.0 50", texts(edit, R.id.nomecomponente, R.id.oreattuali, R.id.orelimite));
        type(edit, R.id.nomecomponente, "Pistone nuovo");
        type(edit, R.id.oreattuali, "5");
        click(edit, R.id.salvacomponente);
        List<Componente> all = dbc.componenteDao().getAll();
        // Setting hours done to 5 stores 100 - 5 = 95.0 under the same id, and the table still has
        // 2 rows.
        assertEquals(join(2, piston.getId(), "Pistone nuovo 95.0"), join(all.size(), all.get(1).getId(), all.get(1).getNomecomponente(), all.get(1).getOreregistrate()));
    }

    @Test
    public void componentDetailsShowTheCountInTheBikeUnitEditResetAndDelete() throws Exception {
        dbm.motoDao().insertNew(new Moto("YZ", "125.5", 1, "km"));
        // The bike is in km at 125.5 and Filtro was registered at 100, so 25.5 km are done.
        dbc.componenteDao().insertNew(new Componente(7, "Filtro", "15", "100", "Lavare", 1));
        ListaComponenti components = tapRow(Robolectric.setupActivity(ListaMoto.class), R.id.listamoto, 0, R.id.maintenance);
        assertEquals(components.getString(R.string.km_moto), texts(components, R.id.oreattuali_label));
        DettagliComponente details = tapRow(components, R.id.listacomponenti, 0, R.id.touch_componente);
        assertEquals("Filtro 15 Lavare 25.5", texts(details, R.id.textnomecomponente, R.id.textorelimite, R.id.textnotecomponente, R.id.textoreattuali));
        String km = join(details.getString(R.string.km_attuali), details.getString(R.string.km_limite));
        // The labels switch to the km strings because the bike's unit is km.
        assertEquals(km, texts(details, R.id.oreattuali_labeldett, R.id.orelimite_labeldett));
        click(details, R.id.modificacomponente);
        assertEquals("Filtro " + km, texts(next(details), R.id.nomecomponente, R.id.oreattuali_labeledit, R.id.orelimite_labeledit));

        details = tapRow(components, R.id.listacomponenti, 0, R.id.touch_componente);
        click(details, R.id.azzeracomponente);
        assertTrue(details.isFinishing());
        List<Componente> all = dbc.componenteDao().getAll();
        // Reset stores the bike's current 125.5 as the registered count and keeps id 7, so the
        // amount done becomes 0.
        assertEquals("1 7 125.5", join(all.size(), all.get(0).getId(), all.get(0).getOreregistrate()));
        assertEquals("0.0", texts(row(components, R.id.listacomponenti, 0), R.id.list_oreattuali));
        details = tapRow(components, R.id.listacomponenti, 0, R.id.touch_componente);
        // The details screen prints this zero as 0, while the row prints it as 0.0.
        assertEquals("0", texts(details, R.id.textoreattuali));

        click(details, R.id.eliminacomponente);
        assertTrue(dialogShows(details.getString(R.string.conferma_componente)));
        // The delete only happens after the positive answer in the confirmation dialog.
        answer(BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        assertTrue(dbc.componenteDao().getAll().isEmpty());
        assertEquals(0, rows(components, R.id.listacomponenti));
    }

    @Test
    public void regulationsAreAddedWithBlanksAsZeroListedWithBarsEditedDeletedAndGoWithTheBike() throws Exception {
        // Bike 2 already has regulation 21 and bike 1 has component 10; these rows show whether
        // the forms and the bike delete touch only the right owner.
        dbm.motoDao().insertNew(kx, new Moto("YZ", "50", 2, "ore"));
        dbc.componenteDao().insertNew(new Componente(10, "Olio", "20", "90", "", 1));
        dbr.regolazioniDao().insertNew(new Regolazioni(21, "Mono", "0", "20", "8", "", 2));
        ListaMoto list = Robolectric.setupActivity(ListaMoto.class);
        ListaRegolazioni regulations = tapRow(list, R.id.listamoto, 0, R.id.suspension);
        click(regulations, R.id.add_regolazione);
        ModificaRegolazione form = next(regulations);
        click(form, R.id.salvaregolazione);
        idle();
        assertTrue(shows(form, form.getString(R.string.inserimento_error)));
        // The failed save left only bike 2's regulation in the table.
        assertEquals(1, dbr.regolazioniDao().getAll().size());
        type(form, R.id.nomeregolazione, "Forcella");
        click(form, R.id.salvaregolazione);
        assertTrue(form.isFinishing());
        Regolazioni added = dbr.regolazioniDao().loadAllRegolazioniById(1).get(0);
        // Min, max and set left blank are stored as 0.
        assertEquals("Forcella 0 0 0", join(added.getNomeregolazione(), added.getMin(), added.getMax(), added.getSet()));
        assertEquals("Forcella 0", texts(row(regulations, R.id.listaregolazioni, 0), R.id.list_nomeregolazione, R.id.list_set));

        DettagliRegolazione details = tapRow(regulations, R.id.listaregolazioni, 0, R.id.touch_regolazione);
        click(details, R.id.modificaregolazione);
        ModificaRegolazione edit = next(details);
        assertEquals("Forcella 0 0 0", texts(edit, R.id.nomeregolazione, R.id.regmin, R.id.regmax, R.id.regset));
        fillRegulation(edit, "Forcella", "2", "22", "12.5", "Compressione");
        List<Regolazioni> mine = dbr.regolazioniDao().loadAllRegolazioniById(1);
        assertEquals(join(1, added.getId(), "2 22 12.5"), join(mine.size(), mine.get(0).getId(), mine.get(0).getMin(), mine.get(0).getMax(), mine.get(0).getSet()));
        // The bar holds min, set and max times 100, so 2, 12.5 and 22 become 200, 1250 and 2200,
        // and a half step still fits the integer bar.
        assertEquals("Forcella 12.5 200 1250 2200", texts(row(regulations, R.id.listaregolazioni, 0),
                R.id.list_nomeregolazione, R.id.list_set, R.id.list_RegolazioneBar));
        details = tapRow(regulations, R.id.listaregolazioni, 0, R.id.touch_regolazione);
        assertEquals("Forcella 12.5 2 22 Compressione 200 1250 2200", texts(details, R.id.textnomeregolazione, R.id.textset,
                R.id.barmin_label, R.id.barmax_label, R.id.textnoteregolazione, R.id.progressBarDettagliReg));

        click(details, R.id.eliminaregolazione);
        assertTrue(dialogShows(details.getString(R.string.conferma_regolazione)));
        answer(BUTTON_POSITIVE);
        assertTrue(dbr.regolazioniDao().loadAllRegolazioniById(1).isEmpty());
        assertEquals(0, rows(regulations, R.id.listaregolazioni));

        shadowOf(regulations).clickMenuItem(R.id.modifica_menulistaregolazioni);
        // The rename menu opens the bike form filled in with this bike's name.
        assertEquals("KX", texts(next(regulations), R.id.testo));

        dbr.regolazioniDao().insertNew(new Regolazioni(20, "Forcella", "0", "20", "10", "", 1));
        regulations = tapRow(list, R.id.listamoto, 0, R.id.suspension);
        shadowOf(regulations).clickMenuItem(R.id.elimina_menulistaregolazioni);
        assertTrue(dialogShows(regulations.getString(R.string.conferma_moto)));
        answer(BUTTON_POSITIVE);
        assertTrue(regulations.isFinishing());
        // Deleting bike 1 from the regulations screen also removes its component 10 and regulation
        // 20, while bike 2 and its regulation 21 stay.
        assertEquals("[2 YZ 50 ore]", bikes());
        assertTrue(dbc.componenteDao().getAll().isEmpty());
        assertEquals("1 21", join(dbr.regolazioniDao().getAll().size(), dbr.regolazioniDao().getAll().get(0).getId()));
        assertEquals(1, rows(list, R.id.listamoto));
    }

    @Test
    public void oldDevicesDetailsScreenOpensFromItsIntentAndDeletes() throws Exception {
        Regolazioni mono = new Regolazioni(21, "Mono", "0", "20", "8", "", 1);
        dbr.regolazioniDao().insertNew(mono);
        ListaRegolazioni regulations = open(ListaRegolazioni.getModificaMotoIntent(app, kx));
        DettagliRegolazioneNOPB details = open(DettagliRegolazioneNOPB.getModificaRegolazioneIntent(app, mono));
        // This details screen shows set, min and max only as text: 8, 0 and 20.
        assertEquals("Mono 8 0 20", texts(details, R.id.textnomeregolazioneNOPB, R.id.textsetNOPB, R.id.barmin_labelNOPB, R.id.barmax_labelNOPB));
        click(details, R.id.eliminaregolazioneNOPB);
        answer(BUTTON_POSITIVE);
        assertTrue(dbr.regolazioniDao().getAll().isEmpty());
        // The list screen that was opened before also drops the deleted row.
        assertEquals(0, rows(regulations, R.id.listaregolazioni));
    }

    @Test
    public void regulationScreensRestoredAfterTheProcessEndedStillShowEditAndDelete() throws Exception {
        // The user is signed in so that the delete below also has an account path to clear.
        signInAs("rider1", "rider@example.com");
        Regolazioni mono = new Regolazioni(21, "Mono", "0", "20", "8", "", 2);
        dbr.regolazioniDao().insertNew(mono);
        Intent open = DettagliRegolazione.getModificaRegolazioneIntent(app, mono);
        Intent openOld = DettagliRegolazioneNOPB.getModificaRegolazioneIntent(app, mono);
        // What a new process holds: no factory has run and the list screen is not open.
        clearStatics(DettagliRegolazione.class, "ref", DettagliRegolazioneNOPB.class, "ref", ListaRegolazioni.class, "dbr");
        // Once the statics are null, both details screens must rebuild from the intent alone.
        assertEquals("Mono 8", texts(open(openOld), R.id.textnomeregolazioneNOPB, R.id.textsetNOPB));
        DettagliRegolazione details = open(open);
        assertEquals("Mono 8 0 20", texts(details, R.id.textnomeregolazione, R.id.textset, R.id.barmin_label, R.id.barmax_label));

        click(details, R.id.modificaregolazione);
        Intent edit = shadowOf(details).getNextStartedActivity();
        // The edit form's static is cleared too, so its save must also work from the intent alone.
        clearStatics(ModificaRegolazione.class, "ref");
        fillRegulation(open(edit), "Mono", "0", "20", "9", "");
        // The edit kept owner 2 and stored the new set value 9.
        assertEquals("2 9", join(dbr.regolazioniDao().getAll().get(0).getMoto_id(), dbr.regolazioniDao().getAll().get(0).getSet()));

        details = open(open);
        click(details, R.id.eliminaregolazione);
        answer(BUTTON_POSITIVE);
        assertTrue(dbr.regolazioniDao().getAll().isEmpty());
        // No node is left at uid/Lista_regolazioni/owner/id, which here is rider1 with owner 2 and
        // id 21.
        assertNull(node("rider1/Lista_regolazioni/2/21").getValue(Object.class));
        assertTrue(details.isFinishing());
    }

    @Test
    public void aReloadKeepsTheListWhereItWasScrolled() throws Exception {
        signInAs("rider1", "rider@example.com");
        for (int i = 1; i <= 30; i++) {
            // Thirty rows, so the list can scroll well past its first position.
            dbr.regolazioniDao().insertNew(new Regolazioni(i, "R" + i, "0", "10", "5", "", 1));
        }
        ListaRegolazioni regulations = open(ListaRegolazioni.getModificaMotoIntent(app, kx));
        RecyclerView list = regulations.findViewById(R.id.listaregolazioni);
        list.scrollToPosition(25);
        idle();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(String.valueOf(first), first > 0);
        // Five seconds covers the signed-in reload interval shown in the test below, so a reload
        // happens here and must keep the first visible position.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aRangeWithMinAboveMaxMirrorsTheBar() throws Exception {
        dbr.regolazioniDao().insertNew(new Regolazioni(1, "Precarico", "3", "1", "1.5", "", 1));
        ListaRegolazioni regulations = open(ListaRegolazioni.getModificaMotoIntent(app, kx));
        // Min 3 is above max 1 with set 1.5, so the bar runs from 100 to 300 and progress is (3 +
        // 1 - 1.5) × 100 = 250: the set point mirrored between the two ends.
        assertEquals("100 250 300", texts(row(regulations, R.id.listaregolazioni, 0), R.id.list_RegolazioneBar));
        DettagliRegolazione details = tapRow(regulations, R.id.listaregolazioni, 0, R.id.touch_regolazione);
        assertEquals("100 250 300", texts(details, R.id.progressBarDettagliReg));
        // The setting variant of the details intent must draw the same bar for the same numbers.
        details = open(DettagliRegolazione.getModificaRegolazioneSettingIntent(app,
                new RegolazioniSetting(1, "Precarico", "3", "1", "1.5", "", 1)));
        assertEquals("100 250 300", texts(details, R.id.progressBarDettagliReg));
    }

    @Test
    public void listsReloadEveryRefreshRateOnlyWhileSignedIn() throws Exception {
        int[] lists = {R.id.listamoto, R.id.listacomponenti, R.id.listaregolazioni, R.id.listamotosetting, R.id.listaregolazionisetting};
        // Round 0 runs signed out and round 1 signed in, and each round opens fresh screens.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                signInAs("rider1", "rider@example.com");
            }
            Activity[] screens = {Robolectric.setupActivity(ListaMoto.class),
                    open(ListaComponenti.getModificaMotoIntent(app, kx)),
                    open(ListaRegolazioni.getModificaMotoIntent(app, kx)),
                    Robolectric.setupActivity(ListaMotoSetting.class),
                    open(ListaRegolazioniSetting.getListaSettingIntent(app,
                            new MotoSetting("Prova", "Mantova", "9/3/2024", "", 1)))};
            // Ids 10 and 11 differ, so round 1's rows are added beside round 0's instead of
            // replacing them.
            int id = 10 + round;
            dbm.motoDao().insertNew(new Moto("M", "0", id, "ore"));
            dbc.componenteDao().insertNew(new Componente(id, "C", "10", "0", "", 1));
            dbr.regolazioniDao().insertNew(new Regolazioni(id, "R", "0", "10", "5", "", 1));
            dbms.motoSettingDao().insertNew(new MotoSetting("S", "P", "9/3/2024", "", id));
            dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(id, "R", "0", "10", "5", "", 1));
            // Four seconds in, no screen has reloaded, so each list still shows only the rows that
            // existed when it opened: 0 in round 0 and 1 in round 1.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
            for (int i = 0; i < lists.length; i++) {
                assertEquals("list " + i, round, rows(screens[i], lists[i]));
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
            for (int i = 0; i < lists.length; i++) {
                // One more second brings a reload only while signed in, so the round 1 lists reach
                // 2 rows and the round 0 lists stay at 0.
                assertEquals("list " + i, 2 * round, rows(screens[i], lists[i]));
            }
        }
    }

    @Test
    public void signedInBikeChangesAreWrittenToTheAccountTree() throws Exception {
        signInAs("rider1", "rider@example.com");
        ListaMoto list = Robolectric.setupActivity(ListaMoto.class);
        click(list, R.id.add_moto);
        AggiungiMoto form = next(list);
        type(form, R.id.testo, "KX 250");
        click(form, R.id.salva_moto);
        int id = dbm.motoDao().getAll().get(0).getId_moto();
        // The saved bike is written under rider1/Lista_moto/<id> with the same fields as the local
        // row: hours 0 and unit ore.
        Moto stored = node("rider1/Lista_moto/" + id).getValue(Moto.class);
        assertEquals(id + " KX 250 0 ore", join(stored.getId_moto(), stored.getNomemoto(), stored.getOremoto(), stored.getOre_km()));

    }

    @Test
    public void menusOpenContactAndInfoAndUpCloses() throws Exception {
        Componente oil = new Componente(1, "Olio", "20", "90", "", 1);
        MotoSetting session = new MotoSetting("Prova", "Mantova", "9/3/2024", "", 1);
        // Each screen gets intent data for one bike, component, regulation or setting; the chars
        // 'e' and 'a' are passed as the form intents' mode argument.
        Activity[] screens = {
                Robolectric.setupActivity(ListaMoto.class),
                open(ListaComponenti.getModificaMotoIntent(app, kx)),
                open(DettagliComponente.getModificaComponenteIntent(app, oil)),
                open(ModificaComponente.getModificaComponenteIntent(app, 'e', oil)),
                open(ListaRegolazioni.getModificaMotoIntent(app, kx)),
                open(DettagliRegolazione.getModificaRegolazioneIntent(app,
                        new Regolazioni(1, "Forcella", "0", "20", "10", "", 1))),
                open(ModificaRegolazione.getModificaRegolazioneIntent(app, 'a')),
                Robolectric.setupActivity(ListaMotoSetting.class),
                open(ModificaMotoSetting.getModificaMotoSettingIntent(app, 'e', session)),
                open(ListaRegolazioniSetting.getListaSettingIntent(app, session))};
        // Each screen's menu has contact_<suffix> and informazioni_<suffix>.
        String[] menus = {"listamotomenu", "menulistacomponenti", "dettaglicomponentemenu", "modificacomponentemenu", "menulistaregolazioni",
                "dettagliregolazionemenu", "modificaregolazionemenu", "listamotosettingmenu", "modificamotosettingemenu", "menulistaregsetting"};
        for (int i = 0; i < screens.length; i++) {
            String name = screens[i].getClass().getSimpleName();
            // getIdentifier looks the menu id up by name and returns 0 when no such id exists, so
            // a wrong suffix makes the click fail.
            shadowOf(screens[i]).clickMenuItem(app.getResources().getIdentifier("contact_" + menus[i], "id", app.getPackageName()));
            assertEquals(name, Contact.class.getName(), nextStarted(screens[i]));
            shadowOf(screens[i]).clickMenuItem(app.getResources().getIdentifier("informazioni_" + menus[i], "id", app.getPackageName()));
            assertEquals(name, InfoApp.class.getName(), nextStarted(screens[i]));
            shadowOf(screens[i]).clickMenuItem(android.R.id.home);
            assertTrue(name, screens[i].isFinishing());
        }
    }
}
