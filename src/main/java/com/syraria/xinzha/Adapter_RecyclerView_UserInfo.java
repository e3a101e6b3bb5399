/*
 * Lists collection beans by name only, using the collection row layout. Callers supply the list to
 * the constructor and may set a tap callback and a long-press callback. Each view holder forwards
 * its row's events to whichever callback is set, passing the zero-based adapter position
 * unchanged.
 */
package com.syraria.xinzha;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter_RecyclerView_UserInfo extends RecyclerView.Adapter<Adapter_RecyclerView_UserInfo.mViewHolder>  {
    private View view;
    /**
     * Kept by reference and read by index in onBindViewHolder; a null list makes getItemCount
     * return 0.
     */
    private List<Bean_RecyclerView_Collection> data;
    private Context context;

    public Adapter_RecyclerView_UserInfo(List<Bean_RecyclerView_Collection> data,Context context){
        this.data=data;
        this.context=context;
    }


    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view= View.inflate(context, R.layout.recyclerview_collection_item,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        // Only the name is bound per position, so nothing else in the row is refreshed when a
        // holder is reused.
        holder.title_collection.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    //实现点击事件接口的方法，定义点击事件接口
    public interface OnRecyclerItemClickListener{
        /**
         * Receives the zero-based position: the first row is 0, unlike the settings adapters,
         * which add one.
         */
        void OnRecyclerItemClick(int position);
    }
    //长按实现事件接口
    public interface OnLongRecyclerItemClickListener{
        void OnLongRecyclerItemClick(int position);
    }
    //声明点击监听事件
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    //长按声明事件
    private OnLongRecyclerItemClickListener onLongRecyclerItemClickListener;
    //    写一个点击监听器
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener){
        this.onRecyclerItemClickListener=onRecyclerItemClickListener;
    }
    //长按监听器
    public void setOnLongRecyclerItemClickListener(OnLongRecyclerItemClickListener onLongRecyclerItemClickListener){
        this.onLongRecyclerItemClickListener=onLongRecyclerItemClickListener;
    }


    /**
     * Looks up its text view once at creation and installs both listeners then. The listeners read
     * the adapter's current callback fields at event time, so a callback set after the rows exist
     * still takes effect.
     */
    class mViewHolder extends RecyclerView.ViewHolder{
        private TextView title_collection;
        public mViewHolder(View itemView){
            super(itemView);
            title_collection=itemView.findViewById(R.id.title_collection);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onRecyclerItemClickListener!=null){
                        // The position is read when the tap happens; for a row not yet laid out it
                        // is -1.
                        onRecyclerItemClickListener.OnRecyclerItemClick(getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(onLongRecyclerItemClickListener!=null){
                        onLongRecyclerItemClickListener.OnLongRecyclerItemClick(getAdapterPosition());
                    }
                    // Returning false does not consume the long press, so the tap listener may
                    // also fire when the finger lifts.
                    return false;
                }
            });
        }
    }
}
