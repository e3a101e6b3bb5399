/*
 * Reuses one static Toast: the first call creates it, and later calls swap in the new text and
 * show it again.
 */
package com.syraria.xinzha;

import android.content.Context;
import android.widget.Toast;

/**
 * 快速切换的 Toast：始终只保留一个 Toast，新文字替换旧文字，而不是一条条排队显示。
 */
public class SwitchToastSwiftly {
    private static Toast toast;

    public static void showToast_swiftly(String text, Context context) {
        if (toast != null) {
            // The context passed on later calls is ignored, because the Toast from the first call
            // is reused.
            toast.setText(text);
        } else {
            // 用 ApplicationContext 创建，静态持有时不会泄漏 Activity
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
