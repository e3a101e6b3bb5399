/*
 * Confirms account cancellation. The screen hides the action bar, colours the status bar and wires
 * two controls. The confirm card runs Cancellation, which calls three helpers in order (cancel
 * through SyncXinZhaMarkdownDoc, mark the user as not logged in, reset the VIP state) and then
 * opens the login screen. The close icon instead restarts the main screen in a fresh task and
 * cancels nothing. Status-bar setup runs twice: a fixed white default first, then the night-mode
 * check, which overrides it for the modes it handles.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.tencent.mmkv.MMKV;

public class Activity_AscertainDeleteAccount extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化腾讯MMKV
        MMKV.initialize(this);

        // The layout must be set before the handler setup below calls findViewById, or those
        // lookups return null.
        setContentView(R.layout.activity_ascertain_delete_account);

        MMKV.initialize(Activity_AscertainDeleteAccount.this);

        mSetStatusBar();

        ActionBarOff();

        CardView_AscertainLogout();

        sign_closethiswindow();

        // Runs after mSetStatusBar so its colours win; in any mode the switch does not match, the
        // white bar with dark icons stays.
        检测是否暗黑模式();

    }

    //检测是否暗黑模式

    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf((new Configuration().uiMode) & Configuration.UI_MODE_NIGHT_MASK));

        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();//获取APP设置的暗黑模式
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();//获取当前界面状态栏
        // Passing LAYOUT_STABLE alone replaces every visibility flag, which clears
        // LIGHT_STATUS_BAR and so gives light icons on the dark bar.
        switch (currentNightMode_AppCompatDelegate) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                // 日间模式
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                // 把状态栏文字设置为黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                // 夜间模式
                window.setStatusBarColor(getColor(R.color.black_000000));
                // 把状态栏文字设置为白色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                break;
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                // 跟随系统：状态栏随系统日夜变色，夜间为白色文字
                window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
                // The icon flag is only changed when the system is in night mode; in day mode the
                // light-bar flag set earlier by mSetStatusBar remains.
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                break;
            default:
                break;
        }
    }

    //设置状态栏颜色
    void mSetStatusBar()
    {
        Window window = getWindow();//获取当前界面状态栏


        window.setStatusBarColor(getColor(R.color.white));

// 把状态栏文字设置为黑色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

    //隐藏Toolbar
    void ActionBarOff()
    {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.hide();
        }
    }

    //点击确定注销后的点击事件
    void CardView_AscertainLogout()
    {
        CardView CardView_Submit = findViewById(R.id.CardView_AscertainLogout);
        CardView_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cancellation();
            }
        });
    }

    /**
     * Called from the click handler, so the three helpers run in the listed order before the login
     * screen starts; no task flags are set, so this screen stays on the back stack underneath it.
     */
    public void Cancellation() {
        //注销账户
        new SyncXinZhaMarkdownDoc(). SyraRiaCancellation();

        //将登录状态置为未登录
        new Database().SaveLoginStatusToNotLogged();

        //重置会员状态
        new DatabaseVIP(). FirstTimeSetVIP();

        startActivity(new Intent(Activity_AscertainDeleteAccount.this, Activity_Login.class));
    }

    //点击右上角的X，返回到首页，不进行注销
    void sign_closethiswindow()
    {
        ImageView sign_closethiswindow = findViewById(R.id.sign_closethiswindow);
        sign_closethiswindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // this one included, so the main screen becomes the new root and Back cannot
                // return here.
                startActivity(new Intent(Activity_AscertainDeleteAccount.this, Activity_Main.class).setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK ));

            }
        });
    }


}
