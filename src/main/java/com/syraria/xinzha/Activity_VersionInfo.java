/*
 * Shows the app's version label with a back button, hiding the action bar and coloring the status
 * bar to match the night mode. onCreate sets the status bar first and then lets 检测是否暗黑模式 override
 * it when AppCompatDelegate's default night mode is explicitly day or night. The version text
 * comes from getversionName, a fixed string in code, not from the installed package's metadata.
 */
package com.syraria.xinzha;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class Activity_VersionInfo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versioninfo);
        ActionBarOff();
        mSetStatusBar();
        //显示版本号
        显示当前版本();
        检测是否暗黑模式();
        btn_return_from_login_main();
    }

    /**
     * Back goes to Activity_MultiMenu in a new task with CLEAR_TASK, so this page and the rest of
     * the old task are removed and Back from the menu does not return here.
     */
    void btn_return_from_login_main(){
        ImageView btn_return_from_login_main = findViewById(R.id.btn_return_from_login_main);
        btn_return_from_login_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_VersionInfo.this, Activity_MultiMenu.class)
                        .setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    void mSetStatusBar(){
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
        window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //深色字
    }

    void ActionBarOff(){
        //隐藏标题栏
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }
    }

    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        //测试暗黑模式
        Configuration mConfiguration = new Configuration();
        int nightModeFlags = mConfiguration.uiMode;
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(nightModeFlags & Configuration.UI_MODE_NIGHT_MASK));
        //分3种情况：Configuration.UI_MODE_NIGHT_YES ||Configuration.UI_MODE_NIGHT_NO|| Configuration.UI_MODE_NIGHT_UNDEFINED
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode));
        //分3种情况：MODE_NIGHT_YES ||MODE_NIGHT_NO|| MODE_NIGHT_FOLLOW_SYSTEM

        Window window = getWindow();
        // Only MODE_NIGHT_NO and MODE_NIGHT_YES recolor the bar, white by day and black by night;
        // any other default, such as MODE_NIGHT_FOLLOW_SYSTEM, keeps the color set by
        // mSetStatusBar.
        switch (currentNightMode){
            case AppCompatDelegate.MODE_NIGHT_NO: // 日间模式
                window.setStatusBarColor(getColor(R.color.white_FFFFFF));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //深色字
                break;
            case AppCompatDelegate.MODE_NIGHT_YES: // 夜间模式
                window.setStatusBarColor(getColor(R.color.black_000000));
                // LAYOUT_STABLE on its own replaces the earlier flags, clearing LIGHT_STATUS_BAR
                // so the icons turn light on the black bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //浅色字
                break;
            default:
                break;
        }
    }

    void 显示当前版本(){
        String VersionName = getversionName();
        TextView XinzhaVersionName = findViewById(R.id.XinzhaVersionName);
        // Example: the fixed name below is shown as 版本 followed by a space and that string.
        XinzhaVersionName.setText("版本 "+VersionName);
    }

    /**
     * Returned exactly as written and read from no package data, so changing the app's version
     * leaves this label unchanged until the string is edited.
     */
    static String getversionName() {
        return "1.5.1.20220811-1[H]";
    }
}
