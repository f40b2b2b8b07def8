/*
 * Exercises the track list, detail and edit screens against the Firebase Realtime Database tree
 * under Piste/Italia, where each track sits at region/province/id. Tests write tracks with store,
 * read them back with stored or node, and sign in through signInAs. Each screen change is followed
 * by building the started activity from its intent. They check that add, edit and delete show for
 * the ADMIN uid and stay hidden in the other cases tried, and that the list follows changes to the
 * tree. They also check that details offer map and web actions only with that data, and that an
 * edit keeps the votes and moves a track whose province changed.
 */
package com.tordalia.mxgarage;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TracksTest extends AppTest {

    /**
     * Uid passed to signInAs in the administrator tests; with it the add, edit and delete controls
     * are expected to be visible.
     */
    private static final String ADMIN = "OLTv7eh4HcfwJYyXywR0OBzjHHp2";

    /**
     * Fixes the fields these tests do not vary: locality Pietole, licence FMI, discipline
     * Motocross and zero for both vote fields. lat is passed for both coordinates, so a track
     * built with 45.1 opens the map at geo:?q=45.1,45.1.
     */
    private static Piste track(int id, String nome, String regione, String provincia, String lat, String web, String contatti) {
        return new Piste(id, nome, regione, provincia, "Pietole", lat, lat, web, "FMI", "Motocross", contatti, 0, 0);
    }

    /**
     * Writes the track at Piste/Italia/<region>/<province>/<id>, the path the screens are expected
     * to read and write.
     */
    private static void store(Piste piste) {
        FirebaseDatabase.getInstance().getReference().child("Piste/Italia").child(piste.getRegione_pista())
                .child(piste.getProvincia_pista()).child(String.valueOf(piste.getId_pista())).setValue(piste);
    }

    /** The one track stored under a region and province of the tree. */
    private static Piste stored(String regioneProvincia) {
        // Takes the first child in iteration order; with no child under the path, next() throws
        // NoSuchElementException.
        return node("Piste/Italia/" + regioneProvincia).getChildren().iterator().next().getValue(Piste.class);
    }

    @Test
    public void listShowsTheTracksOfTheTreeAndHidesAddFromUsers() throws Exception {
        // Signed in as a user other than ADMIN, so the list starts empty and the add button is
        // gone.
        signInAs("rider1", "rider@example.com");
        ListaPiste list = Robolectric.setupActivity(ListaPiste.class);
        idle();
        assertEquals(0, rows(list, R.id.listapiste));
        assertEquals(View.GONE, list.findViewById(R.id.add_pista_lista).getVisibility());

        // The tracks are stored after the list is open, so the two rows show the list follows
        // changes to the tree. The province Mantova is shown as MN.
        store(track(1, "Crossodromo Tazio Nuvolari", "Lombardia", "Mantova", "45.1", "", ""));
        store(track(2, "Maggiora Park", "Piemonte", "Novara", "", "", ""));
        idle();
        assertEquals(2, rows(list, R.id.listapiste));
        View first = row(list, R.id.listapiste, 0);
        assertEquals("Crossodromo Tazio Nuvolari", ((TextView) first.findViewById(R.id.nome_pista_list)).getText().toString());
        assertEquals("Motocross", ((TextView) first.findViewById(R.id.disciplina_list)).getText().toString());
        assertEquals("MN", ((TextView) first.findViewById(R.id.provincia_pista_list)).getText().toString());

        // Tapping a row starts the detail screen for that track.
        first.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DettagliPista.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void detailsShowTheTrackAndOfferMapAndWebOnlyWithData() {
        Piste full = track(1, "Tazio Nuvolari", "Lombardia", "Mantova", "45.1", "www.example.com/pista", "");
        DettagliPista details = Robolectric.buildActivity(DettagliPista.class, DettagliPista.getDettagliPistaIntent(
                RuntimeEnvironment.getApplication(), full)).setup().get();
        // The location joins locality, province and region, and empty contacts show N.A.; edit and
        // delete stay hidden here.
        assertEquals("Pietole, Mantova - Lombardia", text(details, R.id.localita_pista_edit));
        assertEquals("N.A.", text(details, R.id.contatti_pista_edit));
        assertEquals("FMI Motocross", text(details, R.id.licenze_pista_edit) + " " + text(details, R.id.disciplina_pista_edit));
        assertEquals(View.GONE, details.findViewById(R.id.modificapista).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.eliminapista).getVisibility());

        click(details, R.id.posizionepista);
        assertEquals("geo:?q=45.1,45.1", shadowOf(details).getNextStartedActivity().getData().toString());
        click(details, R.id.facebookpista);
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://www.example.com/pista", web.getAction() + " " + web.getData());
        click(details, R.id.contact_edit);
        assertEquals(Contact.class.getName(), nextStarted(details));

        DettagliPista bare = Robolectric.buildActivity(DettagliPista.class, DettagliPista.getDettagliPistaIntent(
                RuntimeEnvironment.getApplication(), track(2, "Pista", "Lazio", "Roma", "", "", "333"))).setup().get();
        // Without coordinates or a web address the map and web buttons are gone, and non-empty
        // contacts are shown as stored.
        assertEquals("333", text(bare, R.id.contatti_pista_edit));
        assertEquals(View.GONE, bare.findViewById(R.id.posizionepista).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.facebookpista).getVisibility());
    }

    @Test
    public void administratorAddsEditsAndDeletesTracks() throws Exception {
        signInAs(ADMIN, "admin@example.com");
        ListaPiste list = Robolectric.setupActivity(ListaPiste.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_pista_lista).getVisibility());
        click(list, R.id.add_pista_lista);
        ModificaPista add = Robolectric.buildActivity(ModificaPista.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Spinner regione = add.findViewById(R.id.regione_pista_add);
        // Index 3 of the region spinner is Lombardia, the region the saved track is later read
        // from. After the looper runs, the province spinner shows Bergamo.
        regione.setSelection(3);
        idle();
        Spinner provincia = add.findViewById(R.id.provincia_pista_add);
        assertEquals("Bergamo", provincia.getSelectedItem().toString());
        // Index 6 is Mantova, the province the track is then stored under.
        provincia.setSelection(6);
        idle();
        ((EditText) add.findViewById(R.id.nome_pista_add)).setText("Tazio Nuvolari");
        // Only the name is typed. Saving writes the track into the tree, and the list still open
        // behind shows it.
        click(add, R.id.add_pista);
        idle();
        assertEquals(1, rows(list, R.id.listapiste));
        assertEquals("Tazio Nuvolari", stored("Lombardia/Mantova").getNome_pista());

        row(list, R.id.listapiste, 0).performClick();
        DettagliPista details = Robolectric.buildActivity(DettagliPista.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.modificapista).getVisibility());
        click(details, R.id.modificapista);
        ModificaPista edit = Robolectric.buildActivity(ModificaPista.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The looper is drained twice before the spinners are read, and they are then expected to
        // show the track's region and province.
        idle();
        idle();
        assertEquals("Lombardia Mantova", ((Spinner) edit.findViewById(R.id.regione_pista_add)).getSelectedItem()
                + " " + ((Spinner) edit.findViewById(R.id.provincia_pista_add)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.nome_pista_add)).setText("Tazio Nuvolari Mantova");
        // Saving the edit replaces the track: the list still has one row, and both the row and the
        // tree hold the new name.
        click(edit, R.id.add_pista);
        idle();
        assertEquals(1, rows(list, R.id.listapiste));
        assertEquals("Tazio Nuvolari Mantova", ((TextView) row(list, R.id.listapiste, 0).findViewById(R.id.nome_pista_list)).getText().toString());
        assertEquals("Tazio Nuvolari Mantova", stored("Lombardia/Mantova").getNome_pista());

        row(list, R.id.listapiste, 0).performClick();
        details = Robolectric.buildActivity(DettagliPista.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Deleting asks for confirmation. After the positive answer the list is empty and nothing
        // is left under Lombardia, not even an empty province node.
        click(details, R.id.eliminapista);
        answer(BUTTON_POSITIVE);
        assertEquals(0, rows(list, R.id.listapiste));
        assertNull(node("Piste/Italia/Lombardia").getValue(Object.class));
    }

    @Test
    public void anEditKeepsTheVotesAndMovesTheTrackToItsNewProvince() throws Exception {
        signInAs(ADMIN, "admin@example.com");
        // Seeded with 12 votes averaging 4.5, so the test can show that an edit keeps them.
        store(new Piste(7, "Tazio Nuvolari", "Lombardia", "Mantova", "Pietole", "", "", "", "FMI", "Motocross", "", 12, 4.5f));
        ListaPiste list = Robolectric.setupActivity(ListaPiste.class);
        row(list, R.id.listapiste, 0).performClick();
        DettagliPista details = Robolectric.buildActivity(DettagliPista.class, shadowOf(list).getNextStartedActivity()).setup().get();
        click(details, R.id.modificapista);
        ModificaPista edit = Robolectric.buildActivity(ModificaPista.class, shadowOf(details).getNextStartedActivity()).setup().get();
        idle();
        idle();
        ((Spinner) edit.findViewById(R.id.provincia_pista_add)).setSelection(0);
        idle();
        // After saving, the Mantova node is gone and the track, with its votes, sits under
        // Bergamo, still as a single list row.
        click(edit, R.id.add_pista);
        idle();
        assertNull(node("Piste/Italia/Lombardia/Mantova").getValue(Object.class));
        Piste moved = stored("Lombardia/Bergamo");
        assertEquals("Tazio Nuvolari 12 4.5", moved.getNome_pista() + " " + moved.getNumero_voti() + " " + moved.getMedia_voti());
        assertEquals(1, rows(list, R.id.listapiste));
    }
}
