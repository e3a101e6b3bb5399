/*
 * Builds the personal menu screen: it paints the status bar, fills two fixed, non-scrolling menu
 * lists, shows the greeting, avatar and VIP card according to login and VIP state, and wires
 * clicks that open other screens. Most state is read from the Database and DatabaseVIP helpers and
 * from the default MMKV store, which onCreate initializes before any MMKV read. After the first
 * layout pass, two one-shot layout listeners copy each list's measured pixel height onto its
 * rounded background, passing the value through the shared Height_px field. Two avatar methods
 * post a form to a server on a background thread and keep the last SyraRiaID and code from the
 * JSON array reply in fields.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MultiMenu extends AppCompatActivity {
    /**
     * Compared with the value returned by Database.GetLoginStatus(); only an exact match counts as
     * logged in, in the greeting, avatar, VIP and button logic alike.
     */
    private static final String logged_in = "logged_in";

    /**
     * The VIP status string that means an active membership; VIP测试Switch compares
     * DatabaseVIP.DetectVIP() against it to choose which card layout to show.
     */
    private static final String 未过期 = "未过期";
    String VIPStatus;

    //个人信息
    String SyraRiaID;
    /**
     * Starts as "无请求" and keeps that value until a server reply array with at least one element is
     * parsed by GetAvatar or UpdateAvatar.
     */
    String Code = "无请求";

    //VIP卡卡面编号
    static final int ninetailedfox_20220620_2121 = 1;
    /**
     * These numbers, 1 to 6, are the same range VIP测试Switch stores in MMKV and showFaceSelection
     * switches on, but that switch uses literal numbers rather than these constants.
     */
    static final int starrysky_20220620_2149 = 2;
    static final int drippingleaf_20220620_2156 = 3;
    static final int fairywallpainting_20220620_2147 = 4;
    static final int dragonplayful_20220620_1724 = 5;
    static final int angrycat_20220620_2145 = 6;


    //跳转至登录页或用户信息页的按钮
    private View btn_vip_anticipation;
    private ImageView btn_notification;

    private RelativeLayout btn_login;

    //recyclerView
    private RecyclerView recyclerView_i_1;
    private RecyclerView recyclerView_i_2;
    private Adapter_RecyclerView_I_1 adapter_recyclerView_i_1;
    private Adapter_RecyclerView_I_2 adapter_recyclerView_i_2;
    /**
     * Backing lists that the adapters are given at construction; the order in which items are
     * added here is the order they appear on screen.
     */
    private List<Bean_RecyclerView_I_1> menu_1 = new ArrayList<>();
    private List<Bean_RecyclerView_I_2> menu_2 = new ArrayList<>();

    public String URL = "http://203.0.113.1:3006";




    //适配高度指标
    float Height_px;
    /**
     * Both layout listeners write these three fields, and each one reads Height_px immediately
     * after writing it, so the two listeners do not need to run in any set order.
     */
    float Scale_px2dp;
    float Height_dp;

    /*转矩形Bitmap为圆形*/
    public static Bitmap TrimToCircle(Bitmap rawBitmap) {
        // Crops the top-left square of the source, with its side equal to the shorter edge, and
        // masks it to a circle; for a 300x200 bitmap the result is a 200x200 circle taken from
        // source pixels (0,0)-(200,200).
        int width = rawBitmap.getWidth();
        int height = rawBitmap.getHeight();
        float radius = Math.min(width, height);

        // Although the variable is named radius, it holds the side length of the square output,
        // not a radius.
        Bitmap centerCircleBitmap = Bitmap.createBitmap((int) radius, (int) radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(centerCircleBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, (int) radius, (int) radius);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // The corner radius is as large as the whole side, so Android limits each corner to half
        // the side and the rounded rectangle becomes a full circle that serves as the mask.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the circle already drawn is opaque, so the photo
        // shows only inside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(rawBitmap, rect, rect, paint);
        return centerCircleBitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MMKV must be initialized before VIP测试Switch and showFaceSelection call
        // MMKV.defaultMMKV() further down.
        MMKV.initialize(this);
        // The layout has to be set before any of the helpers below, because they all look up views
        // with findViewById.
        setContentView(R.layout.activity_multimenu3);

        //修改状态条颜色
        mSetStatusBar();

        //关闭ActionBar
        ActionBarOff();

        //返回主页
        sign_closethiswindow();

        //初始化菜单
        initiate_menu_1();
        // The menus are filled before the height listeners are registered, and those listeners
        // only run after the first layout pass, by which time the lists hold their items.
        initiate_menu_2();

        //检测登录状态，跳转至用户信息页
        btn_GoToLogin2();

        //显示用户昵称
        TextView_Greeting();

        //确立特定组件高度与其父组件高度一致，以便使用setHeight函数
        matchHeight_I_recyclerview_1();
        matchHeight_I_recyclerview_2();

        VIP测试Switch();

        // Shows the round default picture first; adaptAvatar then replaces it with the user's own
        // picture only when the user is logged in and a decodable avatar exists.
        setAvatar();
        adaptAvatar();
    }

    @Override
    public void onBackPressed() {
        // Opens the main screen before the default back handling closes this activity, so pressing
        // Back leads to the main screen rather than to whatever screen came before.
        Intent intent = new Intent(this, Activity_Main.class);
        startActivity(intent);
        super.onBackPressed();
    }

    //检测是否启动暗黑模式
    void 检测是否暗黑模式() {
        Log.e("检测是否暗黑模式", "检测器已启动");

        // This value is replaced on the very next line; the switch below uses only the app-wide
        // default night mode from AppCompatDelegate.
        int currentNightMode = new Configuration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.e("检测是否暗黑模式_currentNightMode", String.valueOf(currentNightMode));
        currentNightMode = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate", String.valueOf(currentNightMode));
        Window window = getWindow();

        // Other night-mode constants, such as auto-battery or unspecified, match no case, so the
        // window is left unchanged.
        switch (currentNightMode) {
            //日间模式
            case AppCompatDelegate.MODE_NIGHT_NO:
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                // 亮色的状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            //夜间模式
            case AppCompatDelegate.MODE_NIGHT_YES:
                window.setStatusBarColor(getColor(R.color.black_000000));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;

            //跟随系统
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                //隐藏状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                break;
        }
    }

    //将用户头像放至ImageView中
    void adaptAvatar(){
        Database database = new Database();

        // The avatar is loaded only for a logged-in user; otherwise the default circle set by
        // setAvatar stays in place.
        if (database.GetLoginStatus().equals(logged_in)){
            //用户头像
            setUserAvatar();
        }
    }
    //默认头像转为圆形后显示
    void setAvatar(){
        Bitmap bitmap= BitmapFactory.decodeResource(this.getResources(),R.drawable.waitingforlogin);
        Bitmap newBitmap=TrimToCircle(bitmap);

        ImageView avatar_1=findViewById(R.id.icon_user);
        avatar_1.setImageBitmap(newBitmap);
    }

    //用户头像Base64转Bitmap
    void setUserAvatar(){
        String result=new Database().GetUserInfo().getAvatar();
        System.out.println("base64:"+result);
        // The stored avatar is expected to have a header before the first comma and base64 data
        // after it; only the part between the first comma and the next one, if any, is decoded.
        String[] decode=result.split(",");
        if(decode.length < 2){
            return;//空头像（尚未设置，或所选图片未能解码）保留默认头像
        }
        // Base64.DEFAULT accepts standard base64 with or without line breaks.
        byte[] bitmapArray = Base64.decode(decode[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        ImageView avatar_1=findViewById(R.id.icon_user);
        avatar_1.setImageBitmap(TrimToCircle(bitmap));
    }








    void 更换会员卡卡面(){
        // Registers the click listener only; VIP测试Switch calls this only in the active-VIP branch,
        // which is also the only branch that makes this button visible.
        findViewById(R.id.更换会员卡卡面).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Activity_MultiMenu.this, Activity_SelectVIPCardFace.class);
                        startActivity(intent);
                    }
                }
        );
    }

    //VIP测试Switch
    void VIP测试Switch() {
        MMKV mmkv=MMKV.defaultMMKV();

        TextView 心札会员有效期 = findViewById(R.id.心札会员有效期);
        CardView CardView_VIPCardFace = findViewById(R.id.CardView_VIPCardFace);
        RelativeLayout CompositeGradientLayer = findViewById(R.id.CompositeGradientLayer);
        ImageView VIPCardFace = findViewById(R.id.VIPCardFace);
        RelativeLayout PurchaseVIP = findViewById(R.id.RelativeLayout_PurchaseVIP);

        // GetVIPFromCloud is called before DetectVIP, so the status read below is computed after
        // that call.
        DatabaseVIP databaseVIP = new DatabaseVIP();
        databaseVIP.GetVIPFromCloud();
        VIPStatus = databaseVIP.DetectVIP();


        //更换会员卡卡面
        TextView 更换会员卡卡面=findViewById(R.id.更换会员卡卡面);

        //假如用户正在使用VIP服务，否则就
        if (VIPStatus.equals(未过期)) {
            //判断MMKV是否保存了会员卡卡面所用图片编号；若无保存，则随机配置一个
            boolean keyExist=mmkv.containsKey("心札会员卡卡面所用图片编号");
            // A face number is picked only once per device; after that the saved choice is reused
            // until something else writes the same MMKV key.
            if(!keyExist){
                //若mmkv无心札会员卡卡面所用图片编号，则随机选择一个并保存
                double test= Math.random()*6;
                // Math.random() falls in [0,1), so test falls in [0,6) and typeNumber in [1,7);
                // the int cast truncates it to 1..6, for example 0.42*6 = 2.52, plus 1 gives 3.52,
                // which becomes 3.
                double typeNumber = test + 1;
                int 心札会员卡卡面所用图片编号= (int) typeNumber;
                mmkv.encode("心札会员卡卡面所用图片编号",心札会员卡卡面所用图片编号);
            }
            //根据心札会员卡卡面所用图片编号，为该用户配置对应的VIP会员卡卡面
            showFaceSelection();

            //"更换会员卡卡面"
            更换会员卡卡面();

            // Active VIP: hides the gradient layer and purchase panel and shows the card, its
            // expiry line and the change-face button.
            CompositeGradientLayer.setVisibility(View.GONE);
            PurchaseVIP.setVisibility(View.GONE);
            CardView_VIPCardFace.setVisibility(View.VISIBLE);
            心札会员有效期.setVisibility(View.VISIBLE);
            更换会员卡卡面.setVisibility(View.VISIBLE);

            // The remaining time is read from a fresh DatabaseVIP instance, separate from the one
            // used for the status check above.
            心札会员有效期.setText("您的会员卡有效期剩余" + new DatabaseVIP().GetVIPExpirationTime());
        } else {
            Database database = new Database();
            // Both branches set the same visibility: the gradient and purchase panel are shown and
            // every VIP-only view is hidden.
            if (database.GetLoginStatus().equals(logged_in)) {
                CompositeGradientLayer.setVisibility(View.VISIBLE);
                心札会员有效期.setVisibility(View.GONE);
                CardView_VIPCardFace.setVisibility(View.GONE);
                PurchaseVIP.setVisibility(View.VISIBLE);
                更换会员卡卡面.setVisibility(View.GONE);
            } else {
                CompositeGradientLayer.setVisibility(View.VISIBLE);
                心札会员有效期.setVisibility(View.GONE);
                CardView_VIPCardFace.setVisibility(View.GONE);
                PurchaseVIP.setVisibility(View.VISIBLE);
                更换会员卡卡面.setVisibility(View.GONE);
            }
        }
    }

    //根据心札会员卡卡面所用图片编号，为该用户配置对应的VIP会员卡卡面
    void showFaceSelection(){
        MMKV mmkv=MMKV.defaultMMKV();

        ImageView VIPCardFace = findViewById(R.id.VIPCardFace);
        // Any stored number outside 1 to 6, including a missing key, matches no case and leaves
        // the card image as it is.
        switch (mmkv.decodeInt("心札会员卡卡面所用图片编号")) {
            case 1:
                VIPCardFace.setImageDrawable(getDrawable(R.drawable.ninetailedfox_20220620_2121));
                break;
            case 2:
                VIPCardFace.setImageDrawable(getDrawable(R.drawable.starrysky_20220620_2149));
                break;
            case 3:
                // Case 3 loads the magicforest drawable.
                VIPCardFace.setImageDrawable(getDrawable(R.drawable.magicforest_20220804_2156));
                break;
            case 4:
                VIPCardFace.setImageDrawable(getDrawable(R.drawable.fairywallpainting_20220620_2147));
                break;
            case 5:
                VIPCardFace.setImageDrawable(getDrawable(R.drawable.dragonplayful_20220620_1724));
                break;
            case 6:
                VIPCardFace.setImageDrawable(getDrawable(R.drawable.angrycat_20220620_2145));
                break;

        }
    }

    //修改状态条颜色
    void mSetStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.purple_A700FF));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    //关闭ActionBar
    void ActionBarOff() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    //返回主页
    void sign_closethiswindow() {
        findViewById(R.id.sign_closethiswindow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NEW_TASK together with CLEAR_TASK clears the whole task before the main
                        // screen starts, so it becomes the only activity in the stack and this
                        // screen does not stay behind it.
                        Intent intent = new Intent(Activity_MultiMenu.this, Activity_Main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
        );
    }

    /*确立特定组件高度与其父组件高度一致，以便使用setHeight函数*/
    void matchHeight_I_recyclerview_1() {
        //声明I_recyclerview
        View view_getHeight = findViewById(R.id.I_recyclerview_1);
        //添加View树监听
        view_getHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除监听
                view_getHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Height_px = view_getHeight.getMeasuredHeight();
                Scale_px2dp = getResources().getDisplayMetrics().density;
                // Pixels divided by density give dp; for example, 450 px at a density of 3.0 is
                // 150 dp.
                Height_dp = Height_px / Scale_px2dp;

                // Gives the rounded background behind the first list the same pixel height as the
                // list after its items are laid out.
                setHeight_ASpecificComponent(findViewById(R.id.I_recyclerview_1_RoundedRectangle));
            }
        });
    }

    void matchHeight_I_recyclerview_2() {
        //声明I_recyclerview
        View view_getHeight = findViewById(R.id.I_recyclerview_2);
        //添加View树监听
        view_getHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除监听
                view_getHeight.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Same one-time measure-and-copy as for the first list, applied to the second list
                // and its background.
                Height_px = view_getHeight.getMeasuredHeight();
                Scale_px2dp = getResources().getDisplayMetrics().density;
                Height_dp = Height_px / Scale_px2dp;

                setHeight_ASpecificComponent(findViewById(R.id.I_recyclerview_2_RoundedRectangle));
            }
        });
    }

    /**
     * Requires the component's parent to be a RelativeLayout, because the cast fails for any other
     * type of layout params; the height used is the last value written to Height_px.
     */
    void setHeight_ASpecificComponent(View component) {
        //①声明新的高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) component.getLayoutParams();
        //②设为测得的高度
        layoutParams.height = (int) Height_px;
        //③原路奉还
        component.setLayoutParams(layoutParams);
    }


    void TextView_Greeting() {
        TextView textView_greeting = findViewById(R.id.TextView_Greeting);

        Database database = new Database();
        // When the user is not logged in, the greeting keeps whatever text the layout gives it.
        if (database.GetLoginStatus().equals(logged_in)) {
            String NickName = database.GetUserInfo().getNickname();
            textView_greeting.setText(NickName);
        }
    }

    //获取用户头像
    public void GetAvatar(String UserID, String AvatarBase64) throws IOException {
        //传递安卓键值对
        FormBody formBody = new FormBody.Builder()
                .add("UserID", UserID)
                .build();
        // The form is built on the calling thread, but the blocking execute() call runs on a new
        // thread, because Android does not allow network calls on the main thread; the method
        // returns before any reply arrives.
        new Thread(() -> {
            //传递路由
            Request request = new Request.Builder()
                    .post(formBody)
                    .url("http://203.0.113.2:3006/api/GetAvatar")
                    .build();
            System.out.println("新建Request");
            try {
                Response response = AppServerCommunicationModule.HttpClient.newCall(request).execute();
                System.out.println("新建Response");
                // The reply body is read as a single string and parsed below as a JSON array of
                // objects.
                String result = response.body().string();
                System.out.println("将result处理为String");
                System.out.println("result:" + result);
                //处理json数组
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Each element overwrites SyraRiaID and Code, so the last element's values are
                    // kept; an empty array leaves both fields as they were.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SyraRiaID = jsonObject.getString("SyraRiaID");
                        Code = jsonObject.getString("code");
                    }
                    System.out.println("SyraRiaID:" + SyraRiaID);
                    System.out.println("Code:" + Code);

                } catch (JSONException e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Posts the user ID and the base64 avatar as form fields on a background thread; the reply is
     * parsed in the same way as in GetAvatar, and the method returns before any reply arrives.
     */
    public void UpdateAvatar(String UserID, String AvatarBase64) throws IOException {
        //传递安卓键值对
        FormBody formBody = new FormBody.Builder()
                .add("UserID", UserID)
                .add("AvatarBase64", AvatarBase64)
                .build();
        new Thread(() -> {
            //传递路由
            Request request = new Request.Builder()
                    .post(formBody)
                    .url("http://203.0.113.2:3006/api/UpdateAvatar")
                    .build();
            System.out.println("新建Request");
            try {
                Response response = AppServerCommunicationModule.HttpClient.newCall(request).execute();
                System.out.println("新建Response");
                String result = response.body().string();
                System.out.println("将result处理为String");
                System.out.println("result:" + result);
                //处理json数组
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SyraRiaID = jsonObject.getString("SyraRiaID");
                        Code = jsonObject.getString("code");
                    }
                    System.out.println("UserID:" + SyraRiaID);
                    System.out.println("Code:" + Code);

                } catch (JSONException e) {
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }
        }).start();
    }


    void btn_GoToLogin2() {
        btn_vip_anticipation = findViewById(R.id.btn_vip_anticipation);
        btn_vip_anticipation.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检测登录状态
                        Database database = new Database();
                        // The login state is checked on every click, so a login or logout done
                        // after this screen opened still decides where the button leads.
                        if (database.GetLoginStatus().equals(logged_in)) {
                            Intent intent = new Intent(Activity_MultiMenu.this, Activity_UserInfo.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.x_in, R.anim.x_out);

                        } else {
                            Intent intent = new Intent(Activity_MultiMenu.this, Activity_Login.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        }
                    }
                }
        );
    }

    void initiate_menu_1() {
        Bean_RecyclerView_I_1 vip = new Bean_RecyclerView_I_1();
        vip.setName("加入会员");
        vip.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.itemicon_exchangevip));
        menu_1.add(vip);

        Bean_RecyclerView_I_1 about = new Bean_RecyclerView_I_1();
        about.setName("心札官方文档");
        about.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sign_readmode));
        menu_1.add(about);

        Bean_RecyclerView_I_1 setting = new Bean_RecyclerView_I_1();
        setting.setName("设置");
        setting.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.itemicon_setting));
        menu_1.add(setting);

        recyclerView_i_1 = findViewById(R.id.I_recyclerview_1);
        // Vertical scrolling is turned off, so the list never scrolls by itself; it is shown at
        // its full measured height, which the height listeners then copy onto the background.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_i_1.setLayoutManager(linearLayoutManager);
        adapter_recyclerView_i_1 = new Adapter_RecyclerView_I_1(this, menu_1);
        recyclerView_i_1.setAdapter(adapter_recyclerView_i_1);

        adapter_recyclerView_i_1.setOnRecyclerViewItemClick(new Adapter_RecyclerView_I_1.OnRecyclerViewItemClick() {
            @Override
            public void OnRecyclerViewItemClick(int position) {
                // Positions 1, 2 and 3 open the VIP purchase screen, the help page in an external
                // viewer and the settings screen; any other position does nothing.
                switch (position) {
                    case 1:
                        Intent intent = new Intent(Activity_MultiMenu.this, Activity_PurchaseVIP.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        break;
                    case 2:
                        Uri xinzhahelpmarkdown = Uri.parse("https://www.help.example/#/XinZhaHelp");
                        Intent xinzhahelpmarkdownintent = new Intent(Intent.ACTION_VIEW);
                        xinzhahelpmarkdownintent.setData(xinzhahelpmarkdown);
                        // ACTION_VIEW with an https URI hands the page to whichever app can open
                        // it; if no such app is installed, startActivity throws.
                        startActivity(xinzhahelpmarkdownintent);
                        break;
                    case 3:
                        Intent intent2 = new Intent(Activity_MultiMenu.this, Activity_I_Setting.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        break;
                }
            }
        });
    }

    void initiate_menu_2() {
        Bean_RecyclerView_I_2 about = new Bean_RecyclerView_I_2();
        about.setName("关于");
        about.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.itemicon_about));
        menu_2.add(about);

        Bean_RecyclerView_I_2 syraria_inn = new Bean_RecyclerView_I_2();
        syraria_inn.setName("烃其咖啡屋");
        syraria_inn.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_inn));
        menu_2.add(syraria_inn);

        recyclerView_i_2 = findViewById(R.id.I_recyclerview_2);
        // Same non-scrolling vertical layout as in the first menu, so this list's measured height
        // covers all of its items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView_i_2.setLayoutManager(linearLayoutManager);
        adapter_recyclerView_i_2 = new Adapter_RecyclerView_I_2(this, menu_2);
        recyclerView_i_2.setAdapter(adapter_recyclerView_i_2);

        adapter_recyclerView_i_2.setOnRecyclerViewItemClick(new Adapter_RecyclerView_I_About.OnRecyclerViewItemClick() {
            @Override
            public void OnRecyclerViewItemClick(int position) {
                // Position 1 opens the About screen and position 2 opens Activity_SyraRiaInn; any
                // other position does nothing.
                switch (position) {
                    case 1:
                        Intent intent2 = new Intent(Activity_MultiMenu.this, Activity_I_About.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        break;
                    case 2:
                        Intent intent3 = new Intent(Activity_MultiMenu.this, Activity_SyraRiaInn.class);
                        startActivity(intent3);
                        overridePendingTransition(R.anim.x_in, R.anim.x_out);
                        break;
                }
            }
        });
    }
}
