/*
 * Lists a document's detail entries, one row per entry, each row showing a 项名 text beside its 项内容
 * text. RecyclerView inflates rows through onCreateViewHolder and fills both texts from the bean
 * at that position in onBindViewHolder. Taps go by adapter position to an optional listener that
 * the holder reads from the adapter when tapped.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter_RecyclerView_DocMoreDetail extends RecyclerView.Adapter<Adapter_RecyclerView_DocMoreDetail.mViewHolder>{
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnLongRecyclerItemClickListener onLongRecyclerItemClickListener;
    private List<Bean_RecyclerView_DocMoreDetail> data;
    private Context context;
    /**
     * Overwritten by each inflated row, so it only holds the latest one.
     */
    private View view;
    public Adapter_RecyclerView_DocMoreDetail(List<Bean_RecyclerView_DocMoreDetail> data, Context context){
        this.data=data;
        this.context=context;
    }
    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied.
        view=View.inflate(context,R.layout.layout_recyclerview_docmoredetail,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Both texts come from the same bean, so each row pairs one entry's 项名 with its own
            // 项内容.
            holder.项名.setText(data.get(position).get项名());
            holder.项内容.setText(data.get(position).get项内容());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (data==null)?0:data.size();
    }
    class mViewHolder extends RecyclerView.ViewHolder {
        private TextView 项名,项内容;
        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            项名=itemView.findViewById(R.id.项名);
            项内容=itemView.findViewById(R.id.项内容);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemClickListener!=null){
                        // Passes the adapter position as it is at tap time; nothing happens if no
                        // listener is set.
                        onRecyclerItemClickListener.OnRecyclerItemClick(getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Returning false leaves the long press unconsumed, so the click listener
                    // above still fires when the finger lifts.
                    return false;
                }
            });
        }
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }
    public void setOnLongRecyclerItemClickListener(OnLongRecyclerItemClickListener onLongRecyclerItemClickListener) {
        this.onLongRecyclerItemClickListener = onLongRecyclerItemClickListener;
    }
    public interface OnRecyclerItemClickListener{
        void OnRecyclerItemClick(int position);
    }
    public interface OnLongRecyclerItemClickListener{
        void OnLongRecyclerItemClick(int position);
    }
}
