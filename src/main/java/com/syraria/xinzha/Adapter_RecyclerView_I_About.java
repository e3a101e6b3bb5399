/*
 * Shows an about-menu list where each row has a name text and an image made visible on every bind,
 * and reports taps as one-based row numbers. RecyclerView inflates rows in onCreateViewHolder and
 * fills them in onBindViewHolder. The holder reads the adapter's listener field when tapped, so
 * the listener can be set at any time.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter_RecyclerView_I_About extends RecyclerView.Adapter<Adapter_RecyclerView_I_About.mViewHolder>{
    private Context context;
    private List<Bean_RecyclerView_I_About> menu_2;
    private View view;
    /**
     * May be null; taps are ignored until setOnRecyclerViewItemClick stores a listener.
     */
    OnRecyclerViewItemClick onRecyclerViewItemClick;

    public Adapter_RecyclerView_I_About(Context context, List<Bean_RecyclerView_I_About> menu_2) {
        this.context = context;
        this.menu_2 = menu_2;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied.
        view = View.inflate(context, R.layout.recyclerview_i_about_item,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.textView.setText(menu_2.get(position).getName());
        // Set on every bind, so a recycled row shows this image even if it had been hidden.
        holder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return (menu_2==null)?0:menu_2.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;

        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.recyclerview_i_about_item_textview);
            imageView = itemView.findViewById(R.id.recyclerview_i_about_item_imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClick!=null){
                        // Adds 1 so the first row reports 1. If the holder has no position, -1
                        // becomes 0.
                        onRecyclerViewItemClick.OnRecyclerViewItemClick(getAdapterPosition()+1);
                    }
                }
            });
        }
    }
    public interface OnRecyclerViewItemClick{
        void OnRecyclerViewItemClick(int position);
    }
    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClick onRecyclerViewItemClick){
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }
}
