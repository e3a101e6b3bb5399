/*
 * Abstract ClickableSpan whose text keeps the default link styling except for the underline.
 */
package com.syraria.xinzha;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * 去掉下划线的 ClickableSpan。点击后的操作由调用处以匿名类重写 onClick(View) 实现。
 */
public abstract class ClickableSpan_GetRidOfUnderLine extends ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Set after super, because super turns the underline on.
        ds.setUnderlineText(false);
    }
}
