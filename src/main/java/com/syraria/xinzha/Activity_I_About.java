/*
 * Shows the About menu as a RecyclerView that cannot scroll, with a rounded background view sized
 * to the list's measured height. onCreate builds the item list and adapter, hides the action bar
 * and sets a default status bar. It then installs a one-shot layout listener that matches the
 * background height, and finally applies the night-mode override. A click position from the
 * adapter is matched against the numbered constants and dispatched. Depending on the entry, it
 * opens a web page, copies text to the clipboard and tries to launch an app, opens a microblog
 * profile with a web fallback, opens the store listing, or starts the policy or version screen.
 */
package com.syraria.xinzha;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

public class Activity_I_About extends AppCompatActivity {

    //菜单项对应的点击位置
    static final int 烃其自在科技官网 = 1;
    static final int 烃其自在公众号 = 2;
    static final int 烃其自在官方微博 = 3;
    static final int 心札反馈邮箱 = 4;
    static final int 评价应用 = 5;
    static final int 法律条款 = 6;
    static final int 版本信息 = 7;

    //创建一个菜单列表的集合
    private List<Bean_RecyclerView_I_About> menu_I_About = new ArrayList<>();


    private RecyclerView recyclerView_i_about;
    private Adapter_RecyclerView_I_About Adapter_RecyclerView_I_About;
    /**
     * Set by the layout listener in matchHeight_recyclerview_i_about; until that first layout pass
     * it is 0, so setHeight_ASpecificComponent is only meaningful when called from that listener.
     */
    float Height_px;
    float Scale_px2dp;
    float Height_dp;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化腾讯MMKV

        MMKV.initialize(this);

        setContentView(R.layout.activity_i_about);

        initiate_menu_I_About();

        ActionBarOff();

        mSetStatusBar();

        // Comes after initiate_menu_I_About, so the list already has its adapter and items when
        // the first layout pass measures it.
        matchHeight_recyclerview_i_about();

