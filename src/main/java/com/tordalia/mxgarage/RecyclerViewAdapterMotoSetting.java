/*
 * Binds each MotoSetting in a list to a row showing its name, place and date, and hands a tapped
 * row's position to ListaMotoSetting.sendObjectMotoSetting. Every bind also records its position
 * and the adapter's context in static fields, which any class can read through getPosition and
 * getContextpass.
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

public class RecyclerViewAdapterMotoSetting extends RecyclerView.Adapter<RecyclerViewAdapterMotoSetting.MyViewHolder> {

    /**
     * Shared by every adapter instance. It holds the position of the most recently bound row, and
     * after scrolling that need not be the row last tapped.
     */
    public static int positionpass;
    public static Context contextpass;
    private List<MotoSetting> motoSettings;
    private Context context;

    public RecyclerViewAdapterMotoSetting(List<MotoSetting> motoSettings, Context context) {
        this.motoSettings = motoSettings;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_moto_setting, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        MotoSetting motoSetting = motoSettings.get(position);

        holder.listsetting_nomemoto.setText(motoSetting.getNome_motosetting());
        holder.listsetting_nomeluogo.setText(motoSetting.getLuogo_motosetting());
        holder.listsetting_data.setText(motoSetting.getData_motosetting());

        holder.touch_motosetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound. notifyItemChanged then
                // rebinds the row at its current adapter position so it is redrawn.
                ListaMotoSetting.sendObjectMotoSetting(context, position);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // Written on every bind, so the value left here follows the order in which RecyclerView
        // binds rows; for example, scrolling down until row 7 is bound leaves 7.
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

        return motoSettings.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView listsetting_nomemoto;
        private TextView listsetting_nomeluogo;
        private TextView listsetting_data;
        private ConstraintLayout touch_motosetting;


        public MyViewHolder(View itemView) {
            super(itemView);

            listsetting_nomemoto = itemView.findViewById(R.id.listsetting_nomemoto);
            listsetting_nomeluogo = itemView.findViewById(R.id.listsetting_nomeluogo);
            listsetting_data = itemView.findViewById(R.id.listsetting_data);
            touch_motosetting = itemView.findViewById(R.id.touch_motosetting);


        }
    }
}
