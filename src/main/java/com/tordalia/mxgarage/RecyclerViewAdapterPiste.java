/*
 * Binds each Piste to a row showing its name, its discipline and a two-letter province code
 * derived from its province name, and passes a tapped row's position to ListaPiste.sendObject.
 * checkProv works out the code but writes it into the static field sigla instead of returning it.
 * onBindViewHolder clears sigla, calls checkProv, then reads sigla into the row, so those three
 * steps must stay together and in that order.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapterPiste extends RecyclerView.Adapter<RecyclerViewAdapterPiste.MyViewHolder> {

    /**
     * Static, so one value is shared by every adapter instance. It is only a scratch slot between
     * checkProv and the setText that follows it, on the thread that binds rows.
     */
    private static String sigla;
    private List<Piste> pistes;
    private Context context;

    /**
     * Stores the caller's list itself rather than a copy, so getItemCount and onBindViewHolder see
     * later changes to it.
     */
    public RecyclerViewAdapterPiste(List<Piste> pistes, Context context) {
        this.pistes = pistes;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent's context gives the row the parent's theme. attachToRoot is
        // false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_piste, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position is the index into pistes at bind time, and the click listener below also
        // captures it.
        Piste pista = pistes.get(position);

        // Must run before sigla is read, because it refreshes the shared static that is displayed
        // just below; a name that matches no entry leaves it empty.
        sigla = "";
        checkProv(pista.getProvincia_pista());
        holder.nomePista.setText(pista.getNome_pista());
        holder.disciplinaPista.setText(pista.getDisciplina_pista());
        // Shows whatever checkProv left in sigla.
        holder.sigla_provincia.setText(sigla);

        // Each bind of a recycled holder replaces the previous listener, so a tap always reports
        // the position from the latest bind.
        holder.touch_piste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time along with the stored context.
                // notifyItemChanged then rebinds the row at its current adapter position.
                ListaPiste.sendObject(context, position);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {

        // The row count is the list size, so an empty list shows no rows and onBindViewHolder is
        // never called.
        return pistes.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding needs no further findViewById
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView nomePista;
        private TextView disciplinaPista;
        private ConstraintLayout touch_piste;
        private TextView sigla_provincia;

        public MyViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in layout_row_piste, which onCreateViewHolder inflates. A
            // missing id leaves the field null, and binding then fails on it.
            nomePista = itemView.findViewById(R.id.nome_pista_list);
            disciplinaPista = itemView.findViewById(R.id.disciplina_list);
            touch_piste = itemView.findViewById(R.id.touch_piste);
            sigla_provincia = itemView.findViewById(R.id.provincia_pista_list);

        }
    }

    /**
     * Sets sigla to the code for an exact, case-sensitive match on provincia; for example,
     * "Torino" gives "TO" and "Reggio Emilia" gives "RE". Every comparison runs because there is
     * no else, but all the names are distinct, so at most one assignment happens. A name that
     * matches nothing, such as "torino" or "Torino " with a trailing space, leaves sigla
     * untouched, and onBindViewHolder has already set it to the empty string. A null provincia
     * throws NullPointerException at the first equals call.
     */
    private void checkProv(String provincia){
        if(provincia.equals("Aosta")){sigla = "AO";};
        if(provincia.equals("Alessandria")){sigla = "AL";};
        if(provincia.equals("Asti")){sigla = "AT";};
        if(provincia.equals("Biella")){sigla = "BI";};
        if(provincia.equals("Cuneo")){sigla = "CN";};
        if(provincia.equals("Novara")){sigla = "NO";};
        if(provincia.equals("Torino")){sigla = "TO";};
        if(provincia.equals("Verbano-Cusio-Ossola")){sigla = "VB";};
        if(provincia.equals("Vercelli")){sigla = "VC";};
        if(provincia.equals("Genova")){sigla = "GE";};
        if(provincia.equals("Imperia")){sigla = "IM";};
        if(provincia.equals("La Spezia")){sigla = "SP";};
        if(provincia.equals("Savona")){sigla = "SV";};
        if(provincia.equals("Bergamo")){sigla = "BG";};
        if(provincia.equals("Brescia")){sigla = "BS";};
        if(provincia.equals("Como")){sigla = "CO";};
        if(provincia.equals("Cremona")){sigla = "CR";};
        if(provincia.equals("Lecco")){sigla = "LC";};
        if(provincia.equals("Lodi")){sigla = "LO";};
        if(provincia.equals("Mantova")){sigla = "MN";};
        if(provincia.equals("Milano")){sigla = "MI";};
        if(provincia.equals("Monza-Brianza")){sigla = "MB";};
        if(provincia.equals("Pavia")){sigla = "PV";};
        if(provincia.equals("Sondrio")){sigla = "SO";};
        if(provincia.equals("Varese")){sigla = "VA";};
        if(provincia.equals("Bolzano")){sigla = "BZ";};
        if(provincia.equals("Trento")){sigla = "TN";};
        if(provincia.equals("Belluno")){sigla = "BL";};
        if(provincia.equals("Padova")){sigla = "PD";};
        if(provincia.equals("Rovigo")){sigla = "RO";};
        if(provincia.equals("Treviso")){sigla = "TV";};
        if(provincia.equals("Venezia")){sigla = "VE";};
        if(provincia.equals("Verona")){sigla = "VR";};
        if(provincia.equals("Vicenza")){sigla = "VI";};
        if(provincia.equals("Gorizia")){sigla = "GO";};
        if(provincia.equals("Pordenone")){sigla = "PN";};
        if(provincia.equals("Trieste")){sigla = "TS";};
        if(provincia.equals("Udine")){sigla = "UD";};
        if(provincia.equals("Bologna")){sigla = "BO";};
        if(provincia.equals("Ferrara")){sigla = "FE";};
        if(provincia.equals("Forli-Cesena")){sigla = "FC";};
        if(provincia.equals("Modena")){sigla = "MO";};
        if(provincia.equals("Parma")){sigla = "PR";};
        if(provincia.equals("Piacenza")){sigla = "PC";};
        if(provincia.equals("Ravenna")){sigla = "RA";};
        if(provincia.equals("Reggio Emilia")){sigla = "RE";};
        if(provincia.equals("Rimini")){sigla = "RN";};
        if(provincia.equals("Arezzo")){sigla = "AR";};
        if(provincia.equals("Firenze")){sigla = "FI";};
        if(provincia.equals("Grosseto")){sigla = "GR";};
        if(provincia.equals("Livorno")){sigla = "LI";};
        if(provincia.equals("Lucca")){sigla = "LU";};
        if(provincia.equals("Massa-Carrara")){sigla = "MS";};
        if(provincia.equals("Pisa")){sigla = "PI";};
        if(provincia.equals("Pistoia")){sigla = "PT";};
        if(provincia.equals("Prato")){sigla = "PO";};
        if(provincia.equals("Siena")){sigla = "SI";};
        if(provincia.equals("Perugia")){sigla = "PG";};
        if(provincia.equals("Terni")){sigla = "TR";};
        if(provincia.equals("Ancona")){sigla = "AN";};
        if(provincia.equals("Ascoli Piceno")){sigla = "AP";};
        if(provincia.equals("Fermo")){sigla = "FM";};
        if(provincia.equals("Macerata")){sigla = "MC";};
        if(provincia.equals("Pesaro-Urbino")){sigla = "PU";};
        if(provincia.equals("Frosinone")){sigla = "FR";};
        if(provincia.equals("Latina")){sigla = "LT";};
        if(provincia.equals("Rieti")){sigla = "RI";};
        if(provincia.equals("Roma")){sigla = "RM";};
        if(provincia.equals("Viterbo")){sigla = "VT";};
        if(provincia.equals("Chieti")){sigla = "CH";};
        if(provincia.equals("L'Aquila")){sigla = "AQ";};
        if(provincia.equals("Pescara")){sigla = "PE";};
        if(provincia.equals("Teramo")){sigla = "TE";};
        if(provincia.equals("Campobasso")){sigla = "CB";};
        if(provincia.equals("Isernia")){sigla = "IS";};
        if(provincia.equals("Avellino")){sigla = "AV";};
        if(provincia.equals("Benevento")){sigla = "BN";};
        if(provincia.equals("Caserta")){sigla = "CE";};
        if(provincia.equals("Napoli")){sigla = "NA";};
        if(provincia.equals("Salerno")){sigla = "SA";};
        if(provincia.equals("Bari")){sigla = "BA";};
        if(provincia.equals("Barletta-Andria-Trani")){sigla = "BT";};
        if(provincia.equals("Brindisi")){sigla = "BR";};
        if(provincia.equals("Foggia")){sigla = "FG";};
        if(provincia.equals("Lecce")){sigla = "LE";};
        if(provincia.equals("Taranto")){sigla = "TA";};
        if(provincia.equals("Matera")){sigla = "MT";};
        if(provincia.equals("Potenza")){sigla = "PZ";};
        if(provincia.equals("Catanzaro")){sigla = "CZ";};
        if(provincia.equals("Cosenza")){sigla = "CS";};
        if(provincia.equals("Crotone")){sigla = "KR";};
        if(provincia.equals("Reggio Calabria")){sigla = "RC";};
        if(provincia.equals("Vibo Valentia")){sigla = "VV";};
        if(provincia.equals("Agrigento")){sigla = "AG";};
        if(provincia.equals("Caltanissetta")){sigla = "CL";};
        if(provincia.equals("Catania")){sigla = "CT";};
        if(provincia.equals("Enna")){sigla = "EN";};
        if(provincia.equals("Messina")){sigla = "ME";};
        if(provincia.equals("Palermo")){sigla = "PA";};
        if(provincia.equals("Ragusa")){sigla = "RG";};
        if(provincia.equals("Siracusa")){sigla = "SR";};
        if(provincia.equals("Trapani")){sigla = "TP";};
        if(provincia.equals("Cagliari")){sigla = "CA";};
        if(provincia.equals("Nuoro")){sigla = "NU";};
        if(provincia.equals("Oristano")){sigla = "OR";};
        if(provincia.equals("Sassari")){sigla = "SS";};
        // Last entry. A new province needs another line of the same form, with a name distinct
        // from every other so that at most one line still matches.
        if(provincia.equals("Sud Sardegna")){sigla = "SU";};

    }
}
