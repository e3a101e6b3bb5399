/*
 * Single-field row model holding a note title for a result list.
 */
package com.syraria.xinzha;

/**
 * 搜索结果/收藏夹列表中的一行，Name 为札记标题。
 */
public class Bean_RecyclerView_Collection_Search {
    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
