/*
 * Mutable row model for a note list, holding a title, a text label saying when the note was
 * opened, and a favourite flag. Every field is public and also has a getter and setter.
 */
package com.syraria.xinzha;

/**
 * 札记列表中的一行：Name 为标题，Frequency 为“上次打开”“最近打开”或日期，Status_Collect 为是否已收藏。
 */
public class Bean_RecyclerView_MultiSelection {
    public String Name;
    public String Frequency;
    /**
     * Defaults to false until set, so a newly built row counts as not favourited.
     */
    public boolean Status_Collect;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFrequency() {
        return Frequency;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public boolean getStatus_Collect() {
        return Status_Collect;
    }

    public void setStatus_Collect(boolean status_Collect) {
        Status_Collect = status_Collect;
    }
}