        // Runs after mSetStatusBar and overrides the bar only for the explicit day and night
        // modes; under follow-system or any other mode the colour and dark icons from
        // mSetStatusBar stay.
        检测是否暗黑模式();
    }

    //使菜单面板弹性滑动
    void setOverScroll()
    {
        //弹性下拉，纵向
        OverScrollDecoratorHelper.setUpStaticOverScroll((RelativeLayout) findViewById(R.id.菜单面板),OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    //检测是否暗黑模式

    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf((new Configuration().uiMode) & Configuration.UI_MODE_NIGHT_MASK));

        int currentNightMode_AppCompatDelegate = AppCompatDelegate.getDefaultNightMode();//获取APP设置的暗黑模式
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();//获取当前界面状态栏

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

        }
    }

    //设置状态栏颜色
    void mSetStatusBar()
    {
        Window window = getWindow();//获取当前界面状态栏

        // The colour resource has day and night variants, so the bar colour follows the active
        // configuration even though the icon flag set here is always the dark one.
        window.setStatusBarColor(getColor(R.color.grey_F1F1F1___black_000000));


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

    //设置“关于”视图的圆角矩形背景
    void matchHeight_recyclerview_i_about()
    {
        View view_getHeight = findViewById(R.id.recyclerview_i_about);

        // 注意：布局完成之前获取不到view的高度，会获取到0，所以在布局监听里获取

        view_getHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the listener run once; otherwise every later layout
                // would set the layout params again and trigger yet another layout pass.
                view_getHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                 Height_px = view_getHeight.getMeasuredHeight();

                Scale_px2dp = getResources ().getDisplayMetrics ().density;//获取当前屏幕密度，即px转换为dp的比率
                // Example: a measured height of 600 px at density 2.0 gives 300 dp; only the pixel
                // value is applied, because LayoutParams.height is in pixels.
                Height_dp = Height_px / Scale_px2dp;

                setHeight_ASpecificComponent(findViewById(R.id.I_About_RecyclerView_RoundedRectangleBackground));//为控件设置特定高度的方法

            }
        });

    }

    //为控件设置特定高度
    void setHeight_ASpecificComponent(View view)
    {
        // The cast requires the target view's parent to be a RelativeLayout; with any other parent
        // type this throws ClassCastException.
        RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        // The cast loses nothing, because the value came from getMeasuredHeight, which is already
        // a whole number of pixels.
        LayoutParams.height = (int) Height_px; //得到的是px值

        view.setLayoutParams(LayoutParams);
    }


    void initiate_menu_I_About()
    {
        // Seven entries are added in a fixed order; the adapter reads this same list, and the
        // click positions it reports are what the constants at the top are compared with.
        Bean_RecyclerView_I_About mBean_RecyclerView_I_About_1烃其自在科技官网 = new Bean_RecyclerView_I_About();
        mBean_RecyclerView_I_About_1烃其自在科技官网.setName("示例科技官网");
        menu_I_About.add(mBean_RecyclerView_I_About_1烃其自在科技官网);

        Bean_RecyclerView_I_About mBean_RecyclerView_I_About_2烃其自在公众号 = new Bean_RecyclerView_I_About();
        mBean_RecyclerView_I_About_2烃其自在公众号.setName("示例科技公众号");
        menu_I_About.add(mBean_RecyclerView_I_About_2烃其自在公众号);


        Bean_RecyclerView_I_About mBean_RecyclerView_I_About_3烃其自在官方微博 = new Bean_RecyclerView_I_About();
        mBean_RecyclerView_I_About_3烃其自在官方微博.setName("示例科技官方微博");
        menu_I_About.add(mBean_RecyclerView_I_About_3烃其自在官方微博);

        Bean_RecyclerView_I_About mBean_RecyclerView_I_About_4心札反馈邮箱 = new Bean_RecyclerView_I_About();
        mBean_RecyclerView_I_About_4心札反馈邮箱.setName("心札反馈邮箱\nfeedback@mail.example");
        menu_I_About.add(mBean_RecyclerView_I_About_4心札反馈邮箱);


        Bean_RecyclerView_I_About mBean_RecyclerView_I_About_5评价应用 = new Bean_RecyclerView_I_About();
        mBean_RecyclerView_I_About_5评价应用.setName("评价应用");
        menu_I_About.add(mBean_RecyclerView_I_About_5评价应用);


        Bean_RecyclerView_I_About mBean_RecyclerView_I_About_6法律条款 = new Bean_RecyclerView_I_About();
        mBean_RecyclerView_I_About_6法律条款.setName("法律条款");
        menu_I_About.add(mBean_RecyclerView_I_About_6法律条款);

        Bean_RecyclerView_I_About mBean_RecyclerView_I_About_7版本信息 = new Bean_RecyclerView_I_About();
        mBean_RecyclerView_I_About_7版本信息.setName("版本信息");
        menu_I_About.add(mBean_RecyclerView_I_About_7版本信息);





        recyclerView_i_about = findViewById(R.id.recyclerview_i_about);
        // 设置布局管理器
        // layoutManager中有一个方法 canScrollVertically()可以禁止纵向滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止纵向滚动
                return false;
            }
        };

        recyclerView_i_about.setLayoutManager(layoutManager);




        Adapter_RecyclerView_I_About = new Adapter_RecyclerView_I_About(this, menu_I_About);
        recyclerView_i_about.setAdapter(Adapter_RecyclerView_I_About);


        //  为Item添加分割线
        Child_DividerItemDecoration decoration = new Child_DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);//DividerItemDecoration.VERTICAL是指定分割线的方向
        recyclerView_i_about.addItemDecoration(decoration);



        Adapter_RecyclerView_I_About.setOnRecyclerViewItemClick(new Adapter_RecyclerView_I_About.OnRecyclerViewItemClick()
        {
            @Override
            public void OnRecyclerViewItemClick(int position) {

                // Positions from the adapter are compared with the constants 1 to 7; a position
                // that matches none of them does nothing.
                switch (position) {

                    case 烃其自在科技官网:

                        //打开网页

                        Uri uri = Uri.parse("https://www.tech.example/");
                        // ACTION_VIEW on an https URI lets the system pick an installed browser to
                        // show the page.
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setData(uri);

                        startActivity(intent);


                        break;



                    case 烃其自在公众号:


                        //复制到剪切板
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建ClipData对象
                        //第一个参数只是一个标记，第二个参数是要复制到剪贴板的文本内容
                        ClipData clip = ClipData.newPlainText("示例科技微信公众号的微信号", "demo_account");
                        //传入clipdata对象
                        clipboard.setPrimaryClip(clip);
                        // The account name is put on the clipboard before the app is launched, so
                        // it can be pasted there.
                        SwitchToastSwiftly.showToast_swiftly("已复制\"示例科技\"的微信号",getApplicationContext());

                        //打开微信
                        try {
                            // getLaunchIntentForPackage returns null when that package is not
                            // installed, and the resulting startActivity failure is caught below
                            // and shown as a toast.
                            Intent localIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            startActivity(localIntent);

                        } catch (Exception e) {
                            //抛出异常时提示未安装微信
                            SwitchToastSwiftly.showToast_swiftly("未安装微信，无法跳转",getApplicationContext());
                        }




                        break;

                        //响应点击微博点击事件

                    case  烃其自在官方微博:
                        //先尝试打开微博App，失败则打开微博网页
                        try{
                            // startActivity throws when no installed app handles the app scheme,
                            // which switches to the web fallback; if that also fails, the user
                            // gets the failure toast.
                            jumpToWeiboAppByUid("1234567890");
                        }catch (Exception e) {
                            try {
                                jumpToWeiboWebPageByUid("1234567890");
                            }catch (Exception e1) {
                                SwitchToastSwiftly.showToast_swiftly("跳转失败",getApplicationContext());
                            }

                        }



                        //跳转完毕

                        break;

                        //点击事件：邮箱地址

                    case 心札反馈邮箱:


                        //复制到剪切板
                       ClipboardManager clipboard_mailbox = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建ClipData对象
                        //第一个参数只是一个标记，第二个参数是要复制到剪贴板的文本内容
                        ClipData clip2 = ClipData.newPlainText("心札反馈邮箱", "feedback@mail.example");
                        //传入clipdata对象
                        clipboard_mailbox.setPrimaryClip(clip2);

                        //提示Toast
                        SwitchToastSwiftly.showToast_swiftly("已复制心札反馈邮箱地址",Activity_I_About.this.getApplicationContext());

                        //开启邮箱软件
                        Uri uri1 = Uri.parse("mailto:feedback@mail.example?subject=Xinzha");
                        Intent intent1 =new Intent(Intent.ACTION_VIEW,uri1);
                        // The address is already on the clipboard, so when no app handles the
                        // mailto intent the exception is dropped with no further message.
                        try {
                            startActivity(intent1);
                        } catch (Exception e) {
                            //未安装邮箱软件时不跳转，地址已复制
                        }


                        break;

                        //响应评价应用的点击事件

                    case 评价应用:

                        try {
                            // Fails when no installed app handles the market scheme; the catch
                            // turns that into a toast instead of a crash.
                            startActivity(跳转应用市场(Activity_I_About.this));
                        } catch (Exception e) {
                            //未安装应用市场时提示
                            SwitchToastSwiftly.showToast_swiftly("跳转失败",getApplicationContext());
                        }

                        break;

                        //跳转法律条款点击事件

                    case 法律条款:
                        // overridePendingTransition is called right after startActivity so that
                        // x_in and x_out replace the default animation for this transition.
                        Intent intent_policy = new Intent(Activity_I_About.this.getApplicationContext(), Activity_I_About_Policy.class);
                        Activity_I_About.this.startActivity(intent_policy);

                        //Activity_I跳转动画
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);


                        break;

                    case 版本信息:
                        // Follows the same pattern as the policy entry: start the screen, then
                        // apply the x_in/x_out animation.
                        Intent intent_VersionInfo = new Intent(Activity_I_About.this.getApplicationContext(), Activity_VersionInfo.class);
                        Activity_I_About.this.startActivity(intent_VersionInfo);

                        //Activity_I跳转动画
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        break;


                }
            }
        });



    }



    //跳转应用市场
    public static Intent 跳转应用市场(Context context) {
        // Builds a market details URI with this app's package name as the id; for a package name
        // a.b the query becomes id=a.b. Whether any app can open it is left to the caller's
        // try/catch.
        StringBuilder sb = new StringBuilder();
        sb.append("market://details?id=");
        sb.append(context.getPackageName());
        Log.e("fang", "getIntent: " + sb.toString());
        Uri uri = Uri.parse(sb.toString());
        return new Intent(Intent.ACTION_VIEW, uri);
    }


    /**
     * Uses the app's own URI scheme with the uid as a query parameter; startActivity throws if no
     * installed app registers that scheme, and the caller relies on this to fall back to the web
     * page.
     */
    public void jumpToWeiboAppByUid(String uid) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //填充URI，用于标识要操作的数据，由Scheme、Authority和Path三部分组成，
        // Scheme 用于设置数据的协议，
        // 例如 http、https、smsto 等等，
        // 新浪微博的Schem为sinaweibo，其用户详情页Host为userinfo，传递的参数为uid，
        intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + uid));
        startActivity(intent);
    }

    /**
     * The BROWSABLE category limits matches to activities that can be opened from a web link, so
     * the profile address opens in a browser or in an app that claims it.
     */
    public void jumpToWeiboWebPageByUid(String uid) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE );
        intent.setData(Uri.parse("https://weibo.com/u/"+ uid));
        startActivity(intent);
    }

}
