/*
 * Drives the session screens end to end under Robolectric and checks each step against the Room
 * tables, read back through DAOs opened before every test. The first test walks through the add
 * form, its date picker and the check of each required field. It then edits the saved session from
 * its regulation screen and expects the same row to change. The second test seeds two sessions and
 * works on the regulations of the first one. It then deletes that session and expects its
 * regulations to go with it while the other session and its regulation stay.
 */
package com.tordalia.mxgarage;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.tordalia.mxgarage.GarageTest.fillRegulation;
import static com.tordalia.mxgarage.GarageTest.join;
import static com.tordalia.mxgarage.GarageTest.next;
import static com.tordalia.mxgarage.GarageTest.open;
import static com.tordalia.mxgarage.GarageTest.tapRow;
import static com.tordalia.mxgarage.GarageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;

import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingSessionTest extends AppTest {

    /**
     * Opened anew before each test; the assertions read the stored rows back through their DAOs.
     */
    private MotoSettingDatabase dbms;
    private RegolazioniSettingDatabase dbrs;

    @Before
    public void openDatabases() {
        dbms = open(MotoSettingDatabase.class, "database_moto_setting");
        dbrs = open(RegolazioniSettingDatabase.class, "regolazioni_setting_database");
    }

    /**
     * Joins each stored session as id, name, place, date and note and returns the list's toString,
     * keeping getAll's order. No rows give "[]", and one row gives a string like "[id Prova
     * forcella Mantova 9/3/2024 Terreno duro]".
     */
    private String sessions() {
        List<Object> all = new ArrayList<>();
        for (MotoSetting s : dbms.motoSettingDao().getAll()) {
            all.add(join(s.getId_motosetting(), s.getNome_motosetting(), s.getLuogo_motosetting(), s.getData_motosetting(), s.getNota_motosetting()));
        }
        return all.toString();
    }

    @Test
    public void sessionsNeedNamePlaceAndPickedDateAndAreEditedInPlace() throws Exception {
        ListaMotoSetting list = Robolectric.setupActivity(ListaMotoSetting.class);
        click(list, R.id.add_motosetting);
        ModificaMotoSetting form = next(list);
        type(form, R.id.nome_motosetting_add, "Prova forcella");
        type(form, R.id.luogo_motosetting_add, "Mantova");
        type(form, R.id.nota_motosetting_add, "Terreno duro");
        click(form, R.id.data_motosetting_add);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March, and the field shows
        // day/month/year as 9/3/2024.
        picker.updateDate(2024, 2, 9);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9/3/2024", texts(form, R.id.data_motosetting_add));

        // Each required field is blanked in turn. Saving must show the insert error, keep the form
        // open and store nothing.
        for (int required : new int[]{R.id.nome_motosetting_add, R.id.luogo_motosetting_add, R.id.data_motosetting_add}) {
            String kept = texts(form, required);
            type(form, required, "");
            click(form, R.id.salva_motosetting);
            idle();
            assertTrue(shows(form, form.getString(R.string.inserimento_error)));
            assertFalse(form.isFinishing());
            assertEquals("[]", sessions());
            // Restoring the text leaves only one field blank per round, so each error comes from
            // that field alone.
            type(form, required, kept);
        }
        click(form, R.id.salva_motosetting);
        assertTrue(form.isFinishing());
        // The id is generated on insert, so it is read back to build the expected row.
        int id = dbms.motoSettingDao().getAll().get(0).getId_motosetting();
        assertEquals("[" + id + " Prova forcella Mantova 9/3/2024 Terreno duro]", sessions());
        assertEquals("Prova forcella Mantova 9/3/2024", texts(row(list, R.id.listamotosetting, 0),
                R.id.listsetting_nomemoto, R.id.listsetting_nomeluogo, R.id.listsetting_data));

        // Tapping the row's touch area opens the session's regulation screen, titled with its
        // name; its edit menu reopens the same form already filled in.
        ListaRegolazioniSetting regulations = tapRow(list, R.id.listamotosetting, 0, R.id.touch_motosetting);
        assertEquals("Prova forcella", texts(regulations, R.id.nomemotosetting_regolazionisetting));
        shadowOf(regulations).clickMenuItem(R.id.modifica_menulistaregsetting);
        ModificaMotoSetting edit = next(regulations);
        assertEquals("Prova forcella Mantova 9/3/2024", texts(edit, R.id.nome_motosetting_add, R.id.luogo_motosetting_add, R.id.data_motosetting_add));
        type(edit, R.id.luogo_motosetting_add, "Ottobiano");
        click(edit, R.id.salva_motosetting);
        assertTrue(edit.isFinishing());
        // Only the place changed and the id is the same, so the edit updated the row rather than
        // adding one; the list behind shows the new place too.
        assertEquals("[" + id + " Prova forcella Ottobiano 9/3/2024 Terreno duro]", sessions());
        assertEquals("Ottobiano", texts(row(list, R.id.listamotosetting, 0), R.id.listsetting_nomeluogo));
    }

    @Test
    public void sessionRegulationsAreAddedWithBlanksAsZeroOpenedEditedDeletedAndGoWithTheSession() throws Exception {
        // The sessions get ids 1 and 2 from their last argument. Regulation 30's last argument
        // puts it under session 2, so it must outlast the deletion of session 1 below.
        dbms.motoSettingDao().insertNew(new MotoSetting("Prova", "Mantova", "9/3/2024", "", 1),
                new MotoSetting("Gara", "Ottobiano", "10/3/2024", "", 2));
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(30, "Mono", "0", "20", "8", "", 2));
        ListaMotoSetting list = Robolectric.setupActivity(ListaMotoSetting.class);
        ListaRegolazioniSetting regulations = tapRow(list, R.id.listamotosetting, 0, R.id.touch_motosetting);
        click(regulations, R.id.add_regsetting);
        ModificaRegolazione form = next(regulations);
        // Saving with every field empty is rejected and leaves only the seeded regulation in the
        // table.
        click(form, R.id.salvaregolazione);
        idle();
        assertTrue(shows(form, form.getString(R.string.inserimento_error)));
        assertEquals(1, dbrs.regolazioniSettingDao().getAll().size());
        // With only the name typed the save succeeds, and the blank min, max and set are stored as
        // 0.
        type(form, R.id.nomeregolazione, "Forcella");
        click(form, R.id.salvaregolazione);
        assertTrue(form.isFinishing());
        RegolazioniSetting added = dbrs.regolazioniSettingDao().loadAllRegolazioniSettingById(1).get(0);
        assertEquals("Forcella 0 0 0", join(added.getNomeregolazione_setting(), added.getMin_setting(), added.getMax_setting(), added.getSet_setting()));
        assertEquals("Forcella 0", texts(row(regulations, R.id.listaregolazionisetting, 0), R.id.list_nomeregolazione, R.id.list_set));

        DettagliRegolazione details = tapRow(regulations, R.id.listaregolazionisetting, 0, R.id.touch_regolazione);
        click(details, R.id.modificaregolazione);
        ModificaRegolazione edit = next(details);
        assertEquals("Forcella 0 0 0", texts(edit, R.id.nomeregolazione, R.id.regmin, R.id.regmax, R.id.regset));
        // The arguments are name, min, max, set and note, as the details check below maps them:
        // min 0, max 20, set 12.
        fillRegulation(edit, "Forcella", "0", "20", "12", "Click");
        List<RegolazioniSetting> mine = dbrs.regolazioniSettingDao().loadAllRegolazioniSettingById(1);
        // There is still one regulation with the same id, now set to 12, so the edit updated it in
        // place.
        assertEquals(join(1, added.getId(), 12), join(mine.size(), mine.get(0).getId(), mine.get(0).getSet_setting()));
        assertEquals("Forcella 12", texts(row(regulations, R.id.listaregolazionisetting, 0), R.id.list_nomeregolazione, R.id.list_set));
        details = tapRow(regulations, R.id.listaregolazionisetting, 0, R.id.touch_regolazione);
        assertEquals("Forcella 12 0 20 Click", texts(details, R.id.textnomeregolazione, R.id.textset,
                R.id.barmin_label, R.id.barmax_label, R.id.textnoteregolazione));

        // Deleting asks for confirmation first; the positive answer removes the regulation from
        // both the table and the list.
        click(details, R.id.eliminaregolazione);
        assertTrue(dialogShows(details.getString(R.string.conferma_regolazione)));
        answer(BUTTON_POSITIVE);
        assertTrue(dbrs.regolazioniSettingDao().loadAllRegolazioniSettingById(1).isEmpty());
        assertEquals(0, rows(regulations, R.id.listaregolazionisetting));

        // This regulation is inserted straight into the table under session 1, so deleting the
        // session must remove it too.
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(31, "Ritorno", "0", "20", "5", "", 1));
        shadowOf(regulations).clickMenuItem(R.id.elimina_menulistaregsetting);
        assertTrue(dialogShows(regulations.getString(R.string.conferma_motosetting)));
        answer(BUTTON_POSITIVE);
        assertTrue(regulations.isFinishing());
        // Only session 2 is left, and its empty note gives the trailing space. Of the regulations
        // only 30, which belongs to session 2, remains.
        assertEquals("[2 Gara Ottobiano 10/3/2024 ]", sessions());
        List<RegolazioniSetting> left = dbrs.regolazioniSettingDao().getAll();
        assertEquals("1 30", join(left.size(), left.get(0).getId()));
        assertEquals(1, rows(list, R.id.listamotosetting));
    }
}
