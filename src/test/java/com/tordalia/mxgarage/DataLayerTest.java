/*
 * Checks the Room databases through their DAOs, called directly on the test thread. Rows survive
 * closing and reopening the files. Queries filter by side and by owner id. Update calls overwrite
 * a stored id and add an unknown one. The first-use flag reads false until it is stored. Delete
 * removes one row by key, and deleteAll removes every row. Each test opens the files by name
 * through AppTest.open, and several tests reuse the same files.
 */
package com.tordalia.mxgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.RoomDatabase;

import com.tordalia.mxgarage.Database.ComponenteDatabase;
import com.tordalia.mxgarage.Database.FirstUseDatabase;
import com.tordalia.mxgarage.Database.MotoDatabase;
import com.tordalia.mxgarage.Database.MotoSettingDatabase;
import com.tordalia.mxgarage.Database.PsagDatabase;
import com.tordalia.mxgarage.Database.RegolazioniDatabase;
import com.tordalia.mxgarage.Database.RegolazioniSettingDatabase;

import org.junit.Test;

public class DataLayerTest extends AppTest {

    @Test
    public void eachDatabaseKeepsWhatIsWrittenAcrossReopen() {
        MotoDatabase dbm = open(MotoDatabase.class, "moto_database");
        dbm.motoDao().insertNew(new Moto("KX", "10", 1, "ore"));
        ComponenteDatabase dbc = open(ComponenteDatabase.class, "componente_database");
        dbc.componenteDao().insertNew(new Componente(1, "Olio", "20", "5", "n", 1));
        RegolazioniDatabase dbr = open(RegolazioniDatabase.class, "regolazioni_database");
        dbr.regolazioniDao().insertNew(new Regolazioni(1, "Forcella", "0", "24", "10", "n", 1));
        MotoSettingDatabase dbms = open(MotoSettingDatabase.class, "database_moto_setting");
        dbms.motoSettingDao().insertNew(new MotoSetting("KX", "Mantova", "01/01/2020", "n", 1));
        RegolazioniSettingDatabase dbrs = open(RegolazioniSettingDatabase.class, "regolazioni_setting_database");
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(1, "Forcella", "0", "24", "12", "n", 1));
        PsagDatabase dbsag = open(PsagDatabase.class, "database_parametri_sag");
        dbsag.psagDao().insertNew(new Psag(1, "Motocross", "posteriore", "sag_statico", 30, 35));
        FirstUseDatabase fudb = open(FirstUseDatabase.class, "firstuse_database");
        fudb.firstUseDao().insert(new FirstUse(true, 1));
        // All seven are closed before reopening, so the reads below come from new instances over
        // the same files rather than from an open connection.
        for (RoomDatabase db : new RoomDatabase[]{dbm, dbc, dbr, dbms, dbrs, dbsag, fudb}) {
            db.close();
        }

