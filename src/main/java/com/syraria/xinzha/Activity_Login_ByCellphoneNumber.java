/*
 * Signs a user in or up with a phone number and a verification code checked by the server. Typing
 * 11 or more characters into the number field reveals the code button and the code field. Pressing
 * the button posts the number on a background thread and starts a 60-second resend countdown. The
 * server's reply puts "注册" or "登陆" into the shared field Code, and that value decides whether a
 * later submission goes to the register or the login endpoint. Replies are parsed off the main
 * thread and handed to handlers, which save the user data and open Activity_Main.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login_ByCellphoneNumber extends AppCompatActivity {

    /**
     * Base address; each request below appends its own path to it.
     */
    public String URL = ServerAddress.Of("http://203.0.113.10:3006");

    /**
     * Shared state written by each server reply. After a code request it holds the mode ("注册" or
     * "登陆") that ActionOfGo switches on. After a register or login reply it holds the result
     * string that the handlers compare with 注册成功 or 登录成功. It stays null until a code request
     * succeeds.
     */
    String Code;

    /**
     * These profile fields are filled from a successful register or login reply on a worker
     * thread, then read by handler_2 or handler_3 on the main thread. DeleteTag is only set by the
     * login reply.
     */
    String SyraRiaID;

    String Nickname;

    String PhoneNumber;

    String LoginTime;

    String UserRegisterTime;

    String DeleteTag;

    String Avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MMKV has to be initialized before any MMKV storage is used.
        MMKV.initialize(this);

        setContentView(R.layout.activity_login_bycellphonenumber);
        mSetStatusBar();

        //隐藏Actionbar
        ActionBarOff();

        //隐藏去披头按钮
        findViewById(R.id.btn_Login_ByCellphoneNumber_Go).setVisibility(View.GONE);
        //隐藏发送验证码按钮
        findViewById(R.id.btn_Login_ByCellphoneNumber_GetVerificationCode).setVisibility(View.GONE);
        //隐藏验证码输入框
        findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode).setVisibility(View.GONE);

        // These three calls only attach listeners. The hidden controls appear later, when the
        // number field or the server reply allows it.
        setVisibilityStatusOfVerificationCodeControl();

        btn_Login_ByCellphoneNumber_GetVerificationCode();

        btn_Login_ByCellphoneNumber_Go();

        AutoGoByMonitorNumOfNum();


    }

    /**
     * Picks the status bar colors from AppCompat's default night mode. Any other mode, such as
     * follow-system, leaves the bar as it is.
     */
    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        int currentNightMode = (new Configuration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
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
        }
    }


    //设置状态栏
    @SuppressLint("WrongViewCast")
    void mSetStatusBar(){
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.purple_A700FF));
        // 设置状态栏文字颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 暗色状态栏
    }

    //隐藏Actionbar
    void ActionBarOff(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide(); // 隐藏标题栏
        }
    }

    /**
     * One client is shared by every instance of this activity. A connect or read that stalls for
     * 10 seconds throws IOException, which each request thread catches.
     */
    static OkHttpClient HttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    @SuppressLint("SetTextI18n")
    public void SendMessageCode(String PhoneNumber) throws IOException {
        final String URL_1 = "/api/SendMessageCode";

        FormBody body = new FormBody.Builder()
                .add("PhoneNumber",PhoneNumber)
                .build();

        // execute() blocks, so the request runs on its own thread. Its results reach the UI only
        // through runOnUiThread or a handler message.
        new Thread (()->{
            Request request = new Request.Builder()
                    .post(body)
                    .url(URL + URL_1)
                    .build();
            System.out.println("新建Request");
            try{
                Response response = HttpClient.newCall(request).execute();
                System.out.println("新建Response");

                String result = response.body().string();
                System.out.println("将result处理为String");

                System.out.println("result:"+result);

                try{
                    // Wrapping the reply in brackets turns a single JSON object into a one-element
                    // array, so the loop body runs once. A reply that is not an object makes the
                    // parse throw.
                    JSONArray jsonArray=new JSONArray("["+result+"]");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        Code = jsonObject.getString("code");//验证码只留在服务器，不再发回

                        // handler_1 then shows the submit button on the main thread.
                        handler_1.sendEmptyMessage(0);

                    }
                } catch (JSONException e) {
                    // This is posted to the main thread, which is still inside the click handler
                    // that started the request. It therefore runs after
                    // ObtainVerificationCodeLater has set the countdown to 60, and the next timer
                    // tick sees 0 and re-enables the button.
                    runOnUiThread(() -> PeriodOfWaiting = 0);//没有要到验证码：倒数结束，可重新发送
                    Log.e("SendMessageCode 2",e.toString());
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                runOnUiThread(() -> PeriodOfWaiting = 0);
                Log.e("SendMessageCode 1",e.toString());
                System.out.println("请求失败");
                e.printStackTrace();
            }
        }).start();
    }

    @SuppressLint("SetTextI18n")
    public void SyraRiaLogin(String PhoneNumber,String MessageCode) throws IOException {
        final String URL_1 = "/api/SyraRiaLogin";

        FormBody body = new FormBody.Builder()
                .add("PhoneNumber",PhoneNumber)
                .add("MessageCode",MessageCode)//服务器核对发给这个号码的验证码
                .build();

        new Thread (()->{
            Request request = new Request.Builder()
                    .post(body)
                    .url(URL + URL_1)
                    .build();
            System.out.println("新建Request");
            try{
                Response response = HttpClient.newCall(request).execute();
                System.out.println("新建Response");

                String result = response.body().string();
                System.out.println("将result处理为String");

                System.out.println("result:"+result);

                try{
                    JSONArray jsonArray=new JSONArray("["+result+"]");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        // A wrong code skips the rest, so Code keeps "登陆" and the user can type a
                        // new code. No handler message is sent in this case.
                        if(jsonObject.getString("code").equals("验证码错误")){//Code仍是注册/登陆，可重新输入
                            runOnUiThread(() -> SwitchToastSwiftly.showToast_swiftly("验证码错误",getApplicationContext()));
                            continue;
                        }
                        Code = jsonObject.getString("code");

                        SyraRiaID = jsonObject.getString("SyraRiaID");
                        Nickname = jsonObject.getString("Nickname");
                        this.PhoneNumber = jsonObject.getString("PhoneNumber");
                        LoginTime = jsonObject.getString("LoginTime");
                        UserRegisterTime = jsonObject.getString("UserRegisterTime");
                        Avatar = jsonObject.getString("Avatar");
                        DeleteTag = jsonObject.getString("DeleteTag");

                        // On the main thread, handler_3 compares Code with 登录成功. When the parse
                        // failed earlier, Code still holds "登陆" and the failure toast is shown.
                        handler_3.sendEmptyMessage(0);

                    }
                } catch (JSONException e) {
                    handler_3.sendEmptyMessage(0);//失败的回复没有用户字段，也要提示
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                System.out.println("请求失败");
                e.printStackTrace();
            }
        }).start();
    }

    @SuppressLint("SetTextI18n")
    public void SyraRiaRegister(String PhoneNumber,String MessageCode) throws IOException {
        final String URL_1 = "/api/SyraRiaRegister";

        FormBody body = new FormBody.Builder()
                .add("PhoneNumber",PhoneNumber)
                .add("MessageCode",MessageCode)//服务器核对发给这个号码的验证码
                .build();

        new Thread (()->{
            Request request = new Request.Builder()
                    .post(body)
                    .url(URL + URL_1)
                    .build();
            System.out.println("新建Request");
            try{
                Response response = HttpClient.newCall(request).execute();
                System.out.println("新建Response");

                String result = response.body().string();
                System.out.println("将result处理为String");

                System.out.println("result:"+result);

                try{
                    JSONArray jsonArray=new JSONArray("["+result+"]");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        // Same as login: Code keeps "注册", so the next submission goes to the
                        // register endpoint again.
                        if(jsonObject.getString("code").equals("验证码错误")){//Code仍是注册/登陆，可重新输入
                            runOnUiThread(() -> SwitchToastSwiftly.showToast_swiftly("验证码错误",getApplicationContext()));
                            continue;
                        }
                        Code = jsonObject.getString("code");

                        SyraRiaID = jsonObject.getString("SyraRiaID");
                        Nickname = jsonObject.getString("Nickname");
                        this.PhoneNumber = jsonObject.getString("PhoneNumber");
                        LoginTime = jsonObject.getString("LoginTime");
                        UserRegisterTime = jsonObject.getString("UserRegisterTime");
                        Avatar = jsonObject.getString("Avatar");

                        // Unlike login, a parse failure in this method sends no message, so
                        // nothing is shown to the user.
                        handler_2.sendEmptyMessage(0);

                    }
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

    //收到验证码后显示去披头按钮
    Handler handler_1 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Runs on the main thread. The handler was created while the activity was being
            // constructed, so it is tied to that thread's looper, and views may be touched here.
            CardView btn_Login_ByCellphoneNumber_Go = findViewById(R.id.btn_Login_ByCellphoneNumber_Go);
            btn_Login_ByCellphoneNumber_Go.setVisibility(View.VISIBLE);
            return false;
        }
    });

    static final String 注册成功 = "注册成功";
    Handler handler_2 =new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(@NonNull Message message) {
            EditText editText = findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber);

            // Any other result string is ignored here, and the activity stays open.
            if(Code.equals(注册成功)){
                SwitchToastSwiftly.showToast_swiftly(注册成功,getApplicationContext());
                Log.e("handler_2","Code.equals(注册成功)");

                // Saves the profile and creates the local tables and VIP state. Only after that is
                // the user marked as logged in and the main screen opened.
                Database databaseControl = new Database();
                databaseControl.SaveUserInfo(SyraRiaID,PhoneNumber,Nickname,LoginTime,UserRegisterTime,Avatar);

                SyncXinZhaMarkdownDoc syncXinZhaMarkdownDoc = new SyncXinZhaMarkdownDoc();
                syncXinZhaMarkdownDoc.CreateXinZhaMarkdownTable();
                syncXinZhaMarkdownDoc.CreateUserVIPTable();

                DatabaseVIP databaseVIP = new DatabaseVIP();
                databaseVIP.FirstTimeSetVIP();
                databaseVIP.GetVIPFromCloud();

                databaseControl.SaveLoginStatusToLogged();

                // No task flags are set, so this login screen stays on the back stack beneath
                // Activity_Main.
                Intent Pre_startActivity = new Intent(getApplicationContext(), Activity_Main.class);
                startActivity(Pre_startActivity);
                Log.e("handler_2","Pre_startActivity");

            }
            return false;
        }
    });

    static final String 登录成功 = "登录成功";
    Handler handler_3 =new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(@NonNull Message message) {
            EditText editText = findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber);
            Log.e("handler_3","Code >>>" + Code + "<<<");

            if(Code.equals(登录成功)){
                SwitchToastSwiftly.showToast_swiftly(登录成功,getApplicationContext());

                // An account marked "已注销" skips all local saving but still goes on to the main
                // screen below.
                if(Objects.equals(DeleteTag, "已注销")){
                    //用户注销的情况
                }else {
                    Database databaseControl = new Database();
                    databaseControl.SaveUserInfo(SyraRiaID,PhoneNumber,Nickname,LoginTime,UserRegisterTime,Avatar);

                    SyncXinZhaMarkdownDoc syncXinZhaMarkdownDoc = new SyncXinZhaMarkdownDoc();
                    syncXinZhaMarkdownDoc.CreateXinZhaMarkdownTable();
                    syncXinZhaMarkdownDoc.CreateUserVIPTable();

                    DatabaseVIP databaseVIP = new DatabaseVIP();
                    databaseVIP.FirstTimeSetVIP();
                    databaseVIP.GetVIPFromCloud();

                    databaseControl.SaveLoginStatusToLogged();
                }

                // NEW_TASK together with CLEAR_TASK removes every activity in the task, including
                // this one, so Back cannot return here.
                Intent Pre_startActivity = new Intent(getApplicationContext(), Activity_Main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Pre_startActivity);
            }else {
                SwitchToastSwiftly.showToast_swiftly("登录失败(handler_3)",getApplicationContext());
                Log.e("handler_3","登录失败(handler_3)");
            }
            return false;
        }
    });

    //验证码重发倒数
    int PeriodOfWaiting;

    //设置验证码控件的显示状态
    void setVisibilityStatusOfVerificationCodeControl(){
        EditText editText = findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                CardView btn_GetVerificationCode = findViewById(R.id.btn_Login_ByCellphoneNumber_GetVerificationCode);

                EditText EditText_VerificationCode = findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode);
                // Example: at 10 characters both controls are hidden, and at 11 or more, longer
                // input included, both show. The content of the number is not checked.
                if(s.toString().length() < 11){
                    btn_GetVerificationCode.setVisibility(View.GONE);
                    EditText_VerificationCode.setVisibility(View.GONE);
                }else{
                    btn_GetVerificationCode.setVisibility(View.VISIBLE);
                    EditText_VerificationCode.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //发送验证码
    @SuppressLint("SetTextI18n")
    void btn_Login_ByCellphoneNumber_GetVerificationCode(){
        CardView btn_Login_ByCellphoneNumber_GetVerificationCode = findViewById(R.id.btn_Login_ByCellphoneNumber_GetVerificationCode);
        btn_Login_ByCellphoneNumber_GetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText EditText_CellphoneNumber = findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber);

                EditText EditText_VerificationCode = findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode);
                // Moves the cursor to the code field so the code can be typed as soon as it
                // arrives.
                EditText_VerificationCode.requestFocus();

                try {
                    // Returns at once because the request runs on its own thread, so the countdown
                    // below starts without waiting for the reply.
                    SendMessageCode(EditText_CellphoneNumber.getText().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ObtainVerificationCodeLater();


            }
        });
    }


    @SuppressLint("SetTextI18n")
    void ObtainVerificationCodeLater(){

        TextView TextView_btn_Login_ByCellphoneNumber_GetVerificationCode = findViewById(R.id.TextView_btn_Login_ByCellphoneNumber_GetVerificationCode);
        TextView_btn_Login_ByCellphoneNumber_GetVerificationCode.setTextColor(getColor(R.color.grey_BBBBBB));

        CardView btn_Login_ByCellphoneNumber_GetVerificationCode = findViewById(R.id.btn_Login_ByCellphoneNumber_GetVerificationCode);
        // Disabled for the whole countdown so a second request cannot be started.
        btn_Login_ByCellphoneNumber_GetVerificationCode.setEnabled(false);

        PeriodOfWaiting = 60;
        Timer timer = new Timer();
        // Fires immediately, then every 1000 ms on the timer's thread, and each tick switches to
        // the main thread to touch the views. Starting from 60, the ticks show 60s down to 1s. The
        // 61st tick, about 60 seconds in, finds 0, cancels the timer and restores the button.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(PeriodOfWaiting >= 1){
                            String PeriodOfWaiting_String = "重新发送 (" + String.valueOf(PeriodOfWaiting) + "s)";
                            TextView_btn_Login_ByCellphoneNumber_GetVerificationCode.setText(PeriodOfWaiting_String);
                            PeriodOfWaiting--;
                        }
                        else {
                            timer.cancel();
                            TextView_btn_Login_ByCellphoneNumber_GetVerificationCode.setText("重新发送");
                            TextView_btn_Login_ByCellphoneNumber_GetVerificationCode.setTextColor(getColor(R.color.purple_A700FF));

                            btn_Login_ByCellphoneNumber_GetVerificationCode.setEnabled(true);
                        }
                    }
                });
            }
        }, 0, 1000);


    }



    //为去披头按钮添加监听器
    void btn_Login_ByCellphoneNumber_Go(){
        CardView btn_Login_ByCellphoneNumber_Go = findViewById(R.id.btn_Login_ByCellphoneNumber_Go);
        btn_Login_ByCellphoneNumber_Go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActionOfGo();
            }
        });
    }

    //通过监听器按键数量自动提交表单
    void AutoGoByMonitorNumOfNum(){
        EditText EditText_VerificationCode = findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode);
        EditText_VerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the sixth character submits at once. Deleting one character and
                // typing it again submits again, because every edit that lands on length 6 fires.
                if(s.toString().length() == 6){
                    ActionOfGo();
                }
            }
        });
    }



    //去披头的行动：号码和输入的验证码一起交给服务器核对
    void ActionOfGo(){
        EditText EditText_CellphoneNumber = findViewById(R.id.EditText_Login_ByCellphoneNumber_CellphoneNumber);

        EditText EditText_VerificationCode = findViewById(R.id.EditText_Login_ByCellphoneNumber_VerificationCode);
        // Code is null until a code request has succeeded, so submitting before that only shows
        // the toast.
        if(Code != null){//已要过验证码
            // Any other value, such as a result string left from an earlier reply, matches no
            // case, and nothing is sent.
            switch (Code){
                case "注册": {
                    try {
                        // Both fields are read at submit time, so the number may differ from the
                        // one the code was sent to.
                        SyraRiaRegister(EditText_CellphoneNumber.getText().toString(),EditText_VerificationCode.getText().toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case "登陆": {
                    try {
                        SyraRiaLogin(EditText_CellphoneNumber.getText().toString(),EditText_VerificationCode.getText().toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
        else{
            SwitchToastSwiftly.showToast_swiftly("验证码错误",getApplicationContext());
        }
    }



}
