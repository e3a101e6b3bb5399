/*
 * Runs the app's main screen, which lists the user's notes and hosts the note actions, theme
 * switching, the sync badge, the privacy-consent dialog and full-screen ads. onCreate seeds
 * first-run data in MMKV and the database, pulls the profile, VIP state and notes from the cloud
 * when logged in, and then either asks for consent or starts the ad SDK. It then fills a
 * RecyclerView with the notes in reverse database order. The list and its menus share DocListSize
 * and id_item_selected, and turn a row position into a database index as DocListSize minus
 * position. Most edits refresh the list by starting this activity again.
 */
package com.syraria.xinzha;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 主页面
 */
public class Activity_Main extends AppCompatActivity {

    /**
     * Log tag used by the ad loading and ad display callbacks.
     */
    String TAG = "MorningLightTAG";
    /**
     * Holds the ad passed to the load callback until the cache callback shows it. It is then set
     * back to null, so a later cache callback finds nothing and shows a toast instead.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Created in 显示穿山甲AD just before loadAd runs. loadAd calls it directly, so it must not be
     * called first.
     */
    private TTAdNative mTTAdNative;
    /**
     * Incremented once for each close callback of a full-screen ad.
     */
    int 关闭次数 = 0;

    /**
     * Inflated when "more details" is tapped. 初始化文档详细信息RecyclerView and 详细信息页面 both read it, so
     * they must run after the inflation.
     */
    View 文档详细信息View;

    //动态获取sdcard写入和读取权限
    private final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Adapter position of the last long-pressed row. Every menu action turns it into a database
     * index as DocListSize - id_item_selected.
     */
    private int id_item_selected;
    /**
     * Kept across taps so that repeated empty-title errors change the text of one Toast instead of
     * queuing a new one each time.
     */
    Toast toast;
    /**
     * Trimmed title typed into the new-note dialog, read on each confirm tap.
     */
    private String outcome_EditView_AskFileName;
    /**
     * The three values below are the only states StatusSync takes. They are compared with equals,
     * so the string contents matter and must stay distinct.
     */
    private static final String sign_green_success = "sign_green_success";
    private static final String sign_sync = "sign_sync";
    private static final String sign_yellow_failure = "sign_yellow_failure";
    /**
     * Current sync badge state. StatusSync() sets it and dialog_md_external_menu sets it again;
     * the click handlers read it when tapped.
     */
    String StatusSync;
    /**
     * Set by onActivityResult after the all-files-access settings screen returns. When true,
     * verifyStoragePermissions falls back to runtime permission requests.
     */
    Boolean isRefuse = false;
    /**
     * Index of the last note, that is the list size minus one, so an empty database gives -1. Row
     * positions are mapped to database indices against it.
     */
    public int DocListSize;
    /**
     * Shared by the new-note and rename dialogs. Whichever dialog opened last owns it, so a
     * handler of an earlier dialog reads the later dialog's field.
     */
    private EditText EditView_AskFileName;
    private Adapter_RecyclerView_Collection mAdapter;
    private RecyclerView recyclerView;
    /**
     * Database index of the note just created. The handler passes it to the editor screen.
     */
    public int Size = 0;

    /**
     * Set to true when the new-note dialog is cancelled.
     */
    boolean single_onBackPressed=false;
    /**
     * Rows of the details dialog, rebuilt from scratch on each setData文档详细信息 call.
     */
    List<Bean_RecyclerView_DocMoreDetail> list_Bean_RecyclerView_DocMoreDetail;
    private BottomNavigationView BottomNavigationBar;
    Boolean ClickStatusOfLeftFloatingPanel = false;  //保证菜单仅能打开一次的状态

    /**
     * 创建圆形图片
     */
    public static Bitmap TrimToCircle(Bitmap bitmap) {
        // 获取图片宽度
        int width = bitmap.getWidth();
        // 获取图片高度
        int height = bitmap.getHeight();
        // 获取圆形图片宽高
        float radius = Math.min(width, height);
        // 创建输出的bitmap
        Bitmap circleBitmap = Bitmap.createBitmap((int) radius, (int) radius, Bitmap.Config.ARGB_8888);
        // 创建canvas
        Canvas canvas = new Canvas(circleBitmap);
        // 创建画笔
        Paint paint = new Paint();
        // 创建Rect
        Rect rect = new Rect(0, 0, (int) radius, (int) radius);
        // The output is a square whose side is the shorter edge, and the same rect is used as the
        // source area. A 300x200 image therefore gives a 200x200 result cut from the top-left
        // corner, not from the centre.
        RectF rectF = new RectF(rect);
        // paint抗锯齿
        paint.setAntiAlias(true);
        // 先绘制圆形
        canvas.drawARGB(0, 0, 0, 0);
        // The corner radii equal the full side, which rounds the square into a circle. The circle
        // is drawn first so that the SRC_IN mode set next keeps bitmap pixels only where the
        // circle is opaque and leaves the corners transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制图片
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // Returns a new bitmap; the input bitmap is not recycled here.
        return circleBitmap;
    }