        // Each table holds only the one row written above, so get(0) is that row.
        assertEquals("KX", open(MotoDatabase.class, "moto_database").motoDao().getAll().get(0).getNomemoto());
        assertEquals("Olio", open(ComponenteDatabase.class, "componente_database").componenteDao().getAll().get(0).getNomecomponente());
        assertEquals("10", open(RegolazioniDatabase.class, "regolazioni_database").regolazioniDao().getAll().get(0).getSet());
        assertEquals("Mantova", open(MotoSettingDatabase.class, "database_moto_setting").motoSettingDao().getAll().get(0).getLuogo_motosetting());
        assertEquals("12", open(RegolazioniSettingDatabase.class, "regolazioni_setting_database").regolazioniSettingDao().getAll().get(0).getSet_setting());
        Psag psag = open(PsagDatabase.class, "database_parametri_sag").psagDao().getAll().get(0);
        // Joins name, side, type, min and max, so one assertion checks the five non-id fields
        // written.
        assertEquals("Motocross posteriore sag_statico 30 35",
                psag.getNome_parametro() + " " + psag.getSide() + " " + psag.getType() + " " + psag.getMin() + " " + psag.getMax());
        assertTrue(open(FirstUseDatabase.class, "firstuse_database").firstUseDao().getStato(1));
    }

    @Test
    public void getAllBySideReturnsOneSideOnly() {
        PsagDatabase db = open(PsagDatabase.class, "database_parametri_sag");
        // Two of the three rows are anteriore, so that side returns 2 rows and posteriore returns
        // only the row with id 1.
        db.psagDao().insertNew(new Psag(1, "MX", "posteriore", "sag_statico", 30, 35),
                new Psag(2, "MX", "anteriore", "sag_statico", 25, 30),
                new Psag(3, "MX", "anteriore", "sag_dinamico", 45, 55));
        assertEquals(2, db.psagDao().getAllBySide("anteriore").size());
        // getAllBySide returns whole rows, so the posteriore row still carries its id 1.
        assertEquals(1, db.psagDao().getAllBySide("posteriore").get(0).getId());
    }

    @Test
    public void updatesReplaceTheSameIdAndInsertAnUnknownOne() {
        MotoDatabase dbm = open(MotoDatabase.class, "moto_database");
        dbm.motoDao().insertNew(new Moto("A", "1", 1, "ore"));
        // Each update call gets two entities. Id 1 exists and is overwritten with B, while id 7 is
        // unknown and gets inserted, so the table ends with 2 rows, not 1 or 3. The same pattern
        // repeats for the other five DAOs below.
        dbm.motoDao().updateMoto(new Moto("B", "2", 1, "km"), new Moto("C", "0", 7, "ore"));
        assertEquals(2, dbm.motoDao().getAll().size());
        // Reading B at get(0) relies on getAll listing id 1 before id 7.
        assertEquals("B", dbm.motoDao().getAll().get(0).getNomemoto());

        ComponenteDatabase dbc = open(ComponenteDatabase.class, "componente_database");
        dbc.componenteDao().insertNew(new Componente(1, "A", "20", "5", "", 1));
        dbc.componenteDao().updateComponente(new Componente(1, "B", "20", "5", "", 1), new Componente(7, "C", "1", "1", "", 1));
        assertEquals(2, dbc.componenteDao().getAll().size());
        assertEquals("B", dbc.componenteDao().getAll().get(0).getNomecomponente());

        RegolazioniDatabase dbr = open(RegolazioniDatabase.class, "regolazioni_database");
        dbr.regolazioniDao().insertNew(new Regolazioni(1, "A", "0", "24", "10", "", 1));
        dbr.regolazioniDao().updateRegolazione(new Regolazioni(1, "B", "0", "24", "10", "", 1), new Regolazioni(7, "C", "0", "1", "1", "", 1));
        assertEquals(2, dbr.regolazioniDao().getAll().size());
        assertEquals("B", dbr.regolazioniDao().getAll().get(0).getNomeregolazione());

        MotoSettingDatabase dbms = open(MotoSettingDatabase.class, "database_moto_setting");
        dbms.motoSettingDao().insertNew(new MotoSetting("A", "X", "d", "", 1));
        dbms.motoSettingDao().updateMotoSetting(new MotoSetting("B", "X", "d", "", 1), new MotoSetting("C", "Y", "d", "", 7));
        assertEquals(2, dbms.motoSettingDao().getAll().size());
        assertEquals("B", dbms.motoSettingDao().getAll().get(0).getNome_motosetting());

        RegolazioniSettingDatabase dbrs = open(RegolazioniSettingDatabase.class, "regolazioni_setting_database");
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(1, "A", "0", "24", "12", "", 1));
        dbrs.regolazioniSettingDao().updateRegolazioneSetting(new RegolazioniSetting(1, "B", "0", "24", "12", "", 1),
                new RegolazioniSetting(7, "C", "0", "1", "1", "", 1));
        assertEquals(2, dbrs.regolazioniSettingDao().getAll().size());
        assertEquals("B", dbrs.regolazioniSettingDao().getAll().get(0).getNomeregolazione_setting());

        PsagDatabase dbsag = open(PsagDatabase.class, "database_parametri_sag");
        dbsag.psagDao().insertNew(new Psag(1, "A", "anteriore", "sag_statico", 1, 2));
        dbsag.psagDao().updatePsag(new Psag(1, "B", "anteriore", "sag_statico", 1, 2), new Psag(7, "C", "anteriore", "sag_dinamico", 3, 4));
        assertEquals(2, dbsag.psagDao().getAll().size());
        assertEquals("B", dbsag.psagDao().getAll().get(0).getNome_parametro());
    }

    @Test
    public void getStatoIsFalseUntilStored() {
        FirstUseDatabase db = open(FirstUseDatabase.class, "firstuse_database");
        // An id with no stored row reads as false rather than failing.
        assertFalse(db.firstUseDao().getStato(2));
        db.firstUseDao().insert(new FirstUse(true, 2));
        assertTrue(db.firstUseDao().getStato(2));
        // Flags are kept per id: storing one for 2 leaves id 1 false.
        assertFalse(db.firstUseDao().getStato(1));
    }

    @Test
    public void loadByIdKeepsOnlyThatOwnersRows() {
        ComponenteDatabase dbc = open(ComponenteDatabase.class, "componente_database");
        // The last constructor argument is the owner id, so A belongs to 1 and B to 2, and each
        // load must return only the asked owner's rows.
        dbc.componenteDao().insertNew(new Componente(1, "A", "1", "1", "", 1), new Componente(2, "B", "1", "1", "", 2));
        assertEquals("B", dbc.componenteDao().loadAllComponenteById(2).get(0).getNomecomponente());
        // A size of 1 shows that owner 1's row is left out.
        assertEquals(1, dbc.componenteDao().loadAllComponenteById(2).size());

        RegolazioniDatabase dbr = open(RegolazioniDatabase.class, "regolazioni_database");
        dbr.regolazioniDao().insertNew(new Regolazioni(1, "A", "0", "1", "1", "", 1), new Regolazioni(2, "B", "0", "1", "1", "", 2));
        assertEquals(1, dbr.regolazioniDao().loadAllRegolazioniById(1).size());
        assertEquals("A", dbr.regolazioniDao().loadAllRegolazioniById(1).get(0).getNomeregolazione());

        RegolazioniSettingDatabase dbrs = open(RegolazioniSettingDatabase.class, "regolazioni_setting_database");
        dbrs.regolazioniSettingDao().insertNew(new RegolazioniSetting(1, "A", "0", "1", "1", "", 1), new RegolazioniSetting(2, "B", "0", "1", "1", "", 2));
        assertEquals(1, dbrs.regolazioniSettingDao().loadAllRegolazioniSettingById(2).size());
        assertEquals("B", dbrs.regolazioniSettingDao().loadAllRegolazioniSettingById(2).get(0).getNomeregolazione_setting());
    }

    @Test
    public void deleteAllEmptiesAndDeleteRemovesOneRow() {
        MotoDatabase dbm = open(MotoDatabase.class, "moto_database");
        dbm.motoDao().insertNew(new Moto("A", "1", 1, "ore"), new Moto("B", "1", 2, "ore"));
        // A newly built Moto with id 1 removes the stored row with that id, and the row with id 2
        // stays.
        dbm.motoDao().delete(new Moto("A", "1", 1, "ore"));
        assertEquals(1, dbm.motoDao().getAll().size());
        // deleteAll removes every remaining row, leaving getAll empty rather than null.
        dbm.motoDao().deleteAll();
        assertTrue(dbm.motoDao().getAll().isEmpty());

        PsagDatabase dbsag = open(PsagDatabase.class, "database_parametri_sag");
        dbsag.psagDao().insertNew(new Psag(1, "A", "anteriore", "sag_statico", 1, 2));
        dbsag.psagDao().deleteAll();
        assertTrue(dbsag.psagDao().getAll().isEmpty());
    }
}
