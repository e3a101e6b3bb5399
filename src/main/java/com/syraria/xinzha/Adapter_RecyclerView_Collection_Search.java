/*
 * Shows search results as rows with a single name text and reports row taps to an optional
 * listener by adapter position. RecyclerView inflates each row in onCreateViewHolder and fills it
 * in onBindViewHolder. The holder is an inner class, so it looks up the adapter's listener field
 * when a tap happens, and the listener can be set at any time.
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

public class Adapter_RecyclerView_Collection_Search extends RecyclerView.Adapter<Adapter_RecyclerView_Collection_Search.mViewHolder>{
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnLongRecyclerItemClickListener onLongRecyclerItemClickListener;
    private List<Bean_RecyclerView_Collection_Search> data;
    private Context context;
    /**
     * Overwritten by each inflated row, so it only holds the latest one.
     */
    private View view;

    public Adapter_RecyclerView_Collection_Search(List<Bean_RecyclerView_Collection_Search> data, Context context){
        this.data=data;
        this.context=context;
    }
    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied and the
        // layout manager's defaults are used.
        view=View.inflate(context,R.layout.recyclerview_collection_search_item,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.Title_Collection_Search_RecyclerViewItem.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (data==null)?0:data.size();
    }
    class mViewHolder extends RecyclerView.ViewHolder {
        private TextView Title_Collection_Search_RecyclerViewItem;
        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            Title_Collection_Search_RecyclerViewItem=itemView.findViewById(R.id.Title_Collection_Search_RecyclerViewItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemClickListener!=null){
                        // Reports getAdapterPosition() as it is at tap time, which can differ from
                        // the position the row was bound at if items have moved since.
                        onRecyclerItemClickListener.OnRecyclerItemClick(getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Returning false leaves the long press unconsumed, so the row's click
                    // listener also fires when the finger lifts.
                    return false;
                }
            });
        }
    }

    /**
     * May be left null; taps are then ignored.
     */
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
