package com.syraria.xinzha;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class u5de5u5177u7c7bScreenSizeUtils {

    private static volatile u5de5u5177u7c7bScreenSizeUtils instance;

    private int screenWidth;
    private int screenHeight;

    private u5de5u5177u7c7bScreenSizeUtils(Context mContext){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Sizes are measured once, from the first caller's context. Later calls ignore mContext and
     * return the stored values.
     */
    public static u5de5u5177u7c7bScreenSizeUtils getInstance(Context mContext){
        if(instance == null){
            synchronized (u5de5u5177u7c7bScreenSizeUtils.class){
                // The second check inside the lock keeps two threads that both saw null from each
                // building an instance.
                if(instance == null){
                    instance = new u5de5u5177u7c7bScreenSizeUtils(mContext);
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
