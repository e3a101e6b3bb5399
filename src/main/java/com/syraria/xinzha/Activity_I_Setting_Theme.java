/*
 * Shows the theme settings screen, where day, night or follow-system can be chosen through a radio
 * group or through a fixed three-row list. Both paths store the choice in MMKV under "心札UI主题" and
 * apply it through AppCompatDelegate.setDefaultNightMode, using the same mapping: 1 is day, 2 is
 * night and -1 is follow system. onCreate builds the list, hides the action bar and colors the
 * status bar. It then waits for the list's first layout to size the background view. Before the
 * group's listener is attached, the saved value is read to pre-check one radio button.
 */
package com.syraria.xinzha;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Activity_I_Setting_Theme extends AppCompatActivity {
    private RecyclerView recyclerView_i_setting_theme;
    private Adapter_RecyclerView_I_Setting_Theme adapter_recyclerView_I_Setting_Theme;
    /**
     * Set once by the layout listener in matchHeight_recyclerview. Height_px is the value copied
     * to the background view, and Height_dp is that height divided by screen density.
     */
    float Height_px;
    float Height_dp;
    float Scale_px2dp;
    /**
     * Backing list shared with the adapter. initiate_menu_I_Setting_Theme appends three entries,
     * so calling it a second time would give six rows.
     */
    private List<Bean_RecyclerView_I_Setting_Theme> menu_I_Setting_Theme=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MMKV has to be initialized before any defaultMMKV call, and both radio group methods and
        // the list click handler make such calls.
        MMKV.initialize(this);
        setContentView(R.layout.activity_i_setting_theme);
        initiate_menu_I_Setting_Theme();
        ActionBarOff();
        // mSetStatusBar runs before 检测是否暗黑模式 so that, in an explicit day or night mode, the later
        // call replaces the color and icon flag. In follow-system mode the settings from
        // mSetStatusBar remain.
        mSetStatusBar();
        matchHeight_recyclerview();
        检测是否暗黑模式();

        // The saved button is checked before 主题圈选组 attaches its listener, so this first setChecked
        // neither writes back to MMKV nor calls setDefaultNightMode again.
        圈选组跟踪当前主题();
        主题圈选组();
    }

    /**
     * Gives the 菜单面板 card a vertical overscroll bounce even though its content does not scroll.
     */
    void setOverScroll(){
        View cardView_loginmainsheet = (CardView) findViewById(R.id.菜单面板);
        OverScrollDecoratorHelper.setUpStaticOverScroll(cardView_loginmainsheet, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }


    private void 圈选组跟踪当前主题(){
        RadioButton RadioButton_白昼模式=findViewById(R.id.白昼模式);
        RadioButton RadioButton_暗夜模式=findViewById(R.id.暗夜模式);
        RadioButton RadioButton_跟随系统变化=findViewById(R.id.跟随系统变化);

        MMKV kv=MMKV.defaultMMKV();

        // When nothing has been saved yet, -1 is stored first, so follow system shows as selected.
        if (!kv.containsKey("心札UI主题")){ kv.encode("心札UI主题",-1); }//什么都没有

        int 当前的主题=kv.decodeInt("心札UI主题");
        // Stored values are -1 for follow system, 1 for day and 2 for night. Any other value leaves
        // all three buttons unchecked.
        switch (当前的主题){
            case -1:
                RadioButton_跟随系统变化.setChecked(true);
                break;
            case 1:
                RadioButton_白昼模式.setChecked(true);
                break;
            case 2:
                RadioButton_暗夜模式.setChecked(true);
                break;
            default:
                break;
        }


    }

    void 主题圈选组(){
        RadioButton RadioButton_白昼模式=findViewById(R.id.白昼模式);
        RadioButton RadioButton_暗夜模式=findViewById(R.id.暗夜模式);
        RadioButton RadioButton_跟随系统变化=findViewById(R.id.跟随系统变化);

        int ID_白昼模式=RadioButton_白昼模式.getId();
        int ID_暗夜模式=RadioButton_暗夜模式.getId();
        int ID_跟随系统变化=RadioButton_跟随系统变化.getId();

        MMKV kv=MMKV.defaultMMKV();

        // Each checked id maps to one night mode and one stored code. The -1 that RadioGroup
        // passes when its check is cleared matches none of the ids, so nothing is written.
        RadioGroup RadioGroup_主题圈选组=findViewById(R.id.主题圈选组);
        //主题圈选组，改变已选样式。
        RadioGroup_主题圈选组.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i==ID_白昼模式){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    kv.encode("心札UI主题",1);
                }
                if (i==ID_暗夜模式){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    kv.encode("心札UI主题",2);
                }
                if (i==ID_跟随系统变化){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    kv.encode("心札UI主题",-1);
                }
            }
        });

    }

    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        Configuration configuration = new Configuration();
        int currentNightMode =configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(currentNightMode));

        // Only the app-wide default night mode chooses the branch. MODE_NIGHT_FOLLOW_SYSTEM, or
        // any other value, matches no case and leaves the status bar as mSetStatusBar set it.
        int currentNightMode_AppCompatDelegate=AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();
        switch (currentNightMode_AppCompatDelegate){
            case AppCompatDelegate.MODE_NIGHT_YES://暗黑模式
                window.setStatusBarColor(getColor(R.color.black_000000));
                // setSystemUiVisibility replaces all flags, so passing LAYOUT_STABLE alone also
                // clears LIGHT_STATUS_BAR, and the icons turn light on the black bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO: //白天模式
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                //设置状态栏字符颜色为黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
        }
    }

    void matchHeight_recyclerview(){
        View view_getHeight=findViewById(R.id.recyclerView_i_setting_theme);
        // The measured height is zero until layout has run, so this work waits for the first
        // global layout pass.
        view_getHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the body run only once. Without it, every
                // later layout pass would resize the background again.
                view_getHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Height_px = view_getHeight.getMeasuredHeight();
                Scale_px2dp = getResources().getDisplayMetrics().density;
                // For example, a 600 px list on a screen density of 2.0 gives 300 dp.
                Height_dp=Height_px/Scale_px2dp;
                // The rounded background takes the list's pixel height, so it matches the rows
                // however tall they turn out.
                setHeight_ASpecificComponent(findViewById(R.id.RecyclerView_RoundedRectangleBackground));
            }
        });
    }

    /**
     * Precondition: the view's parent has to be a RelativeLayout, otherwise the cast throws
     * ClassCastException.
     */
    void setHeight_ASpecificComponent(View view_willSetHeight){
        //父布局是relativelayout
        RelativeLayout.LayoutParams RelativeLayout_setHeight = (RelativeLayout.LayoutParams) view_willSetHeight.getLayoutParams();
        RelativeLayout_setHeight.height=(int)Height_px; //设置当前控件布局的高度

        // Setting the params again is what requests a new layout with the changed height.
        view_willSetHeight.setLayoutParams(RelativeLayout_setHeight); //将设置好的布局参数应用到控件中
    }


    /**
     * Sets a base status bar color from one color resource and dark status bar icons.
     */
    void mSetStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.grey_F1F1F1___black_000000));
        //设置状态栏字符颜色为黑色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    void ActionBarOff() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {actionBar.hide();}
    }

    /**
     * Adds three rows in the order day, night, follow system. It then attaches a vertical list
     * with a divider and a click handler.
     */
    void initiate_menu_I_Setting_Theme(){
        Bean_RecyclerView_I_Setting_Theme bean_existed_borrow=new Bean_RecyclerView_I_Setting_Theme();
        bean_existed_borrow.setName("白昼模式");
        menu_I_Setting_Theme.add(bean_existed_borrow);

        Bean_RecyclerView_I_Setting_Theme bean_existed_rental=new Bean_RecyclerView_I_Setting_Theme();
        bean_existed_rental.setName("暗夜模式");
        menu_I_Setting_Theme.add(bean_existed_rental);

        Bean_RecyclerView_I_Setting_Theme bean_existed_danger=new Bean_RecyclerView_I_Setting_Theme();
        bean_existed_danger.setName("跟随系统变化");
        menu_I_Setting_Theme.add(bean_existed_danger);


        recyclerView_i_setting_theme=findViewById(R.id.recyclerView_i_setting_theme);
        // Turning vertical scrolling off keeps the three rows fixed inside their card.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_i_setting_theme.setLayoutManager(linearLayoutManager);
        adapter_recyclerView_I_Setting_Theme=new Adapter_RecyclerView_I_Setting_Theme(this,menu_I_Setting_Theme);
        recyclerView_i_setting_theme.setAdapter(adapter_recyclerView_I_Setting_Theme);

        recyclerView_i_setting_theme.addItemDecoration(new Child_DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        adapter_recyclerView_I_Setting_Theme.setOnRecyclerViewItemClick(new Adapter_RecyclerView_I_Setting_Theme.OnRecyclerViewItemClick() {
            @Override
            public void OnRecyclerViewItemClick(int position) {
                // Only positions 1, 2 and 3 act, with the same codes and modes as the radio group.
                // Position 0, or any other value, does nothing. Each case writes MMKV before
                // changing the mode, so the saved value is already there if the mode change
                // recreates the activity.
                switch (position){
                    case 1:
                        MMKV.defaultMMKV().encode("心札UI主题",1);//白天
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        SwitchToastSwiftly.showToast_swiftly("白昼模式",Activity_I_Setting_Theme.this);
                        break;
                    case 2:
                        MMKV.defaultMMKV().encode("心札UI主题",2);//夜间
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        SwitchToastSwiftly.showToast_swiftly("暗夜模式",Activity_I_Setting_Theme.this);
                        break;
                    case 3:
                        MMKV.defaultMMKV().encode("心札UI主题",-1);//跟随系统变化
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        SwitchToastSwiftly.showToast_swiftly("跟随系统变化",Activity_I_Setting_Theme.this);
                        break;
                }
            }
        });

    }

}
