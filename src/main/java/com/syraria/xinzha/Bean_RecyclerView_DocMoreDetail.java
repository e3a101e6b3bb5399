/*
 * Key and value row model for a detail list. Both public fields stay null until set.
 */
package com.syraria.xinzha;

/**
 * 札记详细信息中的一行：项名为条目名称，项内容为对应的值。
 */
public class Bean_RecyclerView_DocMoreDetail {
    public String 项名;
    public String 项内容;

    public String get项名() {
        return 项名;
    }

    public void set项名(String 项名) {
        this.项名 = 项名;
    }

    public String get项内容() {
        return 项内容;
    }

    public void set项内容(String 项内容) {
        this.项内容 = 项内容;
    }
}
