/*
 * Shows each RegolazioniSetting as a row and passes a tapped row's position to
 * ListaRegolazioniSetting.sendObject. The min, max and set strings serve both as displayed text
 * and as numbers for the bar: they are parsed, multiplied by 100 and truncated to int. So on the
 * newer layout each of them must be text that Float.parseFloat accepts.
 */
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
 * Binds RegolazioniSetting rows, showing the max, min and set texts. From API 26 it also drives a
 * progress bar.
 */
public class RecyclerViewAdapterRegolazioneSetting extends RecyclerView.Adapter<RecyclerViewAdapterRegolazioneSetting.MyViewHolder> {

    /**
     * Held by reference, not copied, so the rows and the item count follow its current contents.
     */
    private List<RegolazioniSetting> regolazioniSettings;

    private Context context;


    public RecyclerViewAdapterRegolazioneSetting(List<RegolazioniSetting> regolazioniSettings, Context context) {
        this.regolazioniSettings = regolazioniSettings;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Must agree with the SDK check in onBindViewHolder, since the _nopb layout is meant for
        // the levels below API 26, which lack ProgressBar.setMin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_regolazione, parent, false);
            return new MyViewHolder(view);
        }
        else{view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_regolazione_nopb, parent, false);
            return new MyViewHolder(view);}
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        RegolazioniSetting regolazioniSetting = regolazioniSettings.get(position);

        holder.list_nomeregolazione.setText(regolazioniSetting.getNomeregolazione_setting());
        holder.list_max.setText(regolazioniSetting.getMax_setting());
        holder.list_min.setText(regolazioniSetting.getMin_setting());
        holder.list_set.setText(regolazioniSetting.getSet_setting());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        // Scaling by 100 keeps two decimals in the integer bar; for example, min "0.5", max "2.25"
        // and set "1.2" give 50, 225 and 120. The (int) cast truncates toward zero, so "1.239"
        // becomes 123. Text that is not a number throws NumberFormatException here, and the row is
        // not bound.
        float min_settings = Float.parseFloat(regolazioniSetting.getMin_setting());
        min_settings = (min_settings * 100);
        holder.list_progressbar.setMin((int) min_settings);

        float max_settings = Float.parseFloat(regolazioniSetting.getMax_setting());
        max_settings = (max_settings * 100);
        holder.list_progressbar.setMax((int) max_settings);
        holder.list_progressbar.setMin((int) min_settings); // setMin clamps to the old max, so it is set again

        float set_settings = Float.parseFloat(regolazioniSetting.getSet_setting());
        set_settings = (set_settings * 100);
        // setProgress comes after both bounds, so the bar clamps the set value to the final
        // min..max range rather than the old one.
        holder.list_progressbar.setProgress((int) set_settings);

        }

        holder.touch_regolazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at this bind. notifyItemChanged then rebinds the row
                // at its current adapter position.
                ListaRegolazioniSetting.sendObject(context, position);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return regolazioniSettings.size();
    }

    /**
     * On the older layout, list_progressbar is looked up but never used, because the bar code is
     * skipped below API 26.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView list_nomeregolazione;
        private TextView list_max;
        private TextView list_min;
        private TextView list_set;
        private ConstraintLayout touch_regolazione;
        private ProgressBar list_progressbar;

        public MyViewHolder(View itemView) {
            super(itemView);

            list_nomeregolazione = itemView.findViewById(R.id.list_nomeregolazione);
            list_max = itemView.findViewById(R.id.list_max);
            list_min = itemView.findViewById(R.id.list_min);
            list_set = itemView.findViewById(R.id.list_set);
            touch_regolazione = itemView.findViewById(R.id.touch_regolazione);
            list_progressbar = itemView.findViewById(R.id.list_RegolazioneBar);

        }
    }

}
