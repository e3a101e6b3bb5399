/*
 * Fills a menu where each row shows a name, a bitmap icon and an image that is made visible on
 * every bind. Taps are reported to an optional listener as a one-based row number. RecyclerView
 * inflates rows in onCreateViewHolder and binds them in onBindViewHolder. The holder reads the
 * adapter's listener field when tapped, so setOnRecyclerViewItemClick can be called at any time.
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

public class Adapter_RecyclerView_I_1 extends RecyclerView.Adapter<Adapter_RecyclerView_I_1.mViewHolder>{
    private Context context;
    private List<Bean_RecyclerView_I_1> menu_1;
    private View view;
    /**
     * Package-private and may be null; taps are ignored until a listener is set.
     */
    OnRecyclerViewItemClick onRecyclerViewItemClick;

    public Adapter_RecyclerView_I_1(Context context, List<Bean_RecyclerView_I_1> menu_1) {
        this.context = context;
        this.menu_1 = menu_1;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied.
        view = View.inflate(context, R.layout.recyclerview_i_1_item,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.textView.setText(menu_1.get(position).getName());
        // Set on every bind, so a recycled row shows this image even if it had been hidden before.
        holder.imageView.setVisibility(View.VISIBLE);
        // The bitmap is taken from the bean as it is; a null bitmap leaves the icon empty.
        holder.I_recyclerview_1_item_icon.setImageBitmap(menu_1.get(position).getBitmap());
    }

    @Override
    public int getItemCount() {
        return (menu_1==null)?0:menu_1.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;
        private ImageView I_recyclerview_1_item_icon;

        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.I_recyclerview_1_item_textview);
            imageView = itemView.findViewById(R.id.I_recyclerview_1_item_imageview);
            I_recyclerview_1_item_icon = itemView.findViewById(R.id.I_recyclerview_1_item_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClick!=null){
                        // Adds 1 so the first row reports 1. If the holder has no position,
                        // getAdapterPosition() returns -1 and the listener receives 0.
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
