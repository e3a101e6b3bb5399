/*
 * Shows the user's favorited documents as a vertical list and opens a document when its row is
 * tapped. setData walks the database's document list and keeps each entry whose tag string marks
 * it as favorited. From those entries it builds two parallel lists: SearchElement, holding each
 * document's database index and title, and data, holding one title bean per row for the adapter.
 * The click listener maps an adapter position back through SearchElement to the database index and
 * hands it to Activity_MarkdownReview, so both lists must keep the same order and length.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Activity_Favorites extends AppCompatActivity {
    /**
     * Favorited documents in database order; each keeps its index in the full database list so a
     * click can pass that index on.
     */
    public ArrayList<SearchXinZhaMarkdownElement> SearchElement = new ArrayList<SearchXinZhaMarkdownElement>();
    /**
     * Row beans for the adapter, filled from SearchElement one title per element, so row p here
     * always matches SearchElement element p.
     */
    List<Bean_RecyclerView_Collection_Search> data = new ArrayList<>();
    /**
     * Holds the adapter position of the last tapped row.
     */
    private int id_item_selected; //选中Item的id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        mSetStatusBar();
        ActionBarOff();
        // setData fills both lists and then builds the list itself; the next call sets up the
        // RecyclerView once more with a fresh adapter over the same data.
        setData();
        initrecyclerview_collection_search();
    }
    void mSetStatusBar(){
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.grey_F1F1F1___black_000000));
        window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //深色字
    }

    void ActionBarOff(){
        //隐藏标题栏
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /*查找已收藏的文件，从而在recyclerview显示*/
    void setData(){
        Database database = new Database();
        //从database获取ArrayList doclist数据
        ArrayList<DocList> doclist = database.GetDocList();
        //这样就得到了所有数据在数据库的列表

        for (int i = 0, size = doclist.size(); i < size; i++) {
            String doctitle = doclist.get(i).getDocTitle();

            /*查询是否已经收藏*/
            String doctagstr = database.GetDBItem(i).getDoctagStr();
            if(doctagstr.indexOf("已收藏") != -1){
                // i is the position in the database list, not in the favorites list: if only
                // documents 2 and 5 are favorited, they sit at 0 and 1 here but keep 2 and 5 as
                // their index.
                SearchXinZhaMarkdownElement searchXinZhaMarkdownElement = new SearchXinZhaMarkdownElement(i,doctitle);
                SearchElement.add(searchXinZhaMarkdownElement);
            }
        }

        if(SearchElement.size() > 0){
            for(int i = 0 ; i<SearchElement.size();i++ ){
                Bean_RecyclerView_Collection_Search title = new Bean_RecyclerView_Collection_Search();
                title.setName(SearchElement.get(i).getDocTitle());
                data.add(title);
            }
        }

        initrecyclerview_collection_search();
    }
    void initrecyclerview_collection_search() {
        //获取RecyclerView对象
        RecyclerView recyclerView = findViewById(R.id.收藏夹RecyclerView);
        //定义一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置升级过滚动条的重叠效果
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        //设置adapter
        Adapter_RecyclerView_Collection_Search myAdapter = new Adapter_RecyclerView_Collection_Search(data,Activity_Favorites.this);
        recyclerView.setAdapter(myAdapter);

        myAdapter.setOnRecyclerItemClickListener(new Adapter_RecyclerView_Collection_Search.OnRecyclerItemClickListener() {
            @Override
            public void OnRecyclerItemClick(int position) {
                id_item_selected = position;

                //跳转
                Intent intent = new Intent(Activity_Favorites.this, Activity_MarkdownReview.class);
                // Sends the database index, not the row position: in the example above, a tap on
                // the second row sends 5, not 1.
                intent.putExtra("position_clickeditem_recyclerview_collection", SearchElement.get(position).getIndex());//键值对
                startActivity(intent);
            }
        });
        //在myAdapter中定义了接口，在主页面调用时，就可以对其内setOnRecyclerItemClickListener接口下的抽象方法进行重载了——》点击事件
        myAdapter.setOnLongRecyclerItemClickListener(new Adapter_RecyclerView_Collection_Search.OnLongRecyclerItemClickListener() {
            @Override
            public void OnLongRecyclerItemClick(int position) {
            }
        });
    }
}
