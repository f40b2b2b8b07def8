/*
 * Lists Psag entries, each row showing the entry's name and a one-letter tag for its type. The row
 * has two tap targets. The edit icon passes the position to CalcoloSAGAnteriore.sendObjectAnt. A
 * tap on the row sends that entry's min and max to the static setStaticoAnt or setDinamicoAnt,
 * chosen by the type string.
 */
package com.tordalia.mxgarage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapterSAGanteriore extends RecyclerView.Adapter<RecyclerViewAdapterSAGanteriore.MyViewHolder> {

    private List<Psag> psags;

    private Context context;

    public RecyclerViewAdapterSAGanteriore(List<Psag> psags, Context context) {
        this.psags = psags;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_sag_anteriore, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        Psag parameter = psags.get(position);

        // Type "sag_statico" gives "S" and "sag_dinamico" gives "D". Any other type sets no text,
        // so a recycled holder keeps the letter from the row it showed before. A null type throws
        // NullPointerException.
        if (parameter.getType().equals("sag_statico")) {

        holder.type_tag.setText("S");
        };

        if (parameter.getType().equals("sag_dinamico")) {

            holder.type_tag.setText("D");
            };

        holder.nome_paramsagant_list.setText(parameter.getNome_parametro());

        holder.anteriore_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. notifyItemChanged then rebinds this
                // row at its current adapter position.
                CalcoloSAGAnteriore.sendObjectAnt(context, position);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        holder.touch_paramsagant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same type strings as the tag above. A type matching neither sends
                // nothing, and the values go through exactly as getMin and getMax return them.
                if (parameter.getType().equals("sag_statico")) {
                    CalcoloSAGAnteriore.setStaticoAnt(parameter.getMin(), parameter.getMax());
                }

                if (parameter.getType().equals("sag_dinamico")) {
                    CalcoloSAGAnteriore.setDinamicoAnt(parameter.getMin(), parameter.getMax());
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return psags.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView nome_paramsagant_list;
        private TextView type_tag;
        private ConstraintLayout touch_paramsagant;
        private ImageView anteriore_edit;

        public MyViewHolder(View itemView) {
            super(itemView);

            nome_paramsagant_list = itemView.findViewById(R.id.nome_paramsagant_list);
            type_tag = itemView.findViewById(R.id.type_paramsagant_list);
            touch_paramsagant = itemView.findViewById(R.id.touch_paramsagant);
            anteriore_edit = itemView.findViewById(R.id.anteriore_edit);
        }
    }
}
