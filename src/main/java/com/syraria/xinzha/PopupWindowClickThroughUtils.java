/*
 * Finds the leaf view under a container that lies beneath a touch by comparing the touch's raw
 * screen coordinates with each view's on-screen rectangle. The public search recurses through view
 * groups, and the private test checks one non-group view's visibility and bounds. No state is kept
 * between calls.
 */
package com.syraria.xinzha;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

//PopupWindow点击穿透：通过计算触摸坐标找出被触摸事件命中的view，而不是依赖事件是否被消费
public class PopupWindowClickThroughUtils {
    /**
     * Depth-first search over children in index order, and the first hit wins. Only non-group
     * views are returned, and an empty or not visible ViewGroup yields null.
     */
    public static View getViewTouchedByEvent(View debugContainer, MotionEvent event) {
        if (debugContainer == null || event == null)
            return null;

        View currTouchedView = null;
        if (debugContainer instanceof ViewGroup) {
            //容器未显示则其中的控件都不管触摸事件
            if (debugContainer.getVisibility() != View.VISIBLE)
                return null;
            ViewGroup debugViewGroup = (ViewGroup) debugContainer;
            for (int i = 0; i < debugViewGroup.getChildCount(); i++) {
                View childView = debugViewGroup.getChildAt(i);
                currTouchedView = getViewTouchedByEvent(childView, event);
                if (currTouchedView != null)
                    break;
            }
        } else {
            if (!isDebugWindowValidTouched(debugContainer, event))
                return null;
            else
                currTouchedView = debugContainer;
        }

        if (currTouchedView != null) {
            return currTouchedView;
        }

        return null;
    }

    private static boolean isDebugWindowValidTouched(View view, MotionEvent event) {
        if (event == null || view == null)
            return false;

        //未显示则不管触摸事件
        if (view.getVisibility() != View.VISIBLE)
            return false;
        // Raw coordinates are screen-relative, which matches getLocationOnScreen, so both sides of
        // the comparison use the same frame.
        float touchX = event.getRawX();
        float touchY = event.getRawY();
        RectF viewRect = new RectF();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        viewRect.left = x;
        viewRect.right = x + view.getWidth();
        viewRect.top = y;
        viewRect.bottom = y + view.getHeight();
        // Example: a 100x50 view at screen position (20, 40) gives the rectangle [20, 40, 120,
        // 90]. RectF.contains excludes the right and bottom edges, so a touch at (120, 60) misses.
        return viewRect.contains(touchX, touchY);
    }
}
