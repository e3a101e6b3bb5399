/*
 * Searches note titles and contents for the text typed in EditText_KeyWord, lists the matching
 * titles, and opens Activity_MarkdownReview for a tapped one. Each text change clears
 * SearchElement and data. setData then scans every note index, records each match as its index
 * plus title, and rebuilds the RecyclerView from those results. SearchElement and data are filled
 * in the same order, so row i of the list maps to SearchElement.get(i) and its note index. An
 * empty keyword skips the scan and shows an empty list with no not-found hint.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Activity_Search extends AppCompatActivity {
    /**
     * Last text read from the box; setData's parameter of the same name shadows it, and only
     * setData's empty-keyword branch resets this field.
     */
    String KeyWord;

    /**
     * Position of the last tapped row, used to pick the note index from SearchElement.
     */
    private int id_item_selected;

    /**
     * Matches for the current keyword in note index order; cleared before each search.
     */
    public ArrayList<SearchXinZhaMarkdownElement> SearchElement = new ArrayList<>();

    //收藏项目
    List<Bean_RecyclerView_Collection_Search> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this); //初始化MMKV

        setContentView(R.layout.activity_search);

        mSetStatusBar();
        ActionBarOff();

        EditText_KeyWord();
        btn_Cancel();
        // Runs after mSetStatusBar so an explicit day or night mode overrides its status bar
        // colours.
        检测是否暗黑模式();
    }


    void 检测是否暗黑模式(){
        //检测当前是否暗黑模式
        Log.e("检测是否暗黑模式","检测器已启动");
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(new Configuration().uiMode & Configuration.UI_MODE_NIGHT_MASK));
        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();//使用 AppCompatDelegate 类的 getDefaultNightMode() 方法来获取应用程序的当前夜间模式，可以直接检测到夜间模式总开关是否打开
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();
        // Only explicit day or night modes change the bar; any other mode keeps the colours from
        // mSetStatusBar.
        switch (currentNightMode_AppCompatDelegate) {

            case AppCompatDelegate.MODE_NIGHT_NO : // 日间模式
                // 设置状态栏背景色，在values文件夹的colors.xml添加设置颜色
                window.setStatusBarColor(this.getColor(R.color.white_FFFFFF));
                // 设置状态栏内容颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ); // 这里将布局设置为浅色模式

                break;
            case AppCompatDelegate.MODE_NIGHT_YES : // 夜间模式
                // 设置状态栏背景色，在values文件夹的colors.xml添加设置颜色
                window.setStatusBarColor(this.getColor(R.color.black_000000));
                // 设置状态栏内容颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 这里将布局设置为深色模式
                break;

        }
    }


    //沉浸式状态栏
    void mSetStatusBar() {
        Window window = getWindow();
        // 设置状态栏背景色，在values文件夹的colors.xml添加设置颜色
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
        // 设置状态栏内容颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ); // 这里将布局设置为浅色模式
    }

    void ActionBarOff(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    void EditText_KeyWord(){
        EditText KeyWord_Edit = findViewById(R.id.EditText_KeyWord);
        KeyWord_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                KeyWord=s.toString();//输出编辑框里的文字,String
                // Both lists are cleared here because setData only clears SearchElement itself;
                // without this, rows from the previous keyword would pile up in data.
                SearchElement.clear();
                data.clear();
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
                System.out.println(data);
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
                setData(KeyWord);
            }
        });
    }
    //===========取消搜索===========
    void btn_Cancel(){
        TextView btn_Cancel=findViewById(R.id.btn_Cancel);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Search.this, Activity_Main.class);
                startActivity(intent);

            }
        });
    }

    void setData(String KeyWord) {
        //未搜索到本宇宙数据 相关部件初始化------------------------------------------------------------------------
        ImageView Image_NotfindFile=findViewById(R.id.image_notfindfile);
        TextView Text_NotfindFile=findViewById(R.id.本宇宙没有你的搜索结果);
        // Only the exact strings empty and a single newline count as no keyword; a space or other
        // whitespace still runs a search.
        if (Objects.equals(KeyWord, "") || Objects.equals(KeyWord, "\n")){//如果关键字为空，不执行搜索
            //图片、说明 消失
            Image_NotfindFile.setVisibility(View.GONE);
            Text_NotfindFile.setVisibility(View.GONE);
            //搜索项目清空
            this.KeyWord="";
            // data was already emptied by the text watcher, so the redraw below shows an empty
            // list.
            SearchElement.clear();
            //用new的话浪费运行内存，虽容易编写但仍要避免.onCreate无能为力，最终只能手动清除数组里的每一项，即.clear
            initrecyclerview_collection_search();//不显示收藏选项时，RecyclerView调用刷新
            return;
        }
        //搜索
        KeyWord=KeyWord.toLowerCase(Locale.ROOT);//已预警:输入时即转小写

        //获取数据库中所有文档，并分别存储在位于Elementsum项
        int Elementsum;

        Database database=new Database();
        int Location;


        ArrayList<DocList> doclist=database.GetDocList();

        Elementsum=doclist.size();
        // Reads each note through GetDBItem as well as its DocList title, so every text change
        // costs one database read per note.
        for (Location=0;Location<Elementsum;Location++){

            //获取数据库中Index==Location位置的文档信息
            String DocTitle=doclist.get(Location).getDocTitle();
            XinZhaMarkdownElement xinZhaMarkdownElement=database.GetDBItem(Location);
            String DocContent=xinZhaMarkdownElement.getDocContent().toLowerCase(Locale.ROOT);

            //逐项搜索
            int DocTitle_indexof=-1;
            int DocContent_indexof=-1;

            // Keyword, title and content are all lower-cased with Locale.ROOT, so matching ignores
            // case regardless of device language; for example the keyword Note matches a title
            // containing NOTES.
            DocTitle_indexof=DocTitle.toLowerCase(Locale.ROOT).indexOf(KeyWord);
            DocContent_indexof=DocContent.indexOf(KeyWord);

            //如果找到信息
            if (DocTitle_indexof!=-1 || DocContent_indexof!=-1){
                // A note is listed once if the keyword occurs anywhere in its title or content;
                // its Location is kept so a tap opens the right note even though the list holds
                // only matches.
                SearchXinZhaMarkdownElement element=new SearchXinZhaMarkdownElement(Location,DocTitle);
                SearchElement.add(element);

            }

        }
        //未搜索到本宇宙数据 提示文字 仅在一项也没找到时可见------------------------------------------------------------------------
        Image_NotfindFile.setVisibility(SearchElement.size()>0?View.GONE:View.VISIBLE);
        // The not-found image and text show only when no note matched.
        Text_NotfindFile.setVisibility(SearchElement.size()>0?View.GONE:View.VISIBLE);
        //图标显示
        if (SearchElement.size()>0){

            // Beans are added in SearchElement order, which keeps row positions aligned with
            // SearchElement for the click handler.
            for (int i=0;i<SearchElement.size();i++){
                //RecyclerView
                Bean_RecyclerView_Collection_Search bean=new Bean_RecyclerView_Collection_Search();
                bean.setName((SearchElement.get(i)).getDocTitle());//这是小字栏“名称”
                data.add(bean);
            }
        }
        initrecyclerview_collection_search();
    }

    //RecyclerView
    void initrecyclerview_collection_search(){
        //初始化RecyclerView适配器
        RecyclerView recyclerView;
        // A new layout manager, bounce decorator and adapter are built on every call, that is on
        // every search, rather than refreshing an existing adapter.
        recyclerView = findViewById(R.id.RecyclerView_Collection_Search);
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        //调用回弹
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL); // 对 RecyclerView 进行回弹示意设置

        //设置数据
        Adapter_RecyclerView_Collection_Search mAdapter=new Adapter_RecyclerView_Collection_Search(data,Activity_Search.this);
        recyclerView.setAdapter(mAdapter);
        //在Activity中对OnRecyclerItemClickListener以及其接口的点击方法进行实现。
        mAdapter.setOnRecyclerItemClickListener(new Adapter_RecyclerView_Collection_Search.OnRecyclerItemClickListener() {
            @Override
            public void OnRecyclerItemClick(int position) {
                id_item_selected=position;

                Intent intent = new Intent(Activity_Search.this, Activity_MarkdownReview.class);
                // Passes the note's database index, not the row position, under
                // position_clickeditem_recyclerview_collection.
                intent.putExtra("position_clickeditem_recyclerview_collection",SearchElement.get(id_item_selected).getIndex());

                startActivity(intent);
            }
        });
        mAdapter.setOnLongRecyclerItemClickListener(new Adapter_RecyclerView_Collection_Search.OnLongRecyclerItemClickListener() {
            @Override
            public void OnLongRecyclerItemClick(int position) {

            }
        });
    }

}
