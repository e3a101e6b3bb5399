/*
 * Subclass that adds no behaviour. Context and orientation go straight to DividerItemDecoration,
 * which draws the theme's list divider between items.
 */
package com.syraria.xinzha;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 设置、关于等菜单列表中各项之间的分割线。
 */
public class Child_DividerItemDecoration extends DividerItemDecoration {
    public Child_DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
