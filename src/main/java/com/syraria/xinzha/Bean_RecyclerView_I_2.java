/*
 * Menu row model pairing a text label with an icon Bitmap, exposed as public fields and as getters
 * and setters.
 */
package com.syraria.xinzha;

import android.graphics.Bitmap;

/**
 * 菜单中的一行：Name 为显示的文字，Bitmap 为行首图标。
 */
public class Bean_RecyclerView_I_2 {
    public String Name;
    /**
     * This field has the same name as its type. Inside setBitmap the bare name Bitmap refers to
     * this field, not to the class.
     */
    public Bitmap Bitmap;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Bitmap getBitmap() {
        return Bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        Bitmap = bitmap;
    }
}
