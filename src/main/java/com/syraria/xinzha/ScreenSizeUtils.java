/*
 * Caches the default display's width and height in pixels in a lazily created, process-wide
 * singleton. The size is read once, from the Context passed to the first getInstance call. Later
 * calls ignore their Context and return the same values.
 */
package com.syraria.xinzha;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenSizeUtils {

    /**
     * volatile makes double-checked locking work, so other threads never see a partly constructed
     * instance.
     */
    private static volatile ScreenSizeUtils instance;

    private int screenWidth;
    private int screenHeight;

    private ScreenSizeUtils(Context mContext){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static ScreenSizeUtils getInstance(Context mContext){
        if(instance == null){
            synchronized (ScreenSizeUtils.class){
                if(instance == null){
                    instance = new ScreenSizeUtils(mContext);
                }
            }
        }
        return instance;
    }

    public int getScreenWidth(){
        return screenWidth;
    }

    public int getScreenHeight(){
        return screenHeight;
    }
}
