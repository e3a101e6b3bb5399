/*
 * Account settings screen with a single non-scrolling row, "注销账号". Tapping it checks the stored
 * login status and opens Activity_AscertainDeleteAccount; when not logged in, it opens
 * Activity_Login and shows the toast "请先登录" instead. onCreate initialises MMKV, inflates the
 * layout, builds the list, hides the action bar and sets the status bar. It then registers a
 * one-shot listener that copies the list's measured height onto the rounded background view. Last,
 * 检测是否暗黑模式 overrides the status bar when night mode is forced.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Activity_I_Setting_Account extends AppCompatActivity {

    private RecyclerView recyclerView_i_setting_account;
    private Adapter_RecyclerView_I_Setting_Account adapter_recyclerView_i_setting_account;
    /**
     * Backing list for the adapter; it holds one row, added in initiate_menu_I_Setting_Account.
     */
    private List<Bean_RecyclerView_I_Setting_Account> menu_I_Setting_Account = new ArrayList<>();

    /**
     * Written by the layout callback: Height_px is the list height in pixels, and Height_dp is
     * that height divided by the display density.
     */
    float Height_px;
    float Scale_px2dp;
    float Height_dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
        setContentView(R.layout.activity_i_setting_account);
        // Must follow setContentView, since it looks up the list view in the inflated layout.
        initiate_menu_I_Setting_Account();
        ActionBarOff();
        mSetStatusBar();
        matchHeight_recyclerview();
        // Runs after mSetStatusBar, so in a forced night mode its colour and flags are the ones
        // that remain.
        检测是否暗黑模式();
    }

    /**
     * Adds vertical bounce overscroll; the cast requires 菜单面板 to be a RelativeLayout.
     */
    void setOverScroll() {
        //OverScroll
        View v_菜单面板 = findViewById(R.id.菜单面板);
        OverScrollDecoratorHelper.setUpStaticOverScroll(((RelativeLayout) v_菜单面板), OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }
    void 检测是否暗黑模式() {
        Log.e("检测是否暗黑模式", "检测器已启动");

        int nightModeFlags = new Configuration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.e("检测是否暗黑模式_currentNightMode", String.valueOf(nightModeFlags));

        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate", String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();

        // Only the forced modes change the bar; for any other mode the settings from mSetStatusBar
        // stay.
        switch (currentNightMode_AppCompatDelegate) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                window.setStatusBarColor(getColor(R.color.black_000000));
                // LAYOUT_STABLE alone clears LIGHT_STATUS_BAR, giving light icons on the black
                // bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
    }

    void matchHeight_recyclerview() {
        View view_getHeight = findViewById(R.id.recyclerView_i_setting_account);
        ViewTreeObserver viewTreeObserver = view_getHeight.getViewTreeObserver();

        // Measured height is 0 before the first layout pass, so it is read inside a global-layout
        // callback.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes this run once; the height change below would otherwise
                // call it again on the next layout.
                view_getHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Height_px = view_getHeight.getMeasuredHeight();
                Scale_px2dp = getResources().getDisplayMetrics().density;
                // Example: 165 px at density 2.75 gives Height_dp 60.
                Height_dp = Height_px / Scale_px2dp;

                setHeight_ASpecificComponent(findViewById(R.id.RecyclerView_RoundedRectangleBackground));
            }
        });
    }

    void setHeight_ASpecificComponent(View v) {
        // The cast requires the view's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams.height = (int) (Height_px);
        v.setLayoutParams(layoutParams);
    }

    /**
     * Sets the bar colour from a resource and asks for dark icons; 检测是否暗黑模式 may replace both
     * afterwards.
     */
    void mSetStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.grey_F1F1F1___black_000000));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    void ActionBarOff() {
        ActionBar actionbar = getSupportActionBar();
        if(actionbar!=null){
            actionbar.hide();
        }
    }

    void initiate_menu_I_Setting_Account() {
        Bean_RecyclerView_I_Setting_Account model = new Bean_RecyclerView_I_Setting_Account();
        model.setName("注销账号");
        menu_I_Setting_Account.add(model);

        recyclerView_i_setting_account = findViewById(R.id.recyclerView_i_setting_account);
        // Vertical scrolling is disabled, so the row is shown within the list's fixed height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_i_setting_account.setLayoutManager(layoutManager);

        adapter_recyclerView_i_setting_account = new Adapter_RecyclerView_I_Setting_Account(this, menu_I_Setting_Account);
        recyclerView_i_setting_account.setAdapter(adapter_recyclerView_i_setting_account);

        //分割线
        recyclerView_i_setting_account.addItemDecoration(new Child_DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        adapter_recyclerView_i_setting_account.setOnRecyclerViewItemClick(new Adapter_RecyclerView_I_Setting_Account.OnRecyclerViewItemClick() {
            @Override
            public void OnRecyclerViewItemClick(int PositionNum) {
                // Only code 1 is handled; any other value from the adapter does nothing.
                switch (PositionNum) {
                    case 1:
                        Database database = new Database();
                        // The status is read at tap time, so a login completed after this screen
                        // opened is taken into account.
                        String LoginStatus = database.GetLoginStatus();

                        // Only the exact string "logged_in" leads to the account-deletion screen;
                        // every other status goes to login.
                        if (LoginStatus.equals("logged_in")) {
                            startActivity(new Intent(Activity_I_Setting_Account.this, Activity_AscertainDeleteAccount.class));
                        } else {
                            startActivity(new Intent(Activity_I_Setting_Account.this, Activity_Login.class));
                            // The toast is shown after the login screen is started, so the message
                            // appears as that screen opens.
                            Toast.makeText(Activity_I_Setting_Account.this, "请先登录", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }
}
