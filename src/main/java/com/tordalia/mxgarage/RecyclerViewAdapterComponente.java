/*
 * Lists components with each one's name, hour limit and hours used, plus a colour band that warns
 * as use nears the limit. Hours used are the moto's total from ListaComponenti minus the hours
 * recorded on the component; tapping a row hands its bound position to ListaComponenti.sendObject.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapterComponente extends RecyclerView.Adapter<RecyclerViewAdapterComponente.MyViewHolder> {

    /**
     * Backing list held by reference; the adapter reads it but never changes it.
     */
    private List<Componente> componentes;
    private Context context;
    public static int positionpass;
    public static Context contextpass;

    public RecyclerViewAdapterComponente(List<Componente> componentes, Context context) {
        this.componentes = componentes;
        this.context = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout visualallert;
        private TextView list_nomecomponente;
        private TextView list_oreattuali;
        private TextView list_orelimite;
        private ConstraintLayout touch_componente;

        public MyViewHolder(View itemView) {
            super(itemView);

            visualallert = itemView.findViewById(R.id.visualallert);
            list_nomecomponente = itemView.findViewById(R.id.list_nomecomponente);
            list_oreattuali = itemView.findViewById(R.id.list_oreattuali);
            list_orelimite = itemView.findViewById(R.id.list_orelimite);
            touch_componente = itemView.findViewById(R.id.touch_componente);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_componente, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int positionc) {
        // All three values are text parsed with Float.parseFloat, so an empty or non-numeric entry
        // throws NumberFormatException while the row binds.
        Componente componente = componentes.get(positionc);
        holder.list_nomecomponente.setText(componente.getNomecomponente());
        holder.list_orelimite.setText(componente.getOrelimite());
        String oreregistrate = componente.getOreregistrate();
        String orettotali = ListaComponenti.getOreMoto();
        String orelimite = componente.getOrelimite();
        float fmoto = Float.parseFloat(orettotali);
        float fregistrate = Float.parseFloat(oreregistrate);
        float flimite = Float.parseFloat(orelimite);
        // Example: moto at 50 and component recorded at 35 gives 15 hours since the component was
        // logged.
        float oreattuali = fmoto - fregistrate;
        // One decimal in the default locale, so 15 prints as 15.0 or 15,0 depending on the device.
        holder.list_oreattuali.setText(String.format("%.1f", oreattuali));
        // The three bands are disjoint: below 70% of the limit, from 70% up to 90%, and 90% or
        // more; with a limit of 20 the cut points are 14 and 18, so 15 lands in the middle band.
        if (oreattuali < allertVerde(flimite)) {
            holder.visualallert.setBackgroundColor(Color.parseColor("#4CAF50"));
        }
        if (oreattuali >= allertVerde(flimite) && oreattuali < allertGiallo(flimite))
            holder.visualallert.setBackgroundColor(Color.parseColor("#FFEB3B"));
        if (oreattuali >= allertGiallo(flimite)) {
            holder.visualallert.setBackgroundColor(Color.parseColor("#F44336"));
        }
        holder.touch_componente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // positionc is the position at bind time; notifyItemChanged then rebinds the row
                // at its current adapter position.
                ListaComponenti.sendObject(context, positionc);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    public static int getPosition() {
        return positionpass;
    }

    public static Context getContextpass() {
        return contextpass;
    }

    @Override
    public int getItemCount() {
        return componentes.size();
    }

    /**
     * Limit scaled to 70%, e.g. 20 gives 14.0.
     */
    private float allertVerde(float orelimite) {
        return (orelimite / 100) * 70;
    }

    /**
     * Limit scaled to 90%, e.g. 20 gives 18.0.
     */
    private float allertGiallo(float orelimite) {
        return (orelimite / 100) * 90;
    }
}