    /**
     * Reports true only when the active network carries NET_CAPABILITY_VALIDATED, which needs a
     * working connection and not just an attached one.
     */
    public static boolean isNetSystemUsable(Context context) {
        boolean isNetUsable = false;
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Below API 23 nothing is checked, so the method returns false there even when the device
        // is online.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            // With no active network there are no capabilities, and the result stays false.
            if (networkCapabilities != null) {
                isNetUsable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        return isNetUsable;
    }

    /**
     * Opens the editor for the note at index Size. NewFileDialog sends the message only after it
     * has inserted the note and set Size, so the editor gets the new note's index.
     */
    Handler handler_20220625_1434  = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Intent intent = new Intent(Activity_Main.this, Activity_Markdown.class);
            intent.putExtra("position_clickeditem_recyclerview_collection", Size);
            startActivity(intent);
            return false;
        }
    });

    /**
     * Runs the first-launch setup once, keyed on whether "StatusOfPrivacyPolicyConfirm" exists in
     * MMKV. The key is stored as true, which means consent is still pending. The user is then
     * marked not logged in, a welcome note is inserted and the first VIP record is written. On
     * later launches the key exists and only the VIP read below runs.
     */
    void initiateStatusOfPrivacyPolicyConfirm(){
        // Returns MMKV's root directory; here it is only logged.
        String dir = MMKV.initialize(this);
        Log.e("initiateStatusOfPrivacyPolicyConfirm",dir);
        MMKV mmkv = MMKV.defaultMMKV();
        Database database = new Database();
        // Must run before toSeeIfItIsNecessaryToPopWinOfPrivacyPolicyConfirm, which reads the key
        // written here.
        if (!mmkv.containsKey("StatusOfPrivacyPolicyConfirm")){
            mmkv.encode("StatusOfPrivacyPolicyConfirm",true);
            //初始化“未登录”状态
            database.SaveLoginStatusToNotLogged();
            //数据库中加入初始化数据
            String InitialMarkdownTitle="你好，心札Mark";
            // Welcome note body written in the app's Markdown dialect. It demonstrates headings,
            // bold and italic, strikethrough, == highlight ==, checkboxes, numbered lists and a
            // fenced block.
            String InitialMarkdownContent="# 你好，心札Mark\n\n" +
                    "`心札Mark`——清晰语法，化繁为简，带来别样体验。`心札Mark`作为经由***晨光***加工的一种应用于*心札*的Markdown语言新型分支，继承了原始`Markdown`轻量化和标记性的特点并进一步给予优化，移除`CommonMark`标准中广大普通用户并无需求的语法，对模糊混淆的语法加以确定化，辅以心札强大的软键盘系统以及文件导出分享系统，显示出旺盛的生命力。\n\n\n\n" +
                    "1   软键盘\n" +
                    "---\n\n" +
                    "晨光聚焦于移动设备输入体验的优化，开发了心札Mark专属软键盘==Markboard==系统，藉由这一系统可实现`列表项`、`链接`、`勾选框`等轻量化标签高效输入以及`表格`这一重磅级标签的快速键入。无论是长文本书写还是纲领性列举，熟稔心札即可在`Markboard→HTML视图→导出PDF`的过程中瞬息产出令人惊羡的精美札记。\n\n\n\n" +
                    "2   由大纲引入（无下框线标题）\n" +
                    "---\n\n" +
                    "札记建立伊始，大纲的书写可助力文思泉涌，`#`即为不二之利器，细分为6级的无下框线标题项呈现美轮美奂的效果：\n\n" +
                    "# 晨光\n" +
                    "## 晨光\n" +
                    "### 晨光\n" +
                    "#### 晨光\n" +
                    "##### 晨光\n" +
                    "###### 晨光\n\n\n\n" +
                    "3   批注工具包（加粗与倾斜、删除线、高亮）\n" +
                    "---\n\n" +
                    "想要***划重点***？多种方式供您选择，左右各2个星号表示**加粗**，左右各1个星号即可实现*倾斜*，而左右各3个星号则达成***加粗倾斜***。\n\n" +
                    "希望表示对某一想法的不赞成或标注`obsolete`？左右各2条英文波浪线即可~~达成效果~~。\n\n" +
                    "==高亮黄==用以标注对文本关键词的强调，其实现是通过左右各加2条等号。\n\n\n\n" +
                    "4   日程与任务（勾选框、列表项）\n" +
                    "---\n\n" +
                    "人生不止眼前的跋涉，还有诗与远方，千人千面，用`勾选框`和`列表项`表达你对美好生活的向往！\n\n" +
                    "- [ ] 敲完人生第一个`100万行`代码\n" +
                    "- [x] 用`心札`写下今日的期许\n\n" +
                    "1. 梦在前方\n" +
                    "2. 路在脚下\n" +
                    "3. 自胜者强\n" +
                    "4. 自强者胜\n\n\n\n" +
                    "5   结语\n" +
                    "---\n\n" +
                    "```\n" +
                    "以心度量五湖四海\n" +
                    "以札书写喜乐平生\n" +
                    "```\n" +
                    "\n晨光团队秉持<u>`愿添砖瓦琉璃，绝不虚与委蛇`</u>之匠心，以心札诚挚献礼！\n" +
                    "\n更多信息参见[晨光科技官网](https://www.morninglight.example/)。\n";
            // Fixed time tag in the dotted format that setData later cuts to its first ten
            // characters.
            String time="2021.07.16.00.01.01";
            String DatabaseName="你好，心札Mark";
            // "未收藏" is the not-favourited tag that setData and the star menu compare against, so
            // the welcome note starts without a star.
            String TagDatabase="未收藏";
            String TagString="你好，心札MarkTag";
            // Seeds the note through the insert call that takes every field, unlike InsertDBItem,
            // which takes only a title and a content.
            database.InsertDBItemFromCloud(
                    InitialMarkdownTitle,
                    InitialMarkdownContent,
                    time,
                    DatabaseName,
                    TagDatabase,
                    TagString,
                    1,
                    String.valueOf(0));
            //初始化“未申请VIP会员”状态
            new DatabaseVIP().FirstTimeSetVIP();
        }
        // Reads the VIP record back and prints its time to standard output.
        XinZhaVIP xinZhaVip = new DatabaseVIP().GetVIP();
        System.out.println(xinZhaVip.getVIPTime());
        System.out.println(xinZhaVip.getVIPTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below. The layout must be set before any findViewById call, and the
        // first-run seeding must come before the consent check that reads its key.
        super.onCreate(savedInstanceState);
        //初始化腾讯MMKV框架
        MMKV.initialize(this);
        setContentView(R.layout.activity_main2);
        mSetStatusBar();
        ActionBarOff();
        initiateStatusOfPrivacyPolicyConfirm();
        // Shows the placeholder avatar first and, when the user is logged in, replaces it with the
        // cloud profile and pulls the notes before setData reads the database.
        SyncAllDoc();
        toSeeIfItIsNecessaryToPopWinOfPrivacyPolicyConfirm();
        // Builds the list from the database and attaches the adapter.
        setData();
        RelativeLayout_Login();
        RootBall();
        btn_MultiMenu();
        btn_Search();
        // Must run before btn_LeftFloatingPanel, whose click handler calls equals on StatusSync
        // and needs it set.
        StatusSync();
        btn_LeftFloatingPanel();
        // Applies the stored night mode first, so that 检测是否暗黑模式 reads the updated default mode.
        复现先前主题();
        检测是否暗黑模式();
        快捷主题切换();
        展开夹层面板();
        跳转收藏夹();
        会员标识();
    }//onCreate End.

    /**
     * Shows the VIP badge only when the login status is exactly "logged_in" and the VIP check
     * returns "未过期" (not expired); any other combination hides it.
     */
    void 会员标识(){
        Database database = new Database();
        String LoginStatus = database.GetLoginStatus();
        String StatusOfVIP = new DatabaseVIP().DetectVIP();
        if (LoginStatus.equals("logged_in") && StatusOfVIP.equals("未过期")){
            ImageView vipsign_imageamp = findViewById(R.id.vipsign);
            vipsign_imageamp.setVisibility(View.VISIBLE);
        }else {
            ImageView vipsign_imageamp = findViewById(R.id.vipsign);
            vipsign_imageamp.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the favourites screen when its icon is tapped.
     */
    void 跳转收藏夹(){
        ImageView ImageView_跳转收藏夹 = findViewById(R.id.跳转收藏夹);
        //收藏夹
        ImageView_跳转收藏夹.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_Main.this,Activity_Favorites.class));
            }
        });
    }

    /**
     * Restores and persists whether the extra toolbar is shown. On first use the key is missing,
     * so it is written as true and the toolbar starts expanded.
     */
    void 展开夹层面板(){
        MMKV mmkv = MMKV.defaultMMKV();
        SwitchCompat 展开夹层面板 = findViewById(R.id.展开夹层面板);
        LinearLayout 附加工具栏 = findViewById(R.id.附加工具栏);
        if (mmkv.containsKey("夹层面板展开情况")){
            // A stored true shows the toolbar and checks the switch; a stored false hides it and
            // unchecks the switch, so the two always match on start.
            if (mmkv.decodeBool("夹层面板展开情况") == true){
                附加工具栏.setVisibility(View.VISIBLE);
                展开夹层面板.setChecked(true);
            }else {
                附加工具栏.setVisibility(View.GONE);
                展开夹层面板.setChecked(false);
            }
        }else {
            mmkv.encode("夹层面板展开情况",true);
            附加工具栏.setVisibility(View.VISIBLE);
            展开夹层面板.setChecked(true);
        }

        // Every toggle writes the new state at once, so the next launch opens in the same state.
        展开夹层面板.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==false){
                    附加工具栏.setVisibility(View.GONE);
                    mmkv.encode("夹层面板展开情况",false);
                }else {
                    附加工具栏.setVisibility(View.VISIBLE);
                    mmkv.encode("夹层面板展开情况",true);
                }
            }
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    void 快捷主题切换() {
        ImageView ImageView_快捷主题切换 = findViewById(R.id.快捷主题切换);

        MMKV kv = MMKV.defaultMMKV();
        // Writes the default only when the key is missing, so a choice already saved is kept.
        if (!kv.containsKey("心札UI主题")){
            kv.encode("心札UI主题", -1);
        }
        //-1 跟随系统，1 白昼模式，2 暗夜模式
        int 心札UI主题 = kv.decodeInt("心札UI主题",-1);
        switch (心札UI主题) {
            case (-1):
                ImageView_快捷主题切换.setImageDrawable(getDrawable(R.drawable.mode_followsystemchange));
                break;
            case (1):
                ImageView_快捷主题切换.setImageDrawable(getDrawable(R.drawable.mode_day));
                break;
            case (2):
                ImageView_快捷主题切换.setImageDrawable(getDrawable(R.drawable.mode_night));
                break;
        }//switch end.

        ImageView_快捷主题切换.setOnClickListener(new View.OnClickListener(){
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {
                // The value is read again on every tap because earlier taps have changed it. For
                // example, a stored 1 becomes 2 and the app switches to MODE_NIGHT_YES, which can
                // recreate the activity.
                int 心札UI主题 = kv.decodeInt("心札UI主题",-1);
                switch (心札UI主题) {
                    case (-1):
                        kv.encode("心札UI主题",1);
                        ImageView_快捷主题切换.setImageDrawable(getDrawable(R.drawable.mode_day));
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        SwitchToastSwiftly.showToast_swiftly("白昼模式",Activity_Main.this);
                        break;
                    case (1):
                        kv.encode("心札UI主题",2);
                        ImageView_快捷主题切换.setImageDrawable(getDrawable(R.drawable.mode_night));
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        SwitchToastSwiftly.showToast_swiftly("暗夜模式",Activity_Main.this);
                        break;
                    case (2):
                        kv.encode("心札UI主题",-1);
                        ImageView_快捷主题切换.setImageDrawable(getDrawable(R.drawable.mode_followsystemchange));
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        SwitchToastSwiftly.showToast_swiftly("跟随系统变化",Activity_Main.this);
                        break;
                }//switch end.
            }
        });
    }

    /**
     * Starts the ad SDK with a fixed configuration. On failure it logs the error code and message
     * and shows a toast. It is reached only after consent, either from the consent dialog or on a
     * launch where consent was already given.
     */
    void 穿山甲SDK初始化(){
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_PANGLE_APP_ID")
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName("心札")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .directDownloadNetworkType(4)  //允许直接下载的网络状态集合
                        .supportMultiProcess(true)//是否支持多进程，true支持
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.e("初始化", "初始化成功");
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.e("初始化", "初始化失败");
                        Log.e("初始化失败i", ">>>"+String.valueOf(i)+"<<<");
                        Log.e("初始化失败s", ">>>"+String.valueOf(s)+"<<<");
                        Toast.makeText(Activity_Main.this, "新插屏广告初始化失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Logs the app signing certificate's SHA-1 and shows it in a toast.
     */
    void showSHA1(){
        String SHA1 = AppSigning.getSha1(this);
        Log.e("SHA1",SHA1);
        SwitchToastSwiftly.showToast_swiftly(SHA1,getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //用来设置状态、导航等的应该要在onCreate后立即设置
    void 检测是否暗黑模式() {
        // Sets the status bar from AppCompat's default night mode, not from the system's current
        // state.
        Log.e("检测是否暗黑模式","检测器已启动");
        int 手机系统状态栏240或16 = new Configuration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(手机系统状态栏240或16));
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();  //不是真的，仅供参考
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode));
        Window window = getWindow();

        // MODE_NIGHT_NO gives a white bar with dark icons. MODE_NIGHT_YES swaps the flags to
        // LAYOUT_STABLE, which drops the light-status flag so the icons turn light. Follow-system
        // matches neither case and keeps the colour set by mSetStatusBar.
        switch (currentNightMode) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                window.setStatusBarColor(getColor(R.color.white_FFFFFF));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_2C2C2C));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
    }//手机系统暗夜变化

    /**
     * 复现先前主题
     * */
    void 复现先前主题(){
        // Maps the stored theme value to AppCompat's default night mode: -1 follows the system, 1
        // is day and 2 is night. Any other value leaves the current mode unchanged.
        MMKV kv = MMKV.defaultMMKV();
        if (!kv.containsKey("心札UI主题")){
            kv.encode("心札UI主题", -1);
        }
        //-1 跟随系统，1 白昼模式，2 暗夜模式
        int 心札UI主题 = kv.decodeInt("心札UI主题",-1);
        switch (心札UI主题) {
            case (-1):
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case (1):
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case (2):
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }//switch end.

    }

    /**
     * 根据打开次数与VIP状态决定是否加载穿山甲广告
     * */
    void 穿山甲AD限制给予(){
        // Decides whether to show an ad by looking at the counter kept by FirstTimeOpenXinZha.
        Log.e("初始化后续", "穿山甲AD限制给予");
        FirstTimeOpenXinZha firstTimeOpenXinZha = new FirstTimeOpenXinZha();
        int number_of_appearance = firstTimeOpenXinZha.GetFirstTimeOpen();
        // Below 50, the counter is updated, and then a VIP that has not expired only increments
        // it, while anyone else gets an ad. At 50 or more the counter is only incremented. For
        // example, a count of 10 for a user who is not a VIP leads to 显示穿山甲AD.
        if (number_of_appearance < 50){
            firstTimeOpenXinZha.SetFirstTimeOpen();
            //检测VIP会员是否过期，若过期则显示穿山甲广告
            DatabaseVIP databaseVIP = new DatabaseVIP();
            String StatusOfVIP = databaseVIP.DetectVIP();
            //若StatusOfVIP为“未过期”则表明处于VIP会员期间，不予显示穿山甲AD
            if (StatusOfVIP.equals("未过期")){
                firstTimeOpenXinZha.SetFirstTimeOpenPlusOne();
            }else{
                显示穿山甲AD();
            }
        }else {
            //将广告已经出现标识位+1
            firstTimeOpenXinZha.SetFirstTimeOpenPlusOne();
        }
    }

    /**
     * Creates the ad loader for this activity and then requests a full-screen video for one ad
     * slot.
     */
    void 显示穿山甲AD(){
        Log.e("初始化后续", "显示穿山甲AD");
        //创建TTAdNative对象
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(Activity_Main.this);
        //加载广告
        loadAd("YOUR_PANGLE_AD_CODE_ID");
    }

    /**
     * Loading and showing are split across two callbacks. The load callback stores the ad and
     * attaches its listeners, and the cache callback shows it. An ad appears only after both have
     * fired. Errors are only logged.
     */
    private void loadAd(String codeId) {
        Log.e("初始化后续", "loadAd");
        Log.e(TAG, "loadAd");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                // Stored in the field because it is shown later, from onFullScreenVideoCached.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        // The only place the close counter changes.
                        关闭次数++;
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                        // Skipping the video starts a fresh main screen on top of this one.
                        startActivity(new Intent(Activity_Main.this,Activity_Main.class));
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // This variant without an argument only logs; display happens in the overload that
                // receives the ad.
                Log.e(TAG, "Callback --> onFullScreenVideoCached 1");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
                //视频缓存完成后显示
                if (mttFullVideoAd != null) {
                    // Shown with the GAME_GIFT_BONUS scene constant and then cleared, so a second
                    // cache callback cannot show the same ad again.
                    mttFullVideoAd.showFullScreenVideoAd(Activity_Main.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                } else {
                    SwitchToastSwiftly.showToast_swiftly("请先加载广告", Activity_Main.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 判断requestCode
        switch (requestCode) {
            // Matches the request code used by verifyStoragePermissions. Only on Android 11 and
            // later is isRefuse set, from whether all-files access is now granted; on older
            // versions it keeps its value.
            case 247805:
                //安卓11以上判断是否已获得MANAGE_EXTERNAL_STORAGE权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    if (Environment.isExternalStorageManager()) {
                        isRefuse = false;
                    } else {
                        isRefuse = true;
                    }
                }
        }
    }

    /**
     * Sets the sync badge. It is green only when the network is validated, the user is logged in
     * and the VIP has not expired, and yellow otherwise. The sign_sync value is set only briefly
     * inside this method.
     */
    void StatusSync(){
        StatusSync = sign_sync;
        ImageView btn_LeftFloatingPanel = findViewById(R.id.btn_LeftFloatingPanel);
        boolean NetWork = isNetSystemUsable(getApplicationContext());
        Database database = new Database();
        String LoginStatus = database.GetLoginStatus();
        DatabaseVIP databaseVIP = new DatabaseVIP();
        String VIPStatus = databaseVIP.DetectVIP();
        if (NetWork == true && LoginStatus.equals("logged_in") && VIPStatus.equals("未过期")){
            //绿功成
            StatusSync = sign_green_success;
            btn_LeftFloatingPanel.setImageDrawable(getDrawable(R.drawable.sign_green_success));
        }else {
            StatusSync=sign_yellow_failure;
            btn_LeftFloatingPanel.setImageDrawable(getDrawable(R.drawable.sign_yellow_failure));
        }//黄败
    }

    /**
     * Network, login and VIP state are read once, when the listener is attached, and the click
     * uses those values. StatusSync, however, is read at click time.
     */
    void btn_LeftFloatingPanel(){
        boolean NetWork = isNetSystemUsable(getApplicationContext());
        Database database = new Database();
        String LoginStatus = database.GetLoginStatus();
        DatabaseVIP databaseVIP = new DatabaseVIP();
        String VIPStatus = databaseVIP.DetectVIP();
        ImageView ImageView_btn_LeftFloatingPanel = findViewById(R.id.btn_LeftFloatingPanel);

        ImageView_btn_LeftFloatingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StatusSync.equals(sign_sync)){
                    Toast.makeText(getApplicationContext(),"正在确认同步状态…",Toast.LENGTH_SHORT).show();
                } else if (StatusSync.equals(sign_green_success)){
                    //绿功成
                    Toast.makeText(getApplicationContext(), "所有札记已完成云同步", Toast.LENGTH_SHORT).show();
                } else if (StatusSync.equals(sign_yellow_failure)){
                    //优先级：网络未连接 > 未登录 > 会员未开通或已过期
                    int multiselect;
                    // Later checks overwrite earlier ones, which sets the priority: network, then
                    // login, then VIP. For example, offline and not logged in goes 3 → 2 → 1, and
                    // only the network toast appears.
                    if (!VIPStatus.equals("未过期")) {
                        multiselect = 3;
                    }else {
                        multiselect = 0;
                    }
                    if (!LoginStatus.equals("logged_in")){
                        multiselect = 2;
                    }
                    if (NetWork == false) {
                        multiselect = 1;
                    }
                    if (multiselect == 1) {
                        //网络不通
                        Toast.makeText(getApplicationContext(),"网络未连接，云同步暂停",Toast.LENGTH_SHORT).show();
                    }else {
                        switch (multiselect) {
                            // Value 0 means that all three checks passed; the click then does
                            // nothing.
                            case 0:
                                //什么都不会做
                                break;
                            // Not logged in: shows a toast and opens the login screen.
                            case 2:
                                Toast.makeText(getApplicationContext(),"账号未登录，云同步暂停",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Activity_Main.this, Activity_Login.class);
                                startActivity(intent);
                                break;
                            // Logged in but with no valid VIP: shows a toast and opens the VIP
                            // purchase screen.
                            case 3:
                                //已登录但未加入会员或会员已过期
                                Toast.makeText(getApplicationContext(),"云同步为VIP功能，加入心札会员后开启云同步",Toast.LENGTH_SHORT).show();
                                Intent intent2 = new Intent(Activity_Main.this, Activity_PurchaseVIP.class);
                                startActivity(intent2);
                                break;
                        }
                    }//else end.
                }//黄败 end.
            }//onClick end.
        });
    }//btn_LeftFloatingPanel end.

    /**
     * Replaces the placeholder avatar with the avatar stored in the user's profile, decoded from
     * Base64.
     */
    void setUserAvatar(){
        Database database = new Database();
        UserInfo userInfo = database.GetUserInfo();
        String base64 = userInfo.getAvatar();
        System.out.println("base64:"+base64);
        // Only the part after the first comma is decoded as Base64. An avatar without one (empty:
        // none yet, or a pick that did not decode) leaves the default avatar.
        if(base64.split(",").length < 2){
            return;
        }
        // Takes the text between the first and second comma, so any header before the first comma
        // is skipped.
        byte[] decodeString = android.util.Base64.decode(base64.split(",")[1],android.util.Base64.DEFAULT);
        Bitmap bitmap_raw = BitmapFactory.decodeByteArray(decodeString,0, decodeString.length);
        // Cropped to a circle in the same way as the placeholder avatar.
        Bitmap bitmap = TrimToCircle(bitmap_raw);
        ImageView imageView = findViewById(R.id.icon_user);
        imageView.setImageBitmap(bitmap);
    }//setUserAvatar() end.

    /**
     * The placeholder avatar is set first, so users who are not logged in keep it. For a logged-in
     * user, the nickname is loaded (errors are logged and ignored), then the avatar, then the VIP
     * state is fetched from the cloud. Notes are pulled to the device only if that VIP has not
     * expired.
     */
    void SyncAllDoc(){
        setAvatar();
        Database database = new Database();
        //设置云同步状态
        String LoginStatus = database.GetLoginStatus();
        if (LoginStatus.equals("logged_in")){
            try {
                UserInfo userInfo = database.GetUserInfo();
                String nickname = userInfo.getNickname();
                TextView TextView_Greeting = findViewById(R.id.TextView_Greeting);
                TextView_Greeting.setText(nickname);
            }catch (Exception e){
                Log.e("SyncAllDoc()",">>>"+e.getMessage()+"<<<\n\n"+e.toString());
            }
            setUserAvatar();

            //从云端同步VIP状态
            DatabaseVIP databaseVIP = new DatabaseVIP();
            // The cloud VIP request is made before DetectVIP is called below, so the sync decision
            // uses it.
            databaseVIP.GetVIPFromCloud();

            XinZhaVIP xinZhaVip = databaseVIP.GetVIP();
            System.out.println(xinZhaVip.getVIPType());
            System.out.println(xinZhaVip.getVIPTime());

            //同步会员信息之后，会员未过期则同步札记到本地
            String StatusOfVIP = databaseVIP.DetectVIP();
            if (StatusOfVIP.equals("未过期")){
                SyncToLocalDevice syncToLocalDevice = new SyncToLocalDevice();
                syncToLocalDevice.SyncAllDoc();
            }
        }
    }

    /**
     * A stored true means consent is still pending, so the dialog is shown. A false means consent
     * was given before, so the ad SDK starts and the ad check runs right away.
     */
    void toSeeIfItIsNecessaryToPopWinOfPrivacyPolicyConfirm(){
        //隐私权限弹窗检测
        MMKV mmkv = MMKV.defaultMMKV();
        Boolean StatusOfPrivacyPolicyConfirm = mmkv.decodeBool("StatusOfPrivacyPolicyConfirm");
        if (StatusOfPrivacyPolicyConfirm){
            //弹窗获取用户同意
            PopWinOfPrivacyPolicyConfirm();
        }else {
            //初始化穿山甲SDK
            穿山甲SDK初始化();
            穿山甲AD限制给予();
        }
    }

    /*
     * 开屏显示用户同意《隐私政策》界面
     * */
    void PopWinOfPrivacyPolicyConfirm(){
        // Shows the consent dialog. Its text links its two document titles to web pages. Agreeing
        // stores false, so the dialog does not appear again, and starts the ads. Declining
        // finishes the activity and leaves the key true, so the dialog returns on the next launch.
        View dialog_Login;
        Dialog dialog;
        LayoutInflater inflater = getLayoutInflater();
        dialog_Login = inflater.inflate(R.layout.popwinofprivacypolicyconfirm, null);
        dialog = new Dialog(this, R.style.NormalDialogStyle);
        CardView CardView_同意 = dialog_Login.findViewById(R.id.CardView_同意);
        CardView CardView_不同意 = dialog_Login.findViewById(R.id.CardView_不同意);
        TextView 具体内容 = dialog_Login.findViewById(R.id.具体内容);
        // Without LinkMovementMethod the clickable spans set below would not receive taps.
        具体内容.setMovementMethod(LinkMovementMethod.getInstance());
        // Spans are set on a copy of the plain text. Both matchers scan that same text, so their
        // offsets line up with the copy.
        SpannableString spannableString = new SpannableString(具体内容.getText().toString());
        //服务条款点击区域
        ClickableSpan_GetRidOfUnderLine clickableSpanAboutHyperlink_ServicesTermsAndConditions = new ClickableSpan_GetRidOfUnderLine(){
            @Override
            public void onClick(@NonNull View widget) {
                //进行跳转操作
                Uri uri = Uri.parse( "https://www.morninglight.example/#/ServicesTermsAndConditions" );
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        };//ClickableSpan的超链接 end.
        //用户隐私协议点击区域
        ClickableSpan_GetRidOfUnderLine clickableSpanAboutHyperlink_PrivacyPolicy = new ClickableSpan_GetRidOfUnderLine(){
            @Override
            public void onClick(@NonNull View widget) {
                //进行跳转操作
                Uri uri = Uri.parse( "https://www.morninglight.example/#/PrivacyPolicy" );
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        };//ClickableSpan的超链接 end.
        //正则获取服务条款全字匹配
        String first_pattern_Service_Terms = "《服务条款》";
        Pattern p_Service_Terms = Pattern.compile(first_pattern_Service_Terms);
        Matcher m_Service_Terms = p_Service_Terms.matcher(具体内容.getText().toString());
        // Every occurrence of the exact title is linked, not only the first one.
        while (m_Service_Terms.find()) {
            spannableString.setSpan(clickableSpanAboutHyperlink_ServicesTermsAndConditions, m_Service_Terms.start(), m_Service_Terms.end(), 0);
        }
        //正则获取隐私政策全字匹配
        String first_pattern_Privacy_Policy = "《隐私政策》";
        Pattern p_Privacy_Policy = Pattern.compile(first_pattern_Privacy_Policy);
        Matcher m_Privacy_Policy = p_Privacy_Policy.matcher(具体内容.getText().toString());
        while (m_Privacy_Policy.find()) {
            spannableString.setSpan(clickableSpanAboutHyperlink_PrivacyPolicy, m_Privacy_Policy.start(), m_Privacy_Policy.end(), 0);
        }
        //赋值加入超链接
        具体内容.setText(spannableString);

        dialog.setContentView(dialog_Login);
        dialog.show();

        // The minimum height is 23% of the screen height; for example, a 2400 px screen gives 552
        // px.
        dialog_Login.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog宽度为包裹布局，即适应内容
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog高度为包裹布局，即适应内容
        lp.gravity = Gravity.CENTER; //控件显示位于屏幕中央
        dialogWindow.setAttributes(lp);

        CardView_同意.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //初始化穿山甲SDK
                穿山甲SDK初始化();
                //初始化标识置false
                MMKV.defaultMMKV().encode("StatusOfPrivacyPolicyConfirm",false);
                //加载穿山甲广告
                穿山甲AD限制给予();
            }//onClick end.
        });
        CardView_不同意.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closing the activity is the only effect of declining.
                Activity_Main.this.finish();
            }//onClick end.
        });
    }//PopWinOfPrivacyPolicyConfirm() end.

    /**
     * Sets the base status bar colour and dark icons. 检测是否暗黑模式 runs later and can override both.
     */
    void mSetStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_2C2C2C));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    void ActionBarOff() {
        // The action bar is hidden only when the theme provides one; getSupportActionBar returns
        // null otherwise.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    void btn_Search(){
        // Opens the search screen.
        ImageView btn_Search = findViewById(R.id.btn_Search);
        btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_Search.class);
                startActivity(intent);
            }
        });
    }//btn_Search end.

    void btn_MultiMenu(){
        // Opens the multi-function menu screen.
        ImageView btn_MultiMenu = findViewById(R.id.btn_MultiMenu);
        btn_MultiMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Main.this, Activity_MultiMenu.class);
                startActivity(intent);
            }
        });
    }//btn_MultiMenu end.

    /**
     * Rotates the round button from 0 to 180 degrees around its centre over 350 ms and keeps the
     * end position, then asks for a new note's title. Each tap restarts the rotation from 0.
     */
    void RootBall() {
        CardView RootBall = findViewById(R.id.RootBall);
        ImageView ImageView_RootBall = findViewById(R.id.ImageView_RootBall);
        RootBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //改变图标
                ImageView_RootBall.setImageDrawable(getDrawable(R.drawable.icon_rootfab));
                //旋转180度
                Animation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(350);
                rotateAnimation.setFillAfter(true);
                RootBall.startAnimation(rotateAnimation);
                //弹出一个文件命名窗口
                NewFileDialog();
            }
        });
    }//RootBall() end.

    /*
     * 新建札记的命名窗口，EditView_AskFileName为全局，仅代表最后一次新建文档的输入框
     * */
    void NewFileDialog(){
        // Asks for a title for a new note. A blank or whitespace-only title is rejected with a
        // toast. Otherwise an empty note is inserted, the last database index is stored in Size,
        // and the handler opens the editor. With 4 notes, the insert makes 5 and Size becomes 4.
        View view_AskFileName;
        Dialog dialog_AskFileName;
        dialog_AskFileName = new Dialog(this, R.style.NormalDialogStyle);

        view_AskFileName = View.inflate(Activity_Main.this,R.layout.alertdialog_askfilename,null);
        EditView_AskFileName = view_AskFileName.findViewById(R.id.EditView_AskFileName);
        //确认按钮
        final TextView AskFileName_Confirm = view_AskFileName.findViewById(R.id.AskFileName_Confirm);
        TextView AskFileName_Cancel = view_AskFileName.findViewById(R.id.AskFileName_Cancel);
        CardView CardView_Btn = view_AskFileName.findViewById(R.id.CardView_Btn);
        dialog_AskFileName.setContentView(view_AskFileName);
        dialog_AskFileName.setCanceledOnTouchOutside(true);
        //获取焦点后自动弹出软键盘 Start
        EditView_AskFileName.requestFocus();
        // The field holds focus, but the soft keyboard is opened later by the timer task below.
        Timer timer = new Timer();
        final int interval = 75;
        // Opening the keyboard is delayed by 75 ms, so the dialog can show and the field can take
        // focus first. The timer fires only once and is then cancelled, which ends its thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager)EditView_AskFileName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        },interval);
        //获取焦点后自动弹出软键盘 End

        //实时监听，令CardView_Btn_visible
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button shows whenever the raw text is not empty. A title of only spaces
                // therefore shows the button, but the trimmed check on confirm still rejects it.
                if (!editable.toString().equals("")){
                    CardView_Btn.setVisibility(View.VISIBLE);
                }
                if (editable.toString().equals("")){
                    CardView_Btn.setVisibility(View.GONE);
                }
            }
        };
        EditView_AskFileName.addTextChangedListener(textWatcher);

        // Same 23%-of-screen minimum height and centred, wrap-content window as the other dialogs
        // here.
        view_AskFileName.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog_AskFileName.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog宽度为包裹布局
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog高度为包裹布局
        lp.gravity = Gravity.CENTER; //控件显示位于屏幕中央
        dialogWindow.setAttributes(lp);
        //确认按钮，确认后执行
        AskFileName_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取Dialog输出
                outcome_EditView_AskFileName = EditView_AskFileName.getText().toString().trim();
                //不能为空
                if (outcome_EditView_AskFileName.equals("")){
                    // A Toast is created only on the first error and reused after that.
                    if (toast == null) {
                        toast = Toast.makeText(Activity_Main.this, "札记标题不能为空", Toast.LENGTH_SHORT);
                    } else {
                        toast.setText("札记标题不能为空");
                    }
                    toast.show();
                }else {
                    //新数据写入数据库，导航至Activity_Markdown
                    Database database = new Database();
                    // The new note starts with empty content.
                    database.InsertDBItem(outcome_EditView_AskFileName, "");
                    ArrayList<DocList> DocList = database.GetDocList();
                    // Uses the last index of the list read after the insert as the new note's
                    // index.
                    Size = DocList.size() - 1;
                    dialog_AskFileName.dismiss();
                    // The editor is opened through the handler once the dialog has been dismissed.
                    handler_20220625_1434.sendEmptyMessage(0);
                }
            }
        });
        //取消按钮，关闭Dialog
        AskFileName_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_AskFileName.dismiss();

                // Cancelling only closes the dialog and sets the flag; nothing is written.
                single_onBackPressed = true;
            }
        });
        dialog_AskFileName.show();
    }//NewFileDialog() end.

    /**
     * The login status is read once, when the listener is attached. "logged_in" opens the profile
     * screen and "not_logged_in" opens the multi-function menu; any other value does nothing.
     */
    void RelativeLayout_Login(){
        RelativeLayout RelativeLayout_Login = findViewById(R.id.RelativeLayout_Login);
        //查询用户登录信息
        Database database = new Database();
        String LoginStatus = database.GetLoginStatus();
        RelativeLayout_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginStatus.equals("logged_in")){
                    startActivity(new Intent(Activity_Main.this, Activity_UserInfo.class));
                }else if (LoginStatus.equals("not_logged_in")){
                    startActivity(new Intent(Activity_Main.this, Activity_MultiMenu.class));
                }
            }
        });
    }//RelativeLayout_Login end.

    /**
     * On Android 11 and later, unless the user has already refused, it opens the all-files-access
     * settings page for this package with request code 247805. On older versions, or after a
     * refusal, it checks three runtime permissions from API 23 on. The debug toasts show the SDK
     * level and isRefuse.
     */
    public void verifyStoragePermissions(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && isRefuse == false) {
            SwitchToastSwiftly.showToast_swiftly("Build.VERSION.SDK_INT\n"+android.os.Build.VERSION.SDK_INT+"\nisRefuse == "+isRefuse+"\n安卓11权限获取模式", getApplicationContext());
            Log.e("安卓11权限获取模式","安卓11权限获取模式");
            //安卓11以上则申请MANAGE_EXTERNAL_STORAGE权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 247805);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                SwitchToastSwiftly.showToast_swiftly("Build.VERSION.SDK_INT\n"+android.os.Build.VERSION.SDK_INT+"\nisRefuse == "+isRefuse+"\n---6.0---", getApplicationContext());
                Log.e("---6.0---","---6.0---");
                /*
                 *   检测是否有写的权限
                 */
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE};
                // Stops at the first permission that is missing and requests the whole array at
                // once, with code 207.
                for (String str : permissions) {
                    int permission = ContextCompat.checkSelfPermission(this, str);
                    Log.d("---", String.format("%s - %d", str, permission));
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // 没有写的权限，去申请写的权限，会弹出对话框
                        requestPermissions(permissions, 207);
                        return;
                    }
                }
            }
        }

    }//verifyStoragePermissions() end.

    /**
     * Fills the adapter list from the database, from the last index down to 0, so the newest note
     * is shown at the top. With no notes, no rows are added, but the RecyclerView is still set up.
     */
    void setData() {
        ArrayList<DocList> DocList;
        Database database = new Database();
        DocList = database.GetDocList();
        XinZhaMarkdownElement xinZhaMarkdownElement;
        DocListSize = DocList.size() - 1;
        if (DocList.size() > 0) {
            for (int i = DocListSize; i >= 0; i--) {
                // The note is read at the same index as its list entry; only its tag is used, to
                // set the star.
                xinZhaMarkdownElement = database.GetDBItem(i);
                // 实体类
                Bean_RecyclerView_Collection bean = new Bean_RecyclerView_Collection();
                //DocTitle
                String DocTitle = DocList.get(i).getDocTitle();
                System.out.println("XinZhaMain DocTitle:"+DocTitle);
                bean.setName(DocTitle);
                /*
                 * 如果是数据库最后一个则为上次打开，如果是倒数5个之内则为“最近打开”，否则为打开日期
                 * */
                if (i == DocList.size() - 1) {
                    //如果是数据库最后一个则为上次打开
                    bean.setFrequency("上次打开");
                } else if (i < DocList.size() - 1 && i >= DocList.size() - 5) {
                    bean.setFrequency("最近打开");
                } else {
                    //时间戳只保留前10个字符
                    String StringTimeStampOriginal = DocList.get(i).getTimeTag();
                    int StringTimeStampOriginal_length = StringTimeStampOriginal.length();
                    String StringTimeStamp = StringTimeStampOriginal;
                    // A 19-character time tag is cut to its first 10 characters; tags of 10
                    // characters or fewer are kept whole.
                    if (StringTimeStampOriginal_length > 10) {
                        StringTimeStamp = StringTimeStampOriginal.substring(0,10);
                    }
                    bean.setFrequency(StringTimeStamp);
                }
                //status_Collect（已收藏/未收藏）
                if (xinZhaMarkdownElement.getDoctagStr().equals("已收藏")){
                    bean.setStatus_Collect(true);
                }else {
                    bean.setStatus_Collect(false);
                }
                data.add(bean);

            }
            Log.e("test.setData()", "test");
        } else {
            Log.e("test.setData()", "警告\u26a0\ufe0f，doclist=0，未执行for循环！");
        }
        initRecyclerView();
    }//void setData() end.


    /**
     * Backing list shared with the adapter. setData appends to it, and nothing here clears it.
     */
    List<Bean_RecyclerView_Collection> data = new ArrayList<>();

    void setAvatar(){
        // The placeholder avatar, cropped to a circle like the profile avatar.
        Bitmap bitmap_raw = BitmapFactory.decodeResource(getResources(), R.drawable.waitingforlogin);
        Bitmap bitmap = TrimToCircle(bitmap_raw);
        ImageView imageView = findViewById(R.id.icon_user);
        imageView.setImageBitmap(bitmap);
    }//setAvatar() end.

    /**
     * Vertical list with overscroll bounce. A tap opens the note preview and a long press opens
     * the note menu.
     */
    void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                Activity_Main.this,
                LinearLayoutManager.VERTICAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        mAdapter = new Adapter_RecyclerView_Collection(data, this);
        recyclerView.setAdapter(mAdapter);
        //设置item点击监听事件
        mAdapter.setOnRecyclerItemClickListener(new Adapter_RecyclerView_Collection.OnRecyclerItemClickListener() {
            @Override
            public void OnRecyclerItemClick(int position_clickeditem_recyclerview_collection, View view_RecyclerItem) {
                //列表为倒序显示，换算为数据库中的位置后打开
                Intent intent = new Intent(Activity_Main.this,Activity_MarkdownReview.class);
                // Rows are in reverse order, so the database index is DocListSize minus the
                // position. With DocListSize 7, tapping row 0 opens index 7, the newest note.
                intent.putExtra("position_clickeditem_recyclerview_collection", DocListSize-position_clickeditem_recyclerview_collection);
                startActivity(intent);
            }
        });
        mAdapter.setOnLongRecyclerItemClickListener(new Adapter_RecyclerView_Collection.OnLongRecyclerItemClickListener() {//在Activity里面设置点击事件监听
            @Override
            public void OnLongRecyclerItemClick(int position_clickeditem_recyclerview_collection) {
                // Stored so that every action in the menu can compute the same database index.
                id_item_selected = position_clickeditem_recyclerview_collection;
                dialog_md_external_menu();
            }
        });
    }//void initRecyclerView() end.

    /**
     * Note menu for the long-pressed row. The star action, the sync badge and the per-note backup
     * label all depend on the note at DocListSize - id_item_selected.
     */
    private void dialog_md_external_menu() {
        View dialog_md_external_menu;
        Dialog dialog;
        dialog_md_external_menu = View.inflate(this, R.layout.dialog_md_external_menu, null);
        dialog = new Dialog(this, R.style.NormalDialogStyle);
        RelativeLayout RelativeLayout_Star = dialog_md_external_menu.findViewById(R.id.RelativeLayout_Star);
        RelativeLayout RelativeLayout_Rename = dialog_md_external_menu.findViewById(R.id.CardView_Rename);
        RelativeLayout RelativeLayout_Delete = dialog_md_external_menu.findViewById(R.id.btn_md_externalMenu_delete);
        RelativeLayout ExternalMenuBtn_MoreDetails = dialog_md_external_menu.findViewById(R.id.ExternalMenuBtn_MoreDetails);
        RelativeLayout ExternalMenuBtn_MultiSelection = dialog_md_external_menu.findViewById(R.id.ExternalMenuBtn_MultiSelection);
        //同步状态
        CardView 同步状态 = dialog_md_external_menu.findViewById(R.id.同步状态);
        ImageView 同步状态图标 = dialog_md_external_menu.findViewById(R.id.同步状态图标);
        TextView 同步状态说明 = dialog_md_external_menu.findViewById(R.id.同步状态说明);

        //更改收藏动作判定
        Database database = new Database();
        int position_db = DocListSize - id_item_selected;
        XinZhaMarkdownElement xinZhaMarkdownElement = database.GetDBItem(position_db);
        // "已收藏" offers "取消收藏" with the remove-star icon, and "未收藏" offers "收藏" with the star. Any
        // other tag keeps the layout's text and icon.
        if (xinZhaMarkdownElement.getDoctagStr().equals("已收藏")){
            //更改收藏能动词，红星
            TextView textView = dialog_md_external_menu.findViewById(R.id.收藏动作);
            textView.setText("取消收藏");
            ImageView imageView = dialog_md_external_menu.findViewById(R.id.星号);
            imageView.setImageDrawable(getDrawable(R.drawable.removestar));
        }else if (xinZhaMarkdownElement.getDoctagStr().equals("未收藏")){
            //恢复默认，星状，收藏能动词
            TextView textView = dialog_md_external_menu.findViewById(R.id.收藏动作);
            textView.setText("收藏");
            ImageView imageView = dialog_md_external_menu.findViewById(R.id.星号);
            imageView.setImageDrawable(getDrawable(R.drawable.sign_star));
        }



        dialog.setContentView(dialog_md_external_menu);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        // Same 23%-of-screen minimum height and centred, wrap-content window as the other dialogs.
        dialog_md_external_menu.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog宽度为包裹布局
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog高度为包裹布局
        lp.gravity = Gravity.CENTER; //控件显示位于屏幕中央
        dialogWindow.setAttributes(lp);

        //设置收藏动作
        RelativeLayout_Star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Database database_20220621_0957 = new Database();
                // The note is read again at tap time rather than reused from when the menu opened.
                int position_db_20220621_0957 = DocListSize - id_item_selected;
                XinZhaMarkdownElement xinZhaMarkdownElement_20220621_0957 = database_20220621_0957.GetDBItem(position_db_20220621_0957);
                String DocTitle_20220621_0957 = xinZhaMarkdownElement_20220621_0957.getDocTitle();
                String DocContent_20220621_0957 = xinZhaMarkdownElement_20220621_0957.getDocContent();
                String TagDatabase_20220621_0957;
                if (xinZhaMarkdownElement_20220621_0957.getDoctagStr().equals("已收藏")){
                    //当前状态为已收藏，点击后目标执行动作为取消收藏
                    TagDatabase_20220621_0957 = "未收藏";
                    // Every other field is written back unchanged; only the favourite tag flips.
                    database_20220621_0957.UpdateDBItem(
                            position_db_20220621_0957,
                            DocTitle_20220621_0957,
                            DocContent_20220621_0957,
                            TagDatabase_20220621_0957,
                            xinZhaMarkdownElement_20220621_0957.getTagDatabase(),
                            xinZhaMarkdownElement_20220621_0957.getEditCount(),
                            xinZhaMarkdownElement_20220621_0957.getUsageTime()
                    );
                    SwitchToastSwiftly.showToast_swiftly("取消收藏", Activity_Main.this);
                }else if (xinZhaMarkdownElement_20220621_0957.getDoctagStr().equals("未收藏")){
                    //当前状态为未收藏，点击后目标执行动作为收藏
                    TagDatabase_20220621_0957 = "已收藏";
                    database_20220621_0957.UpdateDBItem(
                            position_db_20220621_0957,
                            DocTitle_20220621_0957,
                            DocContent_20220621_0957,
                            TagDatabase_20220621_0957,
                            xinZhaMarkdownElement_20220621_0957.getTagDatabase(),
                            xinZhaMarkdownElement_20220621_0957.getEditCount(),
                            xinZhaMarkdownElement_20220621_0957.getUsageTime()
                    );
                    SwitchToastSwiftly.showToast_swiftly("收藏成功！", Activity_Main.this);
                }
                //刷新界面
                Intent intent_Activity_Main = new Intent(Activity_Main.this, Activity_Main.class);
                startActivity(intent_Activity_Main);
            }
        });
        RelativeLayout_Rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog_md_external_menu_rename();
            }
        });
        RelativeLayout_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                md_externalMenu_delete();
                // Deletes first, then restarts with NEW_TASK and CLEAR_TASK, which replaces the
                // whole task with a fresh main screen showing the shorter list.
                Intent intent = new Intent(Activity_Main.this, Activity_Main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("to_which_fragment", "Fragment_Collection");
                startActivity(intent);
            }//void onClick(View view) end.
        });
        ExternalMenuBtn_MoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //设置头布局View
                文档详细信息View = View.inflate(Activity_Main.this,R.layout.dialog_docmoredetail,null);
                setData文档详细信息();
                初始化文档详细信息RecyclerView();
                详细信息页面();
            }
        });
        ExternalMenuBtn_MultiSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("ExternalMenuBtn_MultiSelection","ExternalMenuBtn_MultiSelection");
                Intent intent = new Intent(Activity_Main.this,Activity_MultiSelection.class);
                startActivity(intent);
            }
        });
        // This literal has the same value as sign_sync, so the equals checks treat both alike.
        StatusSync = "sign_sync";
        ImageView btn_LeftFloatingPanel = findViewById(R.id.btn_LeftFloatingPanel);
        boolean NetWork = isNetSystemUsable(getApplicationContext());
        Database database_dialog_md_external_menu = new Database();
        String LoginStatus = database_dialog_md_external_menu.GetLoginStatus();
        DatabaseVIP databaseVIP = new DatabaseVIP();
        String VIPStatus = databaseVIP.DetectVIP();
        // Recomputes the shared badge state from network, login and VIP each time the menu opens.
        if (NetWork == true && LoginStatus.equals("logged_in") && VIPStatus.equals("未过期")){
            //绿功成
            StatusSync = sign_green_success;
        }else {
            StatusSync=sign_yellow_failure;
        }//黄败
        //此条札记的备份状态
        int position_db_dialog_md_external_menu = DocListSize - id_item_selected;
        SyncDocListDatabase syncDocListDatabase = new SyncDocListDatabase();
        // Only "已同步" and "未同步" change the backup badge; any other result keeps the layout's
        // default icon and text.
        String XinZhaMarkdownElement_AlreadyChecked = syncDocListDatabase.AlreadySync(position_db_dialog_md_external_menu);
        switch (XinZhaMarkdownElement_AlreadyChecked){
            case "已同步":
                同步状态图标.setImageDrawable(getDrawable(R.drawable.sign_green_success));
                同步状态说明.setText("已备份");
                break;
            case "未同步":
                同步状态图标.setImageDrawable(getDrawable(R.drawable.sign_yellow_failure));
                同步状态说明.setText("未备份");
                break;
        }
        // Same priority as the main sync badge: network, then login, then VIP. When green, it says
        // that this note is backed up in the cloud.
        同步状态.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (StatusSync.equals(sign_sync)){
                    Toast.makeText(getApplicationContext(),"正在确认同步状态…",Toast.LENGTH_SHORT).show();
                } else if (StatusSync.equals(sign_green_success)){
                    //绿功成
                    Toast.makeText(getApplicationContext(), "此条札记已备份云端", Toast.LENGTH_SHORT).show();
                } else if (StatusSync.equals(sign_yellow_failure)){
                    //优先级：网络未连接 > 未登录 > 会员未开通或已过期
                    int multiselect;
                    if (!VIPStatus.equals("未过期")) {
                        multiselect = 3;
                    }else {
                        multiselect = 0;
                    }
                    if (!LoginStatus.equals("logged_in")){
                        multiselect = 2;
                    }
                    if (NetWork == false) {
                        multiselect = 1;
                    }
                    if (multiselect == 1) {
                        //网络不通
                        Toast.makeText(getApplicationContext(),"网络未连接，云同步暂停",Toast.LENGTH_SHORT).show();
                    }else {
                        switch (multiselect) {
                            case 0:
                                //什么都不会做
                                break;
                            case 2:
                                Toast.makeText(getApplicationContext(),"账号未登录，云同步暂停",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Activity_Main.this, Activity_Login.class);
                                startActivity(intent);
                                break;
                            case 3:
                                //已登录但未加入会员或会员已过期
                                Toast.makeText(getApplicationContext(),"云同步为VIP功能，加入心札会员后开启云同步",Toast.LENGTH_SHORT).show();
                                Intent intent2 = new Intent(Activity_Main.this, Activity_PurchaseVIP.class);
                                startActivity(intent2);
                                break;
                        }
                    }//else end.
                }//黄败 end.
            }//点击事件
        });
    }//dialog_md_external_menu() end.

    /**
     * Reloads the list to refresh DocListSize, then builds six detail rows for the selected note:
     * title, character count, favourite tag, time tag, open count and usage time.
     */
    void setData文档详细信息(){
        list_Bean_RecyclerView_DocMoreDetail = new ArrayList<>();
        Database database = new Database();
        ArrayList<DocList> DocList = database.GetDocList();
        DocListSize = DocList.size() - 1;
        XinZhaMarkdownElement xinZhaMarkdownElement = database.GetDBItem(DocListSize - id_item_selected);
        {
            Bean_RecyclerView_DocMoreDetail bean_recyclerView_docMoreDetail = new Bean_RecyclerView_DocMoreDetail();
            bean_recyclerView_docMoreDetail.set项名("札记标题");
            String DocTitle = xinZhaMarkdownElement.getDocTitle();
            System.out.println("DocDetails### DocTitle:" + DocTitle);
            bean_recyclerView_docMoreDetail.set项内容(DocTitle);
            list_Bean_RecyclerView_DocMoreDetail.add(bean_recyclerView_docMoreDetail);
        }
        {
            Bean_RecyclerView_DocMoreDetail bean_recyclerView_docMoreDetail = new Bean_RecyclerView_DocMoreDetail();
            bean_recyclerView_docMoreDetail.set项名("字数统计");
            // Counts String characters, so Markdown symbols and line breaks are included.
            int DocCount = xinZhaMarkdownElement.getDocContent().length();
            System.out.println("DocDetails### DocCount:" + DocCount);
            bean_recyclerView_docMoreDetail.set项内容(String.valueOf(DocCount));
            list_Bean_RecyclerView_DocMoreDetail.add(bean_recyclerView_docMoreDetail);
        }
        {
            Bean_RecyclerView_DocMoreDetail bean_recyclerView_docMoreDetail = new Bean_RecyclerView_DocMoreDetail();
            bean_recyclerView_docMoreDetail.set项名("收藏情况");
            String DocTagStr = xinZhaMarkdownElement.getDoctagStr();
            System.out.println("DocDetails### DocTagStr:" + DocTagStr);
            bean_recyclerView_docMoreDetail.set项内容(DocTagStr);
            list_Bean_RecyclerView_DocMoreDetail.add(bean_recyclerView_docMoreDetail);
        }
        {
            Bean_RecyclerView_DocMoreDetail bean_recyclerView_docMoreDetail = new Bean_RecyclerView_DocMoreDetail();
            bean_recyclerView_docMoreDetail.set项名("最近打开");
            String Time = xinZhaMarkdownElement.getTimeTag();
            bean_recyclerView_docMoreDetail.set项内容(Time);
            System.out.println("DocDetails### Time:" + Time);
            list_Bean_RecyclerView_DocMoreDetail.add(bean_recyclerView_docMoreDetail);
        }
        {
            Bean_RecyclerView_DocMoreDetail bean_recyclerView_docMoreDetail = new Bean_RecyclerView_DocMoreDetail();
            bean_recyclerView_docMoreDetail.set项名("打开次数");
            int EditCount = xinZhaMarkdownElement.getEditCount();
            bean_recyclerView_docMoreDetail.set项内容(String.valueOf(EditCount));
            System.out.println("DocDetails### EditCount:" + EditCount);
            list_Bean_RecyclerView_DocMoreDetail.add(bean_recyclerView_docMoreDetail);
        }
        {
            Bean_RecyclerView_DocMoreDetail bean_recyclerView_docMoreDetail = new Bean_RecyclerView_DocMoreDetail();
            bean_recyclerView_docMoreDetail.set项名("使用时长");
            String UseTime = "00:00:00";
            // The usage time is stored as a string of milliseconds; parseLong throws a
            // NumberFormatException if it is not a decimal number.
            Long Original_UsageTime = Long.parseLong(xinZhaMarkdownElement.getUsageTime());
            long MILLIS = Original_UsageTime;
            // 125000 ms gives "2分钟5秒" and 45000 ms gives "45秒". Exactly 60000 is not greater than
            // 60000, so it shows "60秒".
            if (MILLIS > 60000) {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(MILLIS);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(MILLIS) - (TimeUnit.MILLISECONDS.toMinutes(MILLIS) * 60);
                System.out.println("TimePrintTest >60000 UsageTimeminutes=" + minutes);
                System.out.println("TimePrintTest >60000 seconds=" + seconds);
                UseTime = minutes + "分钟" + seconds + "秒";
            } else {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(MILLIS);
                System.out.println("TimePrintTest <60000 seconds=" + seconds);
                UseTime = seconds + "秒";
            }
            System.out.println("DocDetails### UseTime:" + UseTime);
            bean_recyclerView_docMoreDetail.set项内容(UseTime);
            list_Bean_RecyclerView_DocMoreDetail.add(bean_recyclerView_docMoreDetail);
        }
    }

    /**
     * Must run after setData文档详细信息, because the adapter receives that list.
     */
    void 初始化文档详细信息RecyclerView(){
        RecyclerView recyclerView = 文档详细信息View.findViewById(R.id.recyclerView_文档详细信息);
        LinearLayoutManager MGridLayoutManager=new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(MGridLayoutManager);
        Adapter_RecyclerView_DocMoreDetail adapter_recyclerView_docMoreDetail = new Adapter_RecyclerView_DocMoreDetail(list_Bean_RecyclerView_DocMoreDetail,this);
        recyclerView.setAdapter(adapter_recyclerView_docMoreDetail);
    }

    /**
     * Shows the inflated details view in a centred, wrap-content dialog that closes on an outside
     * tap.
     */
    void 详细信息页面(){
        Dialog dialog_文档详细信息;
        dialog_文档详细信息 = new Dialog(Activity_Main.this, R.style.NormalDialogStyle);
        dialog_文档详细信息.setContentView(文档详细信息View);
        文档详细信息View.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog_文档详细信息.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog宽度为包裹布局，即适应内容
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog高度为包裹布局，即适应内容
        lp.gravity = Gravity.CENTER; //控件显示位于屏幕中央
        dialogWindow.setAttributes(lp);
        dialog_文档详细信息.setCanceledOnTouchOutside(true);
        dialog_文档详细信息.show();
    }

    /**
     * Export dialog with one format, plain text, and a cancel option. A failed write only prints
     * the stack trace.
     */
    private void Dialog_Output() {
        View dialog_output;
        Dialog dialog;
        dialog = new Dialog(this, R.style.NormalDialogStyle);
        dialog_output = View.inflate(this, R.layout.dialog_output, null);
        CardView CardView_Output_TXT = dialog_output.findViewById(R.id.CardView_Output_TXT);
        CardView CardView_Output_Cancel = dialog_output.findViewById(R.id.CardView_Output_Cancel);
        dialog.setContentView(dialog_output);

        dialog_output.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog宽度为包裹布局，即获取内容宽度
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog高度为包裹布局，即获取内容高度
        lp.gravity = Gravity.CENTER; //控件显示位于屏幕中央
        dialogWindow.setAttributes(lp);

        CardView_Output_TXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    Output_Format(".txt");
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        });
        CardView_Output_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }//Dialog_Output() end.

    /**
     * Creates the export folders one level at a time, because mkdir makes only the last level. The
     * chain is /storage/emulated/0/xinzha/, then output/, then output_ plus the suffix without its
     * dot.
     */
    void Output_Format(String Suffix) throws IOException {
        //标题、内容
        String[] DocumentGet = new String[2];
        String path = "/storage/emulated/0/";
        if (!new File(path).exists()) {
            String S2 = "路径>" + path + "<不存在";
            Log.e("Output_Markdown", S2);
        } else {
            String S2 = "路径>" + path + "<已存在";
            Log.e("Output_Markdown", S2);
        }

        String path2 = "/storage/emulated/0/xinzha/";
        File file2 = new File(path2);
        if (!file2.exists()) {
            String S2_2 = "路径>" + path2 + "<不存在，现在创建";
            Log.e("Output_Markdown", S2_2);
            file2.mkdir();
            S2_2 = "路径>" + path2 + "<创建情况>" + file2.mkdir() + "<";
            Log.e("Output_Markdown", S2_2);
        } else {
            String S2_2 = "路径>" + path2 + "<已存在";
            Log.e("Output_Markdown", S2_2);
        }

        String path3 = "/storage/emulated/0/xinzha/output/";
        File file3 = new File(path3);
        if (!file3.exists()) {
            String S2_3 = "路径>" + path3 + "<不存在，现在创建";
            Log.e("Output_Markdown", S2_3);
            S2_3 = "路径>" + path3 + "<创建情况>" + file3.mkdir() + "<";
            Log.e("Output_Markdown", S2_3);
        } else {
            String S2_3 = "路径>" + path3 + "<已存在";
            Log.e("Output_Markdown", S2_3);
        }

        //path4为此轮输出所建文件夹路径
        String path4 = "/storage/emulated/0/xinzha/output/" + "output_" + Suffix.substring(1);
        File file4 = new File(path4);
        if (!file4.exists()) {
            String S2_4 = "路径>" + path4 + "<不存在，现在创建";
            Log.e("Output_Markdown", S2_4);
            S2_4 = "路径>" + path4 + "<创建情况>" + file4.mkdir() + "<";
            Log.e("Output_Markdown", S2_4);
        } else {
            String S2_4 = "路径>" + path4 + "<已存在";
            Log.e("Output_Markdown", S2_4);
        }

        //建立了某后缀名的文件夹，现在进入文件夹建文件
        File file5 = new File(path4, DocumentGet[0] + Suffix);
        FileOutputStream fos = new FileOutputStream(file5);
        fos.write(DocumentGet[1].getBytes());
        fos.close();
        String s5 = path4 + "/" + DocumentGet[0] + Suffix;
        String S2_5 = "已创建文件，路径：" + s5;
        Log.e("Output_Markdown", S2_5);
        // The toast shows the full path of the created file.
        Toast.makeText(this, S2_5, Toast.LENGTH_SHORT).show();
    }//Output_Format() end.

    /**
     * Deletes the selected note on the device and, for a logged-in user whose VIP has not expired,
     * in the cloud as well.
     */
    void md_externalMenu_delete() {
        Database database = new Database();
        int real_number = DocListSize - id_item_selected;
        String file_root = "DocList";
        MMKV mmkv = MMKV.defaultMMKV();
        // The note's database name is read from the stored JSON list before DeleteDBItem runs,
        // because the cloud delete needs it and the entry is gone afterwards.
        String DocList = mmkv.decodeString(file_root);
        Gson gson = new Gson();
        ArrayList<DocList> ListObtained = gson.fromJson(DocList, new TypeToken<ArrayList<DocList>>() {
        }.getType());
        DocList docList_item = ListObtained.get(real_number);
        String DatabaseName = docList_item.getDatabaseName();
        database.DeleteDBItem(real_number);
        //进行云数据推送
        MMKV mmkv_submitcloud = MMKV.defaultMMKV();
        // Current time in "yyyy.MM.dd.HH:mm:ss" format, sent with the cloud delete.
        String time_Now = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss").format(new Date());
        //已登录且会员未过期时，同时删除云端札记
        String key = "logged_in";
        String value = mmkv_submitcloud.decodeString(key);
        // The login check reads the MMKV key "logged_in" and compares its value with "logged_in".
        if (Objects.equals(value, "logged_in")) {
            DatabaseVIP databaseVIP = new DatabaseVIP();
            String StatusOfVIP = databaseVIP.DetectVIP();
            if (StatusOfVIP.equals("未过期")){
                SyncXinZhaMarkdownDoc syncXinZhaMarkdownDoc = new SyncXinZhaMarkdownDoc();
                syncXinZhaMarkdownDoc.DeleteXinZhaMarkdownDoc(time_Now,DatabaseName);
            }
        }
    }//md_externalMenu_delete() end.

    /**
     * 对话框-外功菜单-重命名
     */
    private void dialog_md_external_menu_rename() {
        // Rename dialog, prefilled with the current title, so its confirm button starts out
        // visible. An empty new title keeps the old one. The new title is not trimmed.
        View dialog_ReviseFileName = View.inflate(this, R.layout.dialog_revisefilename, null);
        EditView_AskFileName = dialog_ReviseFileName.findViewById(R.id.EditView_AskFileName);
        //获取标题
        Database database = new Database();
        // Read once when the dialog opens; confirm writes back this snapshot's content, tags, open
        // count and usage time along with the title.
        XinZhaMarkdownElement xinZhaMarkdownElement = database.GetDBItem(DocListSize - id_item_selected);
        String DocTitle = xinZhaMarkdownElement.getDocTitle();
        String OriginalTitle = DocTitle;
        EditView_AskFileName.setText(DocTitle);
        //实时监听，令CardView_Btn_visible
        CardView CardView_Btn = dialog_ReviseFileName.findViewById(R.id.CardView_Btn);
        CardView_Btn.setVisibility(View.VISIBLE);
        EditView_AskFileName = dialog_ReviseFileName.findViewById(R.id.EditView_AskFileName);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equals("")){
                    CardView_Btn.setVisibility(View.VISIBLE);
                }
                if (editable.toString().equals("")){
                    CardView_Btn.setVisibility(View.GONE);
                }
            }
        };
        EditView_AskFileName.addTextChangedListener(textWatcher);

        Dialog dialog;
        dialog = new Dialog(this, R.style.NormalDialogStyle);
        TextView AskFileName_Confirm = dialog_ReviseFileName.findViewById(R.id.AskFileName_Confirm);
        TextView AskFileName_Cancel = dialog_ReviseFileName.findViewById(R.id.AskFileName_Cancel);
        dialog.setContentView(dialog_ReviseFileName);
        dialog.show();
        // Same 23%-of-screen minimum height and centred, wrap-content window as the other dialogs.
        dialog.setCanceledOnTouchOutside(true);

        dialog_ReviseFileName.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog宽度为包裹布局
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT; //dialog高度为包裹布局
        lp.gravity = Gravity.CENTER; //控件显示位于屏幕中央
        dialogWindow.setAttributes(lp);

        AskFileName_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String NewTitle = EditView_AskFileName.getText().toString();
                // The index is worked out again on confirm from the same shared fields the dialog
                // used.
                int position_db_rename = DocListSize - id_item_selected;
                if (!NewTitle.equals("")){
                    database.UpdateDBItem(
                            position_db_rename,
                            NewTitle,
                            xinZhaMarkdownElement.getDocContent(),
                            xinZhaMarkdownElement.getDoctagStr(),
                            xinZhaMarkdownElement.getTagDatabase(),
                            xinZhaMarkdownElement.getEditCount(),
                            xinZhaMarkdownElement.getUsageTime());
                }else {
                    //标题为空时保留原标题
                    database.UpdateDBItem(
                            position_db_rename,
                            OriginalTitle,
                            xinZhaMarkdownElement.getDocContent(),
                            xinZhaMarkdownElement.getDoctagStr(),
                            xinZhaMarkdownElement.getTagDatabase(),
                            xinZhaMarkdownElement.getEditCount(),
                            xinZhaMarkdownElement.getUsageTime());
                }
                dialog.dismiss();
                Intent intent_rename = new Intent(Activity_Main.this, Activity_Main.class);
                //清空任务栈并重新打开主页，以显示修改后的标题
                intent_rename.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent_rename.putExtra("to_which_fragment", "Fragment_Collection");
                startActivity(intent_rename);
                // Zero animations make the restart look like an in-place refresh.
                overridePendingTransition(0, 0);
            }
        });
        AskFileName_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }//dialog_md_external_menu_rename() end.

}
