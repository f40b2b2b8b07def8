/*
 * Activity that mirrors the Firebase Realtime Database track tree into a RecyclerView. A value
 * listener walks the snapshot three levels deep, refills the static pistes list and tells the
 * adapter to redraw. The adapter later calls sendObject with a row position to open DettagliPista
 * for that entry. The add button opens ModificaPista, and the menu opens InfoApp or Contact.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tracks of the shared tree Piste / Italia / region / province / id, refreshed on every
 * change. Only the administrator gets the add button.
 */
public class ListaPiste extends AppCompatActivity {

    /**
     * Static so that the static sendObject can index it. onCreate swaps in a fresh list, which the
     * adapter and the listener then share.
     */
    private static List<Piste> pistes = new ArrayList<>();
    private RecyclerViewAdapterPiste adapterPiste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_piste);

        Toolbar toolbar = findViewById(R.id.toolbar_lista_piste);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView listapiste = findViewById(R.id.listapiste);
        listapiste.setLayoutManager(new LinearLayoutManager(this));
        pistes = new ArrayList<>();
        adapterPiste = new RecyclerViewAdapterPiste(pistes, this);
        listapiste.setAdapter(adapterPiste);

        // addValueEventListener delivers the current data once, then again on every change below
        // Italia.
        FirebaseDatabase.getInstance().getReference().child("Piste").child("Italia").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared first, so each delivery replaces it instead of appending.
                // Only third-level children become Piste: a node at Italia/region/province/id
                // yields one entry, while a value sitting directly under a region or province has
                // no children and adds nothing.
                pistes.clear();
                for (DataSnapshot regione : dataSnapshot.getChildren()) {
                    for (DataSnapshot provincia : regione.getChildren()) {
                        for (DataSnapshot pista : provincia.getChildren()) {
                            pistes.add(pista.getValue(Piste.class));
                        }
                    }
                }
                // Redraws the whole list, since any row may have changed, moved or gone.
                adapterPiste.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Same administrator check as DettagliPista.
        FirebaseAuth userAuth = FirebaseAuth.getInstance();
        FloatingActionButton addPista = findViewById(R.id.add_pista_lista);
        // getUid is null when nobody is signed in, so it is checked before equals. The button is
        // only ever made visible here, never hidden.
        if (userAuth.getUid() != null && userAuth.getUid().equals("OLTv7eh4HcfwJYyXywR0OBzjHHp2")) {
            addPista.setVisibility(View.VISIBLE);
        }
        addPista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ModificaPista.getModificaPistaIntent(ListaPiste.this, 'a'));
            }
        });
    }

    public static void sendObject(Context context, int position) {
        // position must index the list as last filled. A position kept from before a shorter
        // refresh throws IndexOutOfBoundsException.
        context.startActivity(DettagliPista.getDettagliPistaIntent(context, pistes.get(position)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_piste, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Ids that match none of these checks fall through to super.
        if (id == R.id.informazioni_listapistemenu) {
            startActivity(new Intent(this, InfoApp.class));
            return true;
        }
        if (id == R.id.contact_listapistemenu) {
            startActivity(new Intent(this, Contact.class));
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
