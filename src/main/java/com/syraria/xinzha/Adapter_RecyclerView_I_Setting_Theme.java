/*
 * Shows a list of theme-setting entries: each row displays the name of the bean at the same index
 * and always shows its image. The list comes in through the constructor, and one optional click
 * callback can be set. Each view holder forwards a tap on its row to that callback as a one-based
 * row number.
 */
package com.syraria.xinzha;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter_RecyclerView_I_Setting_Theme extends RecyclerView.Adapter<Adapter_RecyclerView_I_Setting_Theme.mViewHolder>{
    private View view;
    /**
     * Kept by reference and read on every bind; when it is null, getItemCount returns 0 so nothing
     * is drawn.
     */
    private List<Bean_RecyclerView_I_Setting_Theme> menu_2;
    private Context context;


    public Adapter_RecyclerView_I_Setting_Theme(Context context, List<Bean_RecyclerView_I_Setting_Theme> menu_2){//构造器,用于初始化列表内容
        this.context=context;
        this.menu_2=menu_2;
    }
    public interface OnRecyclerViewItemClick{
        void OnRecyclerViewItemClick(int position);
    }
    /**
     * Holds at most one listener; setting another overwrites it, and a null listener makes row
     * taps silent.
     */
    OnRecyclerViewItemClick onRecyclerViewItemClick;
    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClick onRecyclerViewItemClick){
        this.onRecyclerViewItemClick=onRecyclerViewItemClick;
    }
    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view= View.inflate(context, R.layout.recyclerview_i_setting_theme_item,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        holder.textView.setText(menu_2.get(position).getName());
        holder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return menu_2==null?0:menu_2.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;
        public mViewHolder(View itemView){
            super(itemView);
            textView = itemView.findViewById(R.id.recyclerview_i_setting_theme_item_textview);
            imageView=itemView.findViewById(R.id.recyclerview_i_setting_theme_item_imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClick != null) {
                        // The reported number is the adapter position plus one: the top row gives
                        // 1, the fifth gives 5. A row not yet placed (-1) gives 0.
                        onRecyclerViewItemClick.OnRecyclerViewItemClick(getAdapterPosition() + 1);
                    }
                }
            });
        }
    }
}
