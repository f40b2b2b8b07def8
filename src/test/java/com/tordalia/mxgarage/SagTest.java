/*
 * Exercises the rear and front SAG calculators, the add and edit form and the parameter details
 * screen against a seeded PsagDatabase. Each test drives the screens with Robolectric by typing
 * readings, picking rows and clicking buttons, then follows a started intent into the next screen
 * by building that activity from it. Results are read back from views, from the database and, for
 * signed-in deletes, from the cloud node under the user's Lista_parametri_SAG path. Dialogs are
 * answered through answer, and errors are checked by the text they show.
 */
package com.tordalia.mxgarage;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.firebase.database.FirebaseDatabase;
import com.tordalia.mxgarage.Database.PsagDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SagTest extends AppTest {

    /**
     * Handle on the SAG parameter database, seeded before each test and queried directly by the
     * assertions.
     */
    private PsagDatabase db;

    @Before
    public void seed() {
        db = open(PsagDatabase.class, "database_parametri_sag");
        // Two rear rows (ids 1 and 2, static 30-35 and dynamic 100-105) and one front row (id 5,
        // static 25-30); the tests rely on these ids, ranges and per-side counts.
        db.psagDao().insertNew(new Psag(1, "Motocross", "posteriore", "sag_statico", 30, 35),
                new Psag(2, "Motocross", "posteriore", "sag_dinamico", 100, 105),
                new Psag(5, "Enduro", "anteriore", "sag_statico", 25, 30));
    }

    @Test
    public void rearSagIsCalculatedAgainstTheChosenRanges() {
        CalcoloSAGPosteriore rear = Robolectric.setupActivity(CalcoloSAGPosteriore.class);
        // Only the two posteriore rows are listed; the anteriore row is left out.
        assertEquals(2, rows(rear, R.id.lista_sag_posteriore));
        // Clicking row 0 and then row 1 selects both the static and the dynamic range, each shown
        // as min/max.
        row(rear, R.id.lista_sag_posteriore, 0).performClick();
        row(rear, R.id.lista_sag_posteriore, 1).performClick();
        assertEquals("30/35", text(rear, R.id.range_statico_post));
        assertEquals("100/105", text(rear, R.id.range_dinamico_post));

        // Readings are 250 on the stand, 218 on the ground and 148 with the rider.
        type(rear, R.id.cavalletto_post, "250");
        type(rear, R.id.terra_post, "218");
        type(rear, R.id.pilota_post, "148");
        click(rear, R.id.calcola_post);
        // Static SAG is 250 − 218 = 32 and dynamic is 250 − 148 = 102, each inside its chosen
        // range.
        assertEquals("32", text(rear, R.id.res_statico_post));
        assertEquals("102", text(rear, R.id.res_dinamico_post));
        ProgressBar bar = rear.findViewById(R.id.progress_statico_post);
        // The bar spans the static range 30 to 35, with its progress at the result 32.
        assertEquals("30 32 35", bar.getMin() + " " + bar.getProgress() + " " + bar.getMax());

        click(rear, R.id.front);
        assertEquals(CalcoloSAGAnteriore.class.getName(), nextStarted(rear));
    }

    @Test
    public void frontSagListsTheFrontParametersOnly() {
        CalcoloSAGAnteriore front = Robolectric.setupActivity(CalcoloSAGAnteriore.class);
        // Only the one front row is listed; front static SAG is 100 − 72 = 28, inside its 25/30
        // range.
        assertEquals(1, rows(front, R.id.lista_sag_anteriore));
        row(front, R.id.lista_sag_anteriore, 0).performClick();
        type(front, R.id.cavalletto_ant, "100");
        type(front, R.id.terra_ant, "72");
        click(front, R.id.calcola_ant);
        assertEquals("25/30", text(front, R.id.range_statico_ant));
        assertEquals("28", text(front, R.id.res_statico_ant));
        click(front, R.id.rear);
        assertEquals(CalcoloSAGPosteriore.class.getName(), nextStarted(front));
    }

    @Test
    public void eachMissingReadingOrRangeHasItsMessage() {
        CalcoloSAGPosteriore rear = Robolectric.setupActivity(CalcoloSAGPosteriore.class);
        // Each click reports only the first missing item, in order: the stand reading, then a
        // second reading, then a parameter choice.
        click(rear, R.id.calcola_post);
        idle();
        assertTrue(shows(rear, rear.getString(R.string.cavalletto_vuoto)));
        type(rear, R.id.cavalletto_post, "250");
        click(rear, R.id.calcola_post);
        idle();
        assertTrue(shows(rear, rear.getString(R.string.secondo_valore)));
        type(rear, R.id.terra_post, "218");
        click(rear, R.id.calcola_post);
        idle();
        assertTrue(shows(rear, rear.getString(R.string.select_parametro_error)));
        // Choosing only the dynamic range (row 1) while a ground reading is given asks for the
        // static range.
        row(rear, R.id.lista_sag_posteriore, 1).performClick();
        click(rear, R.id.calcola_post);
        idle();
        assertTrue(shows(rear, rear.getString(R.string.statico_error)));

        // A fresh screen with only the static range and a rider reading gives the mirror case,
        // where the dynamic range is missing.
        CalcoloSAGPosteriore other = Robolectric.setupActivity(CalcoloSAGPosteriore.class);
        row(other, R.id.lista_sag_posteriore, 0).performClick();
        type(other, R.id.cavalletto_post, "250");
        type(other, R.id.pilota_post, "150");
        click(other, R.id.calcola_post);
        idle();
        assertTrue(shows(other, other.getString(R.string.dinamico_error)));
    }

    @Test
    public void addingFromTheMenuSavesForThatSide() {
        CalcoloSAGPosteriore rear = Robolectric.setupActivity(CalcoloSAGPosteriore.class);
        shadowOf(rear).clickMenuItem(R.id.add_paramsag_post);
        // The intent from the menu is fed to a new ModificaParametro so the form adds for the rear
        // side.
        Intent add = shadowOf(rear).getNextStartedActivity();
        ModificaParametro form = Robolectric.buildActivity(ModificaParametro.class, add).setup().get();

        // Saving an empty form is refused with inserimento_error.
        click(form, R.id.salva_parametro);
        idle();
        assertTrue(shows(form, form.getString(R.string.inserimento_error)));

        type(form, R.id.nome_parametro_add, "Supercross");
        type(form, R.id.max_add, "40");
        // The dinamico click chooses the type; the minimum left blank is saved as 0, as the
        // assertion below expects.
        click(form, R.id.dinamico);
        click(form, R.id.salva_parametro);
        assertTrue(form.isFinishing());
        List<Psag> saved = db.psagDao().getAllBySide("posteriore");
        // The test takes the last rear row as the one just added.
        Psag added = saved.get(saved.size() - 1);
        assertEquals("Supercross sag_dinamico 0 40", added.getNome_parametro() + " " + added.getType() + " " + added.getMin() + " " + added.getMax());
        // The rear list, still open, shows the new row without being rebuilt.
        assertEquals(3, rows(rear, R.id.lista_sag_posteriore));
    }

    @Test
    public void detailsEditOverTheSameIdAndDeleteAfterConfirmation() throws Exception {
        signInAs("rider1", "rider@example.com");
        // A placeholder at the cloud path of parameter 1 lets the later delete be seen removing
        // it.
        FirebaseDatabase.getInstance().getReference().child("rider1/Lista_parametri_SAG/1").setValue("x");
        CalcoloSAGPosteriore rear = Robolectric.setupActivity(CalcoloSAGPosteriore.class);
        // The edit icon inside row 0, not the row itself, opens the details screen.
        row(rear, R.id.lista_sag_posteriore, 0).findViewById(R.id.posteriore_edit).performClick();
        Intent open = shadowOf(rear).getNextStartedActivity();
        DettagliParametro details = Robolectric.buildActivity(DettagliParametro.class, open).setup().get();
        assertEquals("Motocross", text(details, R.id.textnomeparametro));
        assertEquals(details.getString(R.string.statico), text(details, R.id.type_edit));
        assertEquals("30 35", text(details, R.id.min_edit) + " " + text(details, R.id.max_edit));

        click(details, R.id.modifica_parametro);
        ModificaParametro form = Robolectric.buildActivity(ModificaParametro.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("Motocross", ((EditText) form.findViewById(R.id.nome_parametro_add)).getText().toString());
        type(form, R.id.nome_parametro_add, "Motocross sabbia");
        click(form, R.id.salva_parametro);
        // Still three rows in total: the edit rewrites parameter 1 under its id instead of
        // inserting a copy.
        assertEquals(3, db.psagDao().getAll().size());
        assertEquals("Motocross sabbia", db.psagDao().getAllBySide("posteriore").get(0).getNome_parametro());

        // Details is rebuilt from the same intent in order to delete the parameter just edited.
        details = Robolectric.buildActivity(DettagliParametro.class, open).setup().get();
        click(details, R.id.elimina_parametro);
        answer(BUTTON_POSITIVE);
        // A positive answer deletes the row locally, updates the open list and clears the cloud
        // node.
        assertEquals(1, db.psagDao().getAllBySide("posteriore").size());
        assertEquals(1, rows(rear, R.id.lista_sag_posteriore));
        assertNull(node("rider1/Lista_parametri_SAG/1").getValue(Object.class));
    }

    @Test
    public void detailsRestoredAfterTheProcessEndedStillDeleteTheCloudCopy() throws Exception {
        signInAs("rider1", "rider@example.com");
        FirebaseDatabase.getInstance().getReference().child("rider1/Lista_parametri_SAG/5").setValue("x");
        // The intent is built from the stored front row with id 5, before the static fields are
        // cleared.
        Intent open = DettagliParametro.getModificaAntIntent(RuntimeEnvironment.getApplication(), db.psagDao().getAllBySide("anteriore").get(0));
        // What a new process holds: no factory has run and the list screen is not open.
        clearStatics(DettagliParametro.class, "ref", CalcoloSAGAnteriore.class, "dbp");
        DettagliParametro details = Robolectric.buildActivity(DettagliParametro.class, open).setup().get();
        click(details, R.id.elimina_parametro);
        answer(BUTTON_POSITIVE);
        assertEquals(0, db.psagDao().getAllBySide("anteriore").size());
        // Even with the statics cleared, the delete removes both the local row and the cloud node
        // and then closes the screen.
        assertNull(node("rider1/Lista_parametri_SAG/5").getValue(Object.class));
        assertTrue(details.isFinishing());
    }

    @Test
    public void menusOpenContactAndInfoAndUpCloses() {
        // A rear static parameter used only to build the details screen's intent.
        Psag psag = new Psag(1, "Motocross", "posteriore", "sag_statico", 30, 35);
        Activity[] screens = {
                Robolectric.setupActivity(CalcoloSAGPosteriore.class),
                Robolectric.setupActivity(CalcoloSAGAnteriore.class),
                Robolectric.buildActivity(DettagliParametro.class, DettagliParametro.getModificaPostIntent(RuntimeEnvironment.getApplication(), psag)).setup().get(),
                Robolectric.buildActivity(ModificaParametro.class, ModificaParametro.getModificaPostIntent(RuntimeEnvironment.getApplication(), 'a')).setup().get()};
        // items[i] holds the contact and info menu ids of screens[i], since each screen has its
        // own ids.
        int[][] items = {
                {R.id.contact_paramsag_post, R.id.informazioni_paramsag_post},
                {R.id.contact_paramsag_ant, R.id.informazioni_paramsag_ant},
                {R.id.contact_dettagliparametromenu, R.id.informazioni_dettagliparametromenu},
                {R.id.contact_modificaparametromenu, R.id.informazioni_modificaparametromenu}};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(screens[i]).clickMenuItem(items[i][0]);
            assertEquals(Contact.class.getName(), nextStarted(screens[i]));
            shadowOf(screens[i]).clickMenuItem(items[i][1]);
            assertEquals(InfoApp.class.getName(), nextStarted(screens[i]));
            // android.R.id.home is the up arrow, and it must finish the screen.
            shadowOf(screens[i]).clickMenuItem(android.R.id.home);
            assertTrue(screens[i].isFinishing());
        }
    }
}
