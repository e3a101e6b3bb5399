/*
 * Binds a list of collection beans to rows that show a name, a frequency text and a tinted icon,
 * and lets the icon switch an item's collected state in both the bean and the database record.
 * RecyclerView calls onCreateViewHolder to inflate a row and then onBindViewHolder to fill it. Row
 * taps and long presses go to listeners the owner sets through the two setters. The holder reads
 * those listener fields when an event happens, so they can be set before or after rows exist.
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

public class Adapter_RecyclerView_Collection extends RecyclerView.Adapter<Adapter_RecyclerView_Collection.mViewHolder> {
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnLongRecyclerItemClickListener onLongRecyclerItemClickListener;
    private List<Bean_RecyclerView_Collection> data;
    private Context context;
    /**
     * Holds the row inflated most recently; each onCreateViewHolder call overwrites it, so it does
     * not refer to any particular bound row.
     */
    private View view;
    public Adapter_RecyclerView_Collection(List<Bean_RecyclerView_Collection> data, Context context) {
        this.data = data;
        this.context = context;
    }
    @NonNull
    @Override
    public Adapter_RecyclerView_Collection.mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root width and height attributes are not
        // applied and the layout manager's default layout params are used instead.
        view = View.inflate(context, R.layout.recyclerview_collection_item, null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_RecyclerView_Collection.mViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.title_collection.setText(data.get(position).getName());
        holder.title_collection2.setText(data.get(position).getFrequency());
        // The tint follows the bean's collected flag: purple_A700FF when true, purple_EAC9FF when
        // false. The click handler below sets the same two colors, so bound rows and toggled rows
        // look alike.
        holder.icon_md.setImageTintList((data.get(position).getStatus_Collect())?context.getColorStateList(R.color.purple_A700FF):context.getColorStateList(R.color.purple_EAC9FF));
        holder.icon_md.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Database is created on each tap. The row is matched to a document by
                // counting back from the end of the document list, e.g. with 5 documents the row
                // at adapter position 1 maps to index 5-1-1 = 3.
                Database database=new Database();
                int IdPosition=database.GetDocList().size()-1-holder.getAdapterPosition();
                XinZhaMarkdownElement element=database.GetDBItem(IdPosition);
                // The toggle depends on the bean's current flag and changes three things together:
                // the icon tint, the bean flag and the stored record. The record is rewritten with
                // its existing title, content, tags, edit count and usage time, and only the
                // status text is replaced.
                if(!data.get(position).getStatus_Collect()){
                    SwitchToastSwiftly.showToast_swiftly("收藏成功！",context);
                    holder.icon_md.setImageTintList(context.getColorStateList(R.color.purple_A700FF));
                    data.get(position).setStatus_Collect(true);
                    database.UpdateDBItem(IdPosition,element.getDocTitle(),element.getDocContent(),"已收藏",element.getTagDatabase(),element.getEditCount(),element.getUsageTime());
                }
                else {
                    holder.icon_md.setImageTintList(context.getColorStateList(R.color.purple_EAC9FF));
                    SwitchToastSwiftly.showToast_swiftly("取消收藏",context);
                    data.get(position).setStatus_Collect(false);
                    database.UpdateDBItem(IdPosition,element.getDocTitle(),element.getDocContent(),"未收藏",element.getTagDatabase(),element.getEditCount(),element.getUsageTime());
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as an empty list instead of failing.
        return (data==null)?0:data.size();
    }
    /**
     * Inner (non-static) class, so its handlers read the adapter's current listener fields.
     */
    class mViewHolder extends RecyclerView.ViewHolder {
        private TextView title_collection,title_collection2;
        private ImageView icon_md;
        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            title_collection=itemView.findViewById(R.id.title_collection);
            title_collection2=itemView.findViewById(R.id.title_collection2);
            icon_md=itemView.findViewById(R.id.icon_md);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemClickListener!=null){
                        // Passes the holder's adapter position at tap time together with the
                        // tapped row view.
                        onRecyclerItemClickListener.OnRecyclerItemClick(getAdapterPosition(),v);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onLongRecyclerItemClickListener!=null){
                        onLongRecyclerItemClickListener.OnLongRecyclerItemClick(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the item's click listener does
                    // not also fire on release.
                    return true;
                }
            });
        }
    }
    /**
     * Either listener may stay null; the holder checks for null before calling it, so taps without
     * a listener are ignored.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }
    public void setOnLongRecyclerItemClickListener(OnLongRecyclerItemClickListener onLongRecyclerItemClickListener) {
        this.onLongRecyclerItemClickListener = onLongRecyclerItemClickListener;
    }
    public interface OnRecyclerItemClickListener{
        void OnRecyclerItemClick(int position, View view);
    }
    public interface OnLongRecyclerItemClickListener{
        void OnLongRecyclerItemClick(int position);
    }
}
