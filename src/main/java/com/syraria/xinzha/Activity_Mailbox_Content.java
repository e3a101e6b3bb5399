/*
 * Shows the mailbox content screen with the action bar hidden and a status bar that follows the
 * app's night-mode setting.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.mmkv.MMKV;

public class Activity_Mailbox_Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);


        setContentView(R.layout.activity_mailbox_content);

        ActionBarOff();
        // Sets a white bar with dark icons first. 检测是否暗黑模式 then overrides it for the three modes
        // it handles, so any other default mode keeps white.
        mSetStatusBar();

        //状态栏信息
        检测是否暗黑模式();
    }

    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        // Night bits of the configuration the activity is actually running with. They are only
        // used in the follow-system case.
        int currentNightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(currentNightMode));

        int currentNightMode_v2 = (AppCompatDelegate.getDefaultNightMode());
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_v2));

        Window window = getWindow();
        switch (currentNightMode_v2){
            case AppCompatDelegate.MODE_NIGHT_NO:
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                // 设置状态栏文字颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 亮色状态栏
                break;

            case AppCompatDelegate.MODE_NIGHT_YES:
                window.setStatusBarColor(getColor(R.color.black_000000));
                // 设置状态栏文字颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 暗色状态栏
                break;

            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                // 跟随系统：按系统当前的明暗设置状态栏
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1___black_000000));
                // Example: with the system in dark mode the bits equal UI_MODE_NIGHT_YES, so the
                // light-status-bar flag is dropped and the icons turn light. Otherwise the icons
                // are dark.
                window.getDecorView().setSystemUiVisibility(currentNightMode == Configuration.UI_MODE_NIGHT_YES ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
        }
    }


    //设置状态栏
    @SuppressLint("WrongViewCast")
    void mSetStatusBar(){
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.white));
        // 设置状态栏文字颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 亮色状态栏
    }

    //隐藏Actionbar
    void ActionBarOff(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide(); // 隐藏标题栏
        }
    }
}
