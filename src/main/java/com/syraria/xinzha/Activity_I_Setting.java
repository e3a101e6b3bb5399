/*
 * Settings screen: a fixed two-row list opens the account and theme sub-screens, and a logout card
 * appears only when the stored login status is "logged_in". onCreate initialises MMKV, inflates
 * the layout, hides the action bar, builds the list, sets the status bar and wires the logout
 * card. It then registers a one-shot layout listener that copies the list's height onto its
 * rounded background. Last, 检测是否暗黑模式 overrides the status bar when night mode is forced. Logging
 * out resets the login status through Database, calls DatabaseVIP.FirstTimeSetVIP, and restarts
 * the task at Activity_MultiMenu.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Activity_I_Setting extends AppCompatActivity {

    private RecyclerView recyclerView_i_setting;
    private Adapter_RecyclerView_I_Setting adapter_recyclerView_I_Setting;
    /**
     * Backing list for the adapter, filled once in initiate_menu_I_Setting in display order.
     */
    private List<Bean_RecyclerView_I_Setting> menu_I_Setting = new ArrayList<>();

    /**
     * Written by the layout callback: Height_px is the measured list height in pixels, and
     * Height_dp is that value divided by the display density.
     */
    float Height_px;
    float Scale_px2dp;
    float Height_dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
        setContentView(R.layout.activity_i_setting);
        MMKV.initialize(this);
        ActionBarOff();
        initiate_menu_I_Setting();
        mSetStatusBar();
        // The login status is read only here in onCreate, so the card's visibility stays as it was
        // when the screen was created until the activity is recreated.
        CardView_Logout();
        matchHeight_recyclerview();
        // Called last so that, when night mode is forced, its status bar colour replaces the one
        // set by mSetStatusBar.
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

        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate", String.valueOf(currentNightMode));

        Window window = getWindow();

        // Only the forced modes MODE_NIGHT_NO and MODE_NIGHT_YES change the bar; any other value
        // keeps mSetStatusBar's colour and flags.
        switch (currentNightMode) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                window.setStatusBarColor(getColor(R.color.black_000000));
                // Setting only LAYOUT_STABLE clears LIGHT_STATUS_BAR, so the icons draw light on
                // the black bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
    }

    void matchHeight_recyclerview() {
        View view_getHeight = findViewById(R.id.recyclerView_i_setting);
        ViewTreeObserver viewTreeObserver = view_getHeight.getViewTreeObserver();

        // getMeasuredHeight is 0 until layout has run, so the height is taken in the first
        // global-layout callback.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps this to a single run; the height change below
                // triggers another layout that would otherwise call it again.
                view_getHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Height_px = view_getHeight.getMeasuredHeight();
                Scale_px2dp = getResources().getDisplayMetrics().density;
                // Example: 440 px at density 2.0 gives Height_dp 220.
                Height_dp = Height_px / Scale_px2dp;

                setHeight_ASpecificComponent(findViewById(R.id.RecyclerView_RoundedRectangleBackground));
            }
        });
    }

    void setHeight_ASpecificComponent(View v) {
        // Requires the view's parent to be a RelativeLayout, or the cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams.height = (int) (Height_px);
        v.setLayoutParams(layoutParams);
    }

    void CardView_Logout(){
        MMKV.initialize(this);
        CardView card_logout = findViewById(R.id.CardView_Logout);

        Database database = new Database();
        String LoginStatus = database.GetLoginStatus();

        // The card is visible only for the exact string "logged_in". INVISIBLE hides the card but
        // keeps its space in the layout, unlike GONE.
        if (LoginStatus.equals("logged_in")) {
            card_logout.setVisibility(CardView.VISIBLE);
        } else {
            card_logout.setVisibility(CardView.INVISIBLE);
        }

        card_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logout();
            }
        });
    }

    /**
     * Both stored states are written before the navigation starts, and the activity switch is the
     * last step.
     */
    public void Logout() {

        Database database = new Database();
        database.SaveLoginStatusToNotLogged();

        DatabaseVIP databasevip = new DatabaseVIP();
        databasevip.FirstTimeSetVIP();

        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task and makes
        // Activity_MultiMenu the only one, so Back cannot return to this screen.
        startActivity(new Intent(this, Activity_MultiMenu.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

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

    /**
     * Rows are added in display order: "账号与安全" first, then "主题".
     */
    void initiate_menu_I_Setting() {
        Bean_RecyclerView_I_Setting model = new Bean_RecyclerView_I_Setting();
        model.setName("账号与安全");
        menu_I_Setting.add(model);

        model = new Bean_RecyclerView_I_Setting();
        model.setName("主题");
        menu_I_Setting.add(model);

        recyclerView_i_setting = findViewById(R.id.recyclerView_i_setting);
        // Scrolling is disabled, so every row has to fit within the list's height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_i_setting.setLayoutManager(layoutManager);

        adapter_recyclerView_I_Setting = new Adapter_RecyclerView_I_Setting(this,menu_I_Setting);
        recyclerView_i_setting.setAdapter(adapter_recyclerView_I_Setting);

        //分割线
        recyclerView_i_setting.addItemDecoration(new Child_DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        adapter_recyclerView_I_Setting.setOnRecyclerViewItemClick(new Adapter_RecyclerView_I_Setting.OnRecyclerViewItemClick() {
            @Override
            public void OnRecyclerViewItemClick(int PositionNum) {
                // Code 1 opens Activity_I_Setting_Account and code 2 opens
                // Activity_I_Setting_Theme; any other value is ignored.
                switch (PositionNum) {
                    case 1:
                        Intent to_i0 = new Intent(getApplicationContext(), Activity_I_Setting_Account.class);
                        startActivity(to_i0);
                        // Called right after startActivity so that this transition uses x_in and
                        // x_out in place of the default animation.
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        break;
                    case 2:
                        Intent to_ii0 = new Intent(getApplicationContext(), Activity_I_Setting_Theme.class);
                        startActivity(to_ii0);
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        break;
                }
            }
        });
    }
}
