/*
 * Single-field row model carrying the label text for one entry of a menu list.
 */
package com.syraria.xinzha;

/**
 * “法律条款”菜单中的一行，Name 为显示的文字。
 */
public class Bean_RecyclerView_I_About_Policy {
    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
