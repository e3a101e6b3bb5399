/*
 * Shows a fixed, non-scrolling two-row list labelled "服务条款" and "隐私政策", and opens a web page in an
 * outside app when either row is tapped. onCreate initialises MMKV, inflates the layout, builds
 * the list with its click handler, hides the action bar, and then sets the status bar twice.
 * mSetStatusBar runs first; 检测是否暗黑模式 runs second, and its colours win when the app-wide night mode
 * is forced on or off. After the first layout pass, a one-shot listener copies the list's measured
 * height onto the rounded background view so the background matches the list.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;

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

public class Activity_I_About_Policy extends AppCompatActivity {

    private RecyclerView recyclerView_i_about_policy;
    private Adapter_RecyclerView_I_About_Policy adapter_recyclerView_i_about_policy;
    /**
     * Backing list handed to the adapter; filled once in initiate_menu_I_About_Policy, in display
     * order.
     */
    private List<Bean_RecyclerView_I_About_Policy> menu_I_About_Policy = new ArrayList<>();

    /**
     * Click codes matched in the item-click switch; a tap does something only when the adapter
     * reports 1 or 2.
     */
    private static final int 服务条款 = 1;
    private static final int 隐私政策 = 2;

    /**
     * Written by the layout callback: Height_px is the list's measured height in pixels, and
     * Height_dp is that height divided by the display density.
     */
    float Height_px;
    float Scale_px2dp;
    float Height_dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
        setContentView(R.layout.activity_i_about_policy);
        // The list must be built after setContentView because it looks up views in that layout;
        // before it, findViewById returns null.
        initiate_menu_I_About_Policy();
        ActionBarOff();
        mSetStatusBar();
        matchHeight_recyclerview();
        // Runs after mSetStatusBar so that, when night mode is forced, its colour and flags are
        // the ones left in place.
        检测是否暗黑模式();
    }

    /**
     * Adds vertical bounce overscroll to the panel; the cast requires 菜单面板 to be a RelativeLayout.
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

        // Reads the app-wide mode set through AppCompatDelegate, not the device's current
        // configuration.
        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate", String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();

        // Only MODE_NIGHT_NO and MODE_NIGHT_YES change the bar; any other mode, such as following
        // the system, keeps mSetStatusBar's settings.
        switch (currentNightMode_AppCompatDelegate) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                window.setStatusBarColor(getColor(R.color.black_000000));
                // Replacing the flags with LAYOUT_STABLE clears LIGHT_STATUS_BAR, so the status
                // icons draw light on the black bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
    }

    void matchHeight_recyclerview() {
        View view_getHeight = findViewById(R.id.recyclerView_i_about_policy);
        ViewTreeObserver viewTreeObserver = view_getHeight.getViewTreeObserver();

        // The height is read in a layout callback because getMeasuredHeight returns 0 before the
        // first layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes this a one-shot callback; otherwise it would run on
                // every later layout, including the layout that the height change below triggers.
                view_getHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Height_px = view_getHeight.getMeasuredHeight();
                Scale_px2dp = getResources().getDisplayMetrics().density;
                // Example: a list 330 px tall at density 2.75 gives Height_dp 120.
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
     * Sets the bar colour from a resource and asks for dark status icons; 检测是否暗黑模式 may override
     * both later in onCreate.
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

    /**
     * Rows are added in display order, so "服务条款" is the first row and "隐私政策" the second.
     */
    void initiate_menu_I_About_Policy() {
        Bean_RecyclerView_I_About_Policy model = new Bean_RecyclerView_I_About_Policy();
        model.setName("服务条款");
        menu_I_About_Policy.add(model);

        model = new Bean_RecyclerView_I_About_Policy();
        model.setName("隐私政策");
        menu_I_About_Policy.add(model);

        recyclerView_i_about_policy = findViewById(R.id.recyclerView_i_about_policy);
        // Vertical scrolling is turned off, so every row has to fit within the list's own height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_i_about_policy.setLayoutManager(layoutManager);

        adapter_recyclerView_i_about_policy = new Adapter_RecyclerView_I_About_Policy(this, menu_I_About_Policy);
        recyclerView_i_about_policy.setAdapter(adapter_recyclerView_i_about_policy);

        //分割线
        recyclerView_i_about_policy.addItemDecoration(new Child_DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        adapter_recyclerView_i_about_policy.setOnRecyclerViewItemClick(new Adapter_RecyclerView_I_About_Policy.OnRecyclerViewItemClick() {
            @Override
            public void OnRecyclerViewItemClick(int PositionNum) {
                // Any code other than 1 or 2 matches no case and the tap is ignored.
                switch (PositionNum) {
                    case 服务条款:
                        Uri 服务条款 = Uri.parse("https://www.vendor.example/#/ServicesTermsAndConditions");
                        // ACTION_VIEW with an https Uri lets the system choose an app, normally a
                        // browser; if no app can handle it, startActivity throws
                        // ActivityNotFoundException.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(服务条款);
                        startActivity(intent);
                        break;
                    case 隐私政策:
                        Uri privacyUri = Uri.parse("https://www.vendor.example/#/PrivacyPolicy");
                        Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                        privacyIntent.setData(privacyUri);
                        startActivity(privacyIntent);
                        break;

                }
            }
        });
    }
}
