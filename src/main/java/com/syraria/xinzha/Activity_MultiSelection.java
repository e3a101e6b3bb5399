/*
 * Lists the notes for multi-selection, keeps the chosen note indexes in 批量操作数组, and applies a
 * batch favourite or delete to them before going back to Activity_Main. onCreate resets the MMKV
 * keys that the selection listener reads, builds one row per note in setData (highest index
 * first), then wires the cancel, favourite and delete buttons. Each selection change runs the
 * listener set in initRecyclerView. That listener reads the toggled note number and its check
 * state from MMKV and appends the number to 批量操作数组 or removes it. Both batch actions walk that
 * array from slot 1 and go through the Database one note at a time.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Activity_MultiSelection extends AppCompatActivity {
    /**
     * Index of the last note, set by setData as list size minus one; it is -1 when there are no
     * notes.
     */
    public int DocListSize;

    private RecyclerView recyclerView;
    private Adapter_RecyclerView_MultiSelection mAdapter;
    /**
     * Rows in display order: setData adds them from the highest note index down, so row 0 shows
     * the note at index DocListSize.
     */
    List<Bean_RecyclerView_MultiSelection> data = new ArrayList<>();

    /**
     * Selected note indexes after the leading sentinel, in the order they were ticked; the field
     * is reassigned to a new array on each selection change.
     */
    int[] 批量操作数组={-999};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first slot always holds -999 and never names a note, so both batch loops skip
        // index 0; an empty selection is {-999}.
        setContentView(R.layout.activity_multi_selection);
        mSetStatusBar();
        ActionBarOff();
        检测是否暗黑模式();

        MMKV mmkv=MMKV.defaultMMKV();
        // Placeholder number and check state are written before any row exists, so the listener
        // does not pick up values left from an earlier use of this screen.
        mmkv.encode("批量操作中此条札记编号",-888);
        mmkv.encode("批量操作中此条札记勾选状态",-777);

        批量操作数组=new int[]{-999};//初始化时，该数组总有一个值-999，以作方便

        setData();
        取消批量操作();
        批量操作选中项项数复位();
        批量收藏();
        批量删除();
    }
    void 批量收藏(){
        RelativeLayout 批量收藏 = findViewById(R.id.批量收藏);
        批量收藏.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order does not matter here, since marking a note as favourite does not move any
                // index.
                for(int i=1;i<批量操作数组.length;i++){
                    单一收藏(批量操作数组[i]);
                }
                // Opens Activity_Main without finishing this screen.
                startActivity(new Intent(Activity_MultiSelection.this,Activity_Main.class));
            }
        });
    }


    /**
     * Rewrites the note at Location with its title, content, tag database, edit count and usage
     * time unchanged and its tag string set to 已收藏, the value setData checks to draw the star.
     */
    void 单一收藏(int Location){
        Database database=new Database();
        XinZhaMarkdownElement xinZhaMarkdownElement=database.GetDBItem(Location);
        database.UpdateDBItem(Location, xinZhaMarkdownElement.getDocTitle(),xinZhaMarkdownElement.getDocContent(),"已收藏",
                xinZhaMarkdownElement.getTagDatabase(),xinZhaMarkdownElement.getEditCount(),xinZhaMarkdownElement.getUsageTime());

    }

    /**
     * Deletes every selected note, highest index first so no delete shifts an index still to go,
     * then returns to the main screen.
     */
    void 批量删除(){
        RelativeLayout 批量删除 = findViewById(R.id.批量删除);
        批量删除.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Arrays.sort(批量操作数组);//-999 仍在首位
                for(int i=批量操作数组.length-1;i>=1;i--){
                    单一删除(批量操作数组[i]);
                }
                startActivity(new Intent(Activity_MultiSelection.this,Activity_Main.class));
            }
        });
    }

    /**
     * Deletes the note at Location from the local Database. For a logged-in account whose VIP
     * status reads 未过期, it also asks SyncXinZhaMarkdownDoc to delete the note by its database
     * name, stamped with the current time.
     */
    void 单一删除(int Location){
        Database database=new Database();
        String DocList_DatabaseName;
        Gson gson=new Gson();//使用gson库
        String json=MMKV.defaultMMKV().decodeString("DocList");
        // The DocList JSON in MMKV is parsed here only to look up this note's database name.
        ArrayList<DocList> doclist=gson.fromJson(json,new TypeToken<ArrayList<DocList>>(){}.getType());

        // Read before DeleteDBItem, because the sync call below needs the name of the entry being
        // removed.
        DocList_DatabaseName=doclist.get(Location).getDatabaseName();

        database.DeleteDBItem(Location);

        MMKV mmkv=MMKV.defaultMMKV();
        String str = "yyyy.MM.dd.HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        // Pattern gives a 24-hour timestamp with dots between year, month, day and time.
        String Timestamp = sdf.format(new Date(System.currentTimeMillis()));//获取格式化的当前时间
        // Objects.equals lets a missing logged_in value simply skip the sync instead of throwing.
        if (Objects.equals(mmkv.decodeString("logged_in"), "logged_in")){
            if (new DatabaseVIP().DetectVIP().equals("未过期")){
                SyncXinZhaMarkdownDoc syncXinZhaMarkdownDoc=new SyncXinZhaMarkdownDoc();
                syncXinZhaMarkdownDoc.DeleteXinZhaMarkdownDoc(Timestamp,DocList_DatabaseName);
            }
        }
    }
    /**
     * Zeroes the MMKV count of selected rows; the selection listener reads it to show or hide the
     * action panel and to fill the count label.
     */
    void 批量操作选中项项数复位(){
        MMKV.defaultMMKV().encode("批量操作选中项项数",0);
    }
    @Override
    public void onBackPressed() {
        // Opens Activity_Main explicitly before the default back handling finishes this screen.
        startActivity(new Intent(Activity_MultiSelection.this, Activity_Main.class));
        super.onBackPressed();
    }

    void 取消批量操作(){
        TextView 取消批量操作 = findViewById(R.id.取消批量操作);
        取消批量操作.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without applying any batch action.
                startActivity(new Intent(Activity_MultiSelection.this, Activity_Main.class));
            }
        });
    }

    //沉浸式状态栏
    void mSetStatusBar() {
        // Sets the status bar colour and dark icons; 检测是否暗黑模式 runs after this in onCreate and
        // overrides both when the app night mode is set explicitly.
        Window window = getWindow();
        // 设置状态栏背景色，在values文件夹的colors.xml添加设置颜色
        window.setStatusBarColor(getColor(R.color.grey_F1F1F1___black_000000));
        // 设置状态栏内容颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ); // 这里将布局设置为浅色模式
    }

    void ActionBarOff(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    void 检测是否暗黑模式(){
        //检测当前是否暗黑模式
        Log.e("检测是否暗黑模式","检测器已启动");
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(new Configuration().uiMode & Configuration.UI_MODE_NIGHT_MASK));
        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();//使用 AppCompatDelegate 类的 getDefaultNightMode() 方法来获取应用程序的当前夜间模式，可以直接检测到夜间模式总开关是否打开
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();
        // Only MODE_NIGHT_NO and MODE_NIGHT_YES are handled; any other default night mode, such as
        // following the system, keeps what mSetStatusBar set.
        switch (currentNightMode_AppCompatDelegate) {

            case AppCompatDelegate.MODE_NIGHT_NO : // 日间模式
                // 设置状态栏背景色，在values文件夹的colors.xml添加设置颜色
                window.setStatusBarColor(this.getColor(R.color.grey_F1F1F1));
                // 设置状态栏内容颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ); // 这里将布局设置为浅色模式

                break;
            // Replacing the flags with LAYOUT_STABLE clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so
            // the status bar icons turn light over the dark colour.
            case AppCompatDelegate.MODE_NIGHT_YES : // 夜间模式
                // 设置状态栏背景色，在values文件夹的colors.xml添加设置颜色
                window.setStatusBarColor(this.getColor(R.color.black_2C2C2C));
                // 设置状态栏内容颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 这里将布局设置为深色模式
                break;

        }
    }
    // RecyclerView
    /*====================================================================================================================================*/
    void setData() {
        Database database=new Database();
        ArrayList<DocList> doclist=database.GetDocList();
        DocListSize=doclist.size()-1;
        if ((doclist.size()>0)){
            // Walks from the highest index down, so with 3 notes the rows hold indexes 2, 1, 0 in
            // that order.
            for(int i=DocListSize;i>=0;i--) {
                //获取数据库中Index==i位置的文档信息
                XinZhaMarkdownElement xinZhaMarkdownElement=database.GetDBItem(i);

                Bean_RecyclerView_MultiSelection bean = new Bean_RecyclerView_MultiSelection();
                String docTitle=doclist.get(i).getDocTitle();//docTitle

                System.out.println("XinZhaMain DocTitle:"+docTitle);
                bean.setName(docTitle);//这是小字栏“名称”

                // With 10 documents, index 9 shows "上次打开", indexes 8, 7, 6 and 5 show "最近打开" (the last
                // five, as on the main screen), and the rest show their time tag.
                if(i==doclist.size()-1){
                    bean.setFrequency("上次打开");//这是小字栏“频率”
                }else if(i<doclist.size()-1&&i>=doclist.size()-5){
                    bean.setFrequency("最近打开");//这是小字栏“频率”
                }else{
                    //设置小字栏“频率”
                    String Time=doclist.get(i).getTimeTag();
                    // Keeps only the first 10 characters of the time tag; shorter tags are shown
                    // whole.
                    if(Time.length()>10){
                        Time=Time.substring(0,10);
                    }
                    bean.setFrequency(Time);//这是小字栏“频率”
                }

                //Star部分显示
                if (xinZhaMarkdownElement.getDoctagStr().equals("已收藏")){
                    // Star state comes from the item's tag string in the database, not from the
                    // DocList entry.
                    bean.setStatus_Collect(true);
                }else{
                    bean.setStatus_Collect(false);
                }

                data.add(bean);
            }
            Log.e("test.setData()","test");
        }else {
            Log.e("test.setData()","警告⚠️，doclist=0，未执行for循环！");
        }
        // Runs even with no notes, so the adapter is still attached to an empty list.
        initRecyclerView();
    }

    void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Vertical scrolling is turned off in the RecyclerView itself; the ScrollView 滚动区 scrolls
        // the content and gets the overscroll bounce.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);

        //调用回弹
        ScrollView TheScrollView = findViewById(R.id.滚动区); // 获取 滚动区 的 ScrollView 对象
        OverScrollDecoratorHelper.setUpOverScroll(TheScrollView); // 对 ScrollView 进行回弹示意设置

        //设置数据
        mAdapter=new Adapter_RecyclerView_MultiSelection(data,Activity_MultiSelection.this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerItemClickListener(new Adapter_RecyclerView_MultiSelection.OnRecyclerItemClickListener() {
            @Override
            public void OnRecyclerItemClick(int position, View view_RecyclerItem) {



            }
        });
        // Runs when the adapter reports a changed selection; it expects the count, the toggled
        // note number and its check state to be in MMKV already.
        mAdapter.setOnSelectedItemsAmountChangedListener(new Adapter_RecyclerView_MultiSelection.OnSelectedItemsAmountChangedListener() {
            @Override
            public void OnSelectedItemsAmountChanged() {
                MMKV mmkv=MMKV.defaultMMKV();

                int i=mmkv.decodeInt("批量操作选中项项数");
                ConstraintLayout 批量操作_批量操作选择面板=findViewById(R.id.批量操作_收藏删除面板);
                // The favourite/delete panel is shown only while at least one row is selected.
                if (i==0){
                    批量操作_批量操作选择面板.setVisibility(View.GONE);
                }else{
                    批量操作_批量操作选择面板.setVisibility(View.VISIBLE);
                }
                String Result="";
                for (int temp=0;temp<批量操作数组.length;temp++){
                    Result+=批量操作数组[temp];
                    Result+=", ";
                }
                Log.e("批量操作数组打印 预览",Result);
                //显示选中项项数
                TextView TextView_选中项项数=findViewById(R.id.TextView_选中项项数);
                TextView_选中项项数.setText("已选中");
                TextView_选中项项数.setText(String.format("已选中%d项",mmkv.decodeInt("批量操作选中项项数")));
                // A ticked row appends its number at the end; an unticked row removes every copy
                // of its number. Example: {-999, 4} and ticking 7 gives {-999, 4, 7}; unticking 4
                // then gives {-999, 7}.
                if (mmkv.decodeBool("批量操作中此条札记勾选状态")){//如果要增加记录
                    批量操作数组=Arrays.copyOf(批量操作数组,批量操作数组.length+1);
                    批量操作数组[批量操作数组.length-1]=mmkv.decodeInt("批量操作中此条札记编号");
                    Log.e("批量操作数组打印 预if",String.valueOf(mmkv.decodeInt("批量操作中此条札记编号")));
                }else {
                    批量操作数组=deleteValue(批量操作数组,mmkv.decodeInt("批量操作中此条札记编号"));
                    Log.e("批量操作数组打印 预else",String.valueOf(mmkv.decodeInt("批量操作中此条札记编号")));
                }

                Result="";
                for (int temp=0;temp<批量操作数组.length;temp++){
                    Result+=批量操作数组[temp];
                    Result+=", ";
                }
                Log.e("批量操作数组打印",Result);
            }
        });

    }
    /**
     * Removes every element equal to valueToDelete by shifting later elements left inside arr,
     * then returns a copy trimmed by the number removed. arr itself is changed, and null or empty
     * input returns null. Example: {-999, 3, 5, 3} without 3 becomes {-999, 5}, with count 2.
     */
    public static int[] deleteValue(int[] arr, int valueToDelete) {
        if (arr == null || arr.length == 0) {
            return null;
        }

        int count = 0;
        // The bound shrinks by count because the tail slots past it hold leftover shifted copies.
        for (int i = 0; i < arr.length - count; i++) {
            if (arr[i] == valueToDelete) {
                for (int j = i + 1; j < arr.length; j++) {
                    arr[j - 1] = arr[j];
                }
                count++;
                // Stepping back rechecks the slot that just received the next element, so adjacent
                // equal values are both removed.
                i--; // 因为删除了当前位置的元素，所以需要回退一步
            }
        }

        // 返回新的数组
        return Arrays.copyOf(arr, arr.length - count);
    }
    void 显示选中项项数(){
    }
}
