package com.tordalia.mxgarage;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds Regolazioni rows. From API 26 it also shows a progress bar scaled from the min, max and
 * set strings.
 */
public class RecyclerViewAdapterRegolazione extends
        RecyclerView.Adapter<RecyclerViewAdapterRegolazione.MyViewHolder> {
    private List<Regolazioni> regolazionis;
    private Context context;

    public RecyclerViewAdapterRegolazione(List<Regolazioni> regolazionis, Context context) {
        this.regolazionis = regolazionis;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout chosen here must match the SDK check in onBindViewHolder. The _nopb layout is
        // used below API 26, which lacks ProgressBar.setMin, and the bar is never touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_regolazione,
                    parent, false);
            return new MyViewHolder(view);
        }
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_regolazione_nopb,
                    parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Regolazioni regolazioni = regolazionis.get(position);

        holder.list_nomeregolazione.setText(regolazioni.getNomeregolazione());
        holder.list_set.setText(regolazioni.getSet());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Each value must parse as a float. A non-numeric string throws NumberFormatException,
            // and a null throws NullPointerException.
            float min_reg = Float.parseFloat(regolazioni.getMin());
            float max_reg = Float.parseFloat(regolazioni.getMax());
            float set_reg = Float.parseFloat(regolazioni.getSet());

            // Scaling by 100 keeps two decimals once the value is cast to int. For example, "1.25"
            // becomes 125, and 0.333 becomes 33.3, which truncates to 33.
            min_reg = (min_reg * 100);
            max_reg = (max_reg * 100);
            set_reg = (set_reg * 100);

            // When min equals max, the first branch gives the bar that single value.
            if (min_reg <= max_reg) {

                holder.list_progressbar.setMin((int) min_reg);
                holder.list_progressbar.setMax((int) max_reg);
                holder.list_progressbar.setMin((int) min_reg); // setMin clamps to the old max, so it is set again
                holder.list_progressbar.setProgress((int) set_reg);
            }

            // For an inverted scale the bounds are swapped and the progress is mirrored. For
            // example, min 3, max 1 and set 1.5 give a range of 100..300 and a progress of
            // 300+100-150 = 250.
            if (min_reg > max_reg) {

                holder.list_progressbar.setMin((int) max_reg);
                holder.list_progressbar.setMax((int) min_reg);
                holder.list_progressbar.setMin((int) max_reg); // setMin clamps to the old max, so it is set again
                holder.list_progressbar.setProgress((int) (min_reg + max_reg - set_reg));
            }
        }

        holder.touch_regolazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to ListaRegolazioni.sendObject.
                ListaRegolazioni.sendObject(context, position);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return regolazionis.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView list_nomeregolazione;
        private TextView list_set;
        private ConstraintLayout touch_regolazione;
        private ProgressBar list_progressbar;

        public MyViewHolder(View itemView) {
            super(itemView);

            list_nomeregolazione = itemView.findViewById(R.id.list_nomeregolazione);
            list_set = itemView.findViewById(R.id.list_set);
            touch_regolazione = itemView.findViewById(R.id.touch_regolazione);
            list_progressbar = itemView.findViewById(R.id.list_RegolazioneBar);

        }
    }
}
