/*
 * Adapter that shows each Psag of a list as one row, with an S or D tag for the static or dynamic
 * type and the parameter name. The list and the Context are kept as given, and getItemCount
 * follows the list's size. Tapping a row passes that item's min and max to CalcoloSAGPosteriore's
 * static or dynamic setter, chosen by its type. The edit icon calls
 * CalcoloSAGPosteriore.sendObjectPost with the row's position and then redraws the row.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

//ADAPTER PER LA RECYCLERVIEW DEI PARAMETRI SAG POSTERIORI

public class RecyclerViewAdapterSAGposteriore extends RecyclerView.Adapter<RecyclerViewAdapterSAGposteriore.MyViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show only after the adapter is
     * notified.
     */
    private List<Psag> psags;
    /**
     * Kept only to pass on to CalcoloSAGPosteriore.sendObjectPost from the edit button.
     */
    private Context context;

    public RecyclerViewAdapterSAGposteriore(List<Psag> psags, Context context) {
        this.psags = psags;
        this.context = context;
    }

    //CREA RECYCLERVIEW CON RISORSE VIEW
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_sag_posteriore, parent, false);
        return new MyViewHolder(view);
    }

    //COLLEGA I DATI ALLA VISTA
    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewAdapterSAGposteriore.MyViewHolder holder, final int position) {

        // Any type other than sag_statico or sag_dinamico leaves type_tag's text unchanged.
        final Psag psag = psags.get(position);

        //SCRIVE LA TAG PER CAPIRE CHE REGISTRO è
        if (psag.getType().equals("sag_statico")) {
            holder.type_tag.setText("S");
        }

        if (psag.getType().equals("sag_dinamico")) {
            holder.type_tag.setText("D");
        }

        holder.nome_paramsagpost_list.setText(psag.getNome_parametro());

        //BOTTONE PER AGGIORNARE REGISTRI CON I DATI INSERITI
        holder.posteriore_edit.setOnClickListener(new View.OnClickListener() {
            // position is the index captured when this row was bound, while the redraw uses the
            // holder's current adapter position.
            @Override
            public void onClick(View view) {
                //inserisco dati negli edit text
                CalcoloSAGPosteriore.sendObjectPost(context, position);
                //notifico cambiamenti
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        //TOCCO SULLA RIGA PER VISUALIZZARE DATI
        holder.touch_paramsagpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One setter runs for each of the two known types, and a tap on a row of any other
                // type does nothing.
                if (psag.getType().equals("sag_statico")) {
                    CalcoloSAGPosteriore.setStaticoPost(psag.getMin(), psag.getMax());
                }
                if (psag.getType().equals("sag_dinamico")) {
                    CalcoloSAGPosteriore.setDinamicoPost(psag.getMin(), psag.getMax());
                }
            }
        });

    }

    //NUMERO DI ITEM
    @Override
    public int getItemCount() {
        return psags.size();
    }


    //CLASSE VIEW HOLDER
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nome_paramsagpost_list, type_tag;
        private ConstraintLayout touch_paramsagpost;
        private ImageView posteriore_edit;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            nome_paramsagpost_list = itemView.findViewById(R.id.nome_paramsagpost_list);
            type_tag = itemView.findViewById(R.id.type_paramsagpost_list);
            touch_paramsagpost = itemView.findViewById(R.id.touch_paramsagpost);
            posteriore_edit = itemView.findViewById(R.id.posteriore_edit);

        }
    }

}
