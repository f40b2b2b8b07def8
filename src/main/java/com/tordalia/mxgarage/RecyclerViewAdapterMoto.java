/*
 * Lists motos by name, each row with two image targets: suspension hands the row position to
 * ListaMoto.sendObjectReg and maintenance to ListaMoto.sendObjectComp. Each bind also copies the
 * row position and the adapter's context into static fields that the static getters return without
 * an instance.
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

public class RecyclerViewAdapterMoto extends RecyclerView.Adapter<RecyclerViewAdapterMoto.MyViewHolder> {

    private List<Moto> motos;
    private Context context;
    /**
     * Overwritten on every bind, so they hold the most recently bound row, which after scrolling
     * need not be the row the user tapped.
     */
    public static int positionpass;
    public static Context contextpass;

    public RecyclerViewAdapterMoto(List<Moto> motos, Context context) {
        this.motos = motos;
        this.context = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView list_nomemoto;
        private ImageView suspension;
        private ImageView maintenance;
        private ConstraintLayout touch_moto;

        public MyViewHolder(View itemView) {
            super(itemView);
            list_nomemoto = itemView.findViewById(R.id.list_nomemoto);
            suspension = itemView.findViewById(R.id.suspension);
            maintenance = itemView.findViewById(R.id.maintenance);
            touch_moto = itemView.findViewById(R.id.touch_moto);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_moto, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Moto moto = motos.get(position);
        holder.list_nomemoto.setText(moto.getNomemoto());
        holder.suspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; notifyItemChanged then refreshes the row at
                // its current adapter position.
                ListaMoto.sendObjectReg(context, position);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.maintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListaMoto.sendObjectComp(context, position);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        // Runs on every bind, including the rebinds triggered by the two click handlers above.
        positionpass = position;
        contextpass = context;
    }

    public static int getPosition() {
        return positionpass;
    }

    public static Context getContextpass() {
        return contextpass;
    }

    @Override
    public int getItemCount() {
        return motos.size();
    }

}
