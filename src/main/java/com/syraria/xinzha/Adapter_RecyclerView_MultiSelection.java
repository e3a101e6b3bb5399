/*
 * Binds multi-select note rows: each row shows a bean's name and frequency, an icon tinted by the
 * bean's collected flag, and a checkbox. Tapping the icon flips the collected flag in both the
 * bean and the matching Database record. Toggling the checkbox stores the per-position state in
 * checkedRows and updates a running selection count in the default MMKV store. It also stores the
 * last toggled note's id and state there, then tells the registered listener. Row taps and long
 * presses go to their own optional callbacks with the zero-based position.
 */
package com.syraria.xinzha;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.util.List;

public class Adapter_RecyclerView_MultiSelection extends RecyclerView.Adapter<Adapter_RecyclerView_MultiSelection.mViewHolder>  {
    private View view;
    /**
     * Read by index on each bind; a null list gives zero rows.
     */
    private List<Bean_RecyclerView_MultiSelection> data;
    private Context context;
    //各行的勾选状态，行复用时据此恢复
    private final SparseBooleanArray checkedRows = new SparseBooleanArray();

    public Adapter_RecyclerView_MultiSelection(List<Bean_RecyclerView_MultiSelection> data, Context context){
        this.data=data;
        this.context=context;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view= View.inflate(context, R.layout.recyclerview_multiselection_item,null);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        holder.title_collection.setText(data.get(position).getName());
        holder.title_collection2.setText(data.get(position).getFrequency());
        // One tint marks a collected note and the other an uncollected one, so the icon matches
        // the bean's flag each time a row is rebound.
        if (data.get(position).getStatus_Collect()){
            holder.icon_md.setImageTintList(context.getColorStateList(R.color.purple_A700FF));
        }else {
            holder.icon_md.setImageTintList(context.getColorStateList(R.color.purple_EAC9FF));
        }
        holder.icon_md.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Database database = new Database();
                int AllData = database.GetDocList().size();//总文档量
                // Rows run opposite to database order: with 5 documents, row 0 maps to database
                // index 4 and row 4 to index 0. The current adapter position is used here, read at
                // tap time.
                int DBIndex = AllData - 1 - holder.getAdapterPosition();
                XinZhaMarkdownElement xinZhaMarkdownElement = database.GetDBItem(DBIndex);
                // Decides from the bean rather than the stored record. The bean, the icon tint and
                // the record change together, and UpdateDBItem rewrites the record with every
                // other field copied from the loaded element, so only the collected marker
                // differs.
                if (data.get(position).getStatus_Collect() == false) {
                    //（当前状态为未收藏时）
                    SwitchToastSwiftly.showToast_swiftly("收藏成功！", context);
                    holder.icon_md.setImageTintList(context.getColorStateList(R.color.purple_A700FF));
                    data.get(position).setStatus_Collect(true);
                    //更改状态设置收藏
                    database.UpdateDBItem(DBIndex,
                            xinZhaMarkdownElement.getDocTitle(),
                            xinZhaMarkdownElement.getDocContent(), "已收藏",
                            xinZhaMarkdownElement.getTagDatabase(),
                            xinZhaMarkdownElement.getEditCount(), xinZhaMarkdownElement.getUsageTime());
                } else if (data.get(position).getStatus_Collect() == true) {
                    //（当前状态为收藏状态时）
                    holder.icon_md.setImageTintList(context.getColorStateList(R.color.purple_EAC9FF));
                    SwitchToastSwiftly.showToast_swiftly("取消收藏", context);
                    data.get(position).setStatus_Collect(false);
                    //更改状态设置未收藏
                    database.UpdateDBItem(DBIndex,
                            xinZhaMarkdownElement.getDocTitle(),
                            xinZhaMarkdownElement.getDocContent(), "未收藏",
                            xinZhaMarkdownElement.getTagDatabase(),
                            xinZhaMarkdownElement.getEditCount(), xinZhaMarkdownElement.getUsageTime());
                }
            }
        });
        MMKV mmkv = MMKV.defaultMMKV();
        // A reused row first drops the listener of the note it showed before, then shows this
        // note's own check without counting it again.
        holder.CheckBox_ItemsSelected.setOnCheckedChangeListener(null);
        holder.CheckBox_ItemsSelected.setChecked(checkedRows.get(position));
        holder.CheckBox_ItemsSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saved before counting, so rebinding this position restores the same check.
                checkedRows.put(position, b);
                if (b == false){
                    // The count lives in MMKV under a key other code can read; unchecking
                    // subtracts one and checking adds one, so a count of 2 becomes 3 on a check. A
                    // missing key decodes as 0.
                    int selectedCount = mmkv.decodeInt("批量操作选中项项数") - 1;
                    mmkv.encode("批量操作选中项项数",selectedCount);
                    Log.e("onBindViewHolder","-1");
                }else {
                    int selectedCount = mmkv.decodeInt("批量操作选中项项数") + 1;
                    mmkv.encode("批量操作选中项项数",selectedCount);
                    Log.e("onBindViewHolder","+1");
                }
                int AllData = new Database().GetDocList().size();
                // Same reverse mapping as the collect icon, but from the position captured at bind
                // time: with 8 documents, position 2 gives note id 5.
                int ItemId = AllData - 1 - position;
                    // Only the most recent toggle is kept; each change overwrites the id and state
                    // written by the previous one.
                    mmkv.encode("批量操作中此条札记编号",ItemId);
                mmkv.encode("批量操作中此条札记勾选状态",b);
                Log.e("onBindViewHolder","批量操作中此条札记编号 " + ItemId + "\n批量操作中此条札记勾选状态 " + b);
                // Called after all the MMKV writes, so a listener reading the count, id or state
                // sees the new values.
                if (onSelectedItemsAmountChangedListener != null){
                    onSelectedItemsAmountChangedListener.OnSelectedItemsAmountChanged();
                }
            }
        });
        holder.CheckBox_ItemsSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    public interface OnSelectedItemsAmountChangedListener{
        void OnSelectedItemsAmountChanged();
    }
    /**
     * One listener at a time; while it is null, count changes are recorded in MMKV but not
     * announced.
     */
    private OnSelectedItemsAmountChangedListener onSelectedItemsAmountChangedListener;
    public void setOnSelectedItemsAmountChangedListener(OnSelectedItemsAmountChangedListener onSelectedItemsAmountChangedListener){
        this.onSelectedItemsAmountChangedListener=onSelectedItemsAmountChangedListener;
    }

    //实现点击事件接口的方法，定义点击事件接口
    public interface OnRecyclerItemClickListener{
        void OnRecyclerItemClick(int position, View view);
    }
    //声明点击监听事件
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    //    写一个点击监听器
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener){
        this.onRecyclerItemClickListener=onRecyclerItemClickListener;
    }

    //实现长按事件接口的方法，定义长按事件接口
    public interface OnLongRecyclerItemClickListener{
        void OnLongRecyclerItemClick(int position);
    }
    //声明长按监听事件
    private OnLongRecyclerItemClickListener onLongRecyclerItemClickListener;
    //    写一个长按监听器
    public void setOnLongRecyclerItemClickListener(OnLongRecyclerItemClickListener onLongRecyclerItemClickListener){
        this.onLongRecyclerItemClickListener=onLongRecyclerItemClickListener;
    }

    class mViewHolder extends RecyclerView.ViewHolder{
        private TextView title_collection;
        private TextView title_collection2;
        private ImageView icon_md;
        private CheckBox CheckBox_ItemsSelected;
        public mViewHolder(View itemView){
            super(itemView);
            title_collection=itemView.findViewById(R.id.title_collection);
            title_collection2=itemView.findViewById(R.id.title_collection2);
            icon_md=itemView.findViewById(R.id.icon_md);
            CheckBox_ItemsSelected = itemView.findViewById(R.id.CheckBox_ItemsSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onRecyclerItemClickListener!=null){
                        // Passes the tapped view along with the zero-based position.
                        onRecyclerItemClickListener.OnRecyclerItemClick(getAdapterPosition(),v);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onLongRecyclerItemClickListener != null){
                        onLongRecyclerItemClickListener.OnLongRecyclerItemClick(getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so the plain click
                    // listener can also run when the press ends.
                    return false;
                }
            });
        }
    }
}
