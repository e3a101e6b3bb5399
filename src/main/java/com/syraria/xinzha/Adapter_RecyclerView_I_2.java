/*
 * Fills a second menu list where each row shows a name, a bitmap icon and an image made visible on
 * every bind, and reports taps as one-based row numbers. RecyclerView inflates rows in
 * onCreateViewHolder and binds them in onBindViewHolder. The tap listener is typed with
 * Adapter_RecyclerView_I_About's callback interface and is read from the adapter when a tap
 * happens.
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

public class Adapter_RecyclerView_I_2 extends RecyclerView.Adapter<Adapter_RecyclerView_I_2.mViewHolder>{
    private Context context;
    private List<Bean_RecyclerView_I_2> menu_2;
    private View view;
    /**
     * Typed with Adapter_RecyclerView_I_About.OnRecyclerViewItemClick, so callers must pass that
     * type to setOnRecyclerViewItemClick; the interface of the same name declared in this class is
     * a separate type.
     */
    Adapter_RecyclerView_I_About.OnRecyclerViewItemClick onRecyclerViewItemClick;

    public Adapter_RecyclerView_I_2(Context context, List<Bean_RecyclerView_I_2> menu_2) {
        this.context = context;
        this.menu_2 = menu_2;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied.
        view = View.inflate(context, R.layout.recyclerview_i_2_item,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.textView.setText(menu_2.get(position).getName());
        // Set on every bind, so a recycled row shows this image again.
        holder.imageView.setVisibility(View.VISIBLE);
        // A null bitmap in the bean leaves the icon empty.
        holder.I_recyclerview_2_item_icon.setImageBitmap(menu_2.get(position).getBitmap());
    }

    @Override
    public int getItemCount() {
        return (menu_2==null)?0:menu_2.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;
        private ImageView I_recyclerview_2_item_icon;

        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.I_recyclerview_2_item_textview);
            imageView = itemView.findViewById(R.id.I_recyclerview_2_item_imageview);
            I_recyclerview_2_item_icon = itemView.findViewById(R.id.I_recyclerview_2_item_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClick!=null){
                        // Adds 1 so the first row reports 1. A holder with no position yields -1
                        // from getAdapterPosition(), and the listener then receives 0.
                        onRecyclerViewItemClick.OnRecyclerViewItemClick(getAdapterPosition()+1);
                    }
                }
            });
        }
    }
    public interface OnRecyclerViewItemClick{
        void OnRecyclerViewItemClick(int position);
    }
    public void setOnRecyclerViewItemClick(Adapter_RecyclerView_I_About.OnRecyclerViewItemClick onRecyclerViewItemClick){
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }
}
