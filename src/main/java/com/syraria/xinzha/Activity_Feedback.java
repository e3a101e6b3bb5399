/*
 * Collects feedback text and optional contact details and posts them to a server as a form. The
 * submit card checks that the feedback is not empty, then calls SubmitFeedBackToServer. That
 * method builds the form body on the UI thread and runs the blocking OkHttp call on a new thread.
 * The click handler closes the screen straight away without waiting for the reply. The worker
 * thread stores the returned code in the shared Code field and posts a result toast back to the UI
 * thread.
 */
package com.syraria.xinzha;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Feedback extends AppCompatActivity {

    /**
     * One client per activity instance; the connect and read phases each give up after 10 seconds,
     * which surfaces as the IOException handled in the worker thread.
     */
    OkHttpClient HttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
            .build();

    /**
     * Written only from the worker thread; after a reply it holds the code of the last array
     * element, and it keeps its old value when the array is empty or parsing fails.
     */
    String Code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化腾讯MMKV
        MMKV.initialize(this);

        setContentView(R.layout.activity_feedback);

        getSupportActionBar().hide();//隐藏不需要的actionBar组件

        mSetStatusBar();

        btn_SubmitFeedback();

        检测是否暗黑模式();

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
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                // 跟随系统：按系统当前的明暗设置状态栏
                boolean 系统暗夜 = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
                // The flag is chosen both ways here: LAYOUT_STABLE, which drops the light-icon
                // flag, when the system is in night mode, and LIGHT_STATUS_BAR when it is in day
                // mode.
                window.getDecorView().setSystemUiVisibility(系统暗夜 ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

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

    // 点击提交按钮，把反馈内容和联系方式提交给服务器
    void btn_SubmitFeedback() {



        EditText EditText_FeedBack = findViewById(R.id.EditText_FeedBack);//访问编辑框，获取到的是输入框
        EditText EditText_ContactWay = findViewById(R.id.EditText_ContactWay);//访问编辑框，获取到的是输入框

        CardView btn_SubmitFeedback1 = findViewById(R.id.btn_SubmitFeedback);

        btn_SubmitFeedback1.setOnClickListener(new View.OnClickListener() {
            //监听事件
            public void onClick(View view) {
                // Only the feedback text is required; an empty contact field is still sent, as an
                // empty string.
                if(!EditText_FeedBack.getText().toString().equals(""))
                {


                    // The call returns as soon as the worker thread has started, so the screen
                    // closes below before the server has answered, and the result toast arrives
                    // later from that thread.
                    try {
                        //反馈成功与否由子线程按服务器的应答提示
                        SubmitFeedBackToServer("xinzha1",EditText_FeedBack.getText().toString(), EditText_ContactWay.getText().toString());
                    } catch (IOException e) {
                        Toast.makeText(Activity_Feedback.this, "反馈失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    //退出活动，返回上一页
                    onBackPressed();

                }else
                {
                    Toast.makeText(Activity_Feedback.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();

                }


            }


        });
    }

    //用OkHttp向服务器发送请求，提交反馈
    public void SubmitFeedBackToServer(String TingID, String FeedBackContent, String ContactWay) throws IOException {

        // 1. 构造请求的数据信息

        FormBody body = new FormBody.Builder()
                .add("TingID", TingID)//key:value
                .add("FeedBackContent",FeedBackContent)
                .add("ContactWay",ContactWay)
                .build();

        // 请求放到子线程中执行，不然会阻塞主线程
        new Thread(()->{


               // 2. request请求对象
               Request request = new Request.Builder()

                       .post(body)
                       .url(ServerAddress.Of("http://203.0.113.52:3006") + "/api/AppFeedBack")
                       .build();

           // 3. 配置工具类，创建一个call对象
            Call call = HttpClient.newCall(request);

           // 4. 发送请求，等待接收响应
            try {
                // Any network failure or either 10-second timeout throws here and goes to the
                // outer catch, which shows the failure toast on the UI thread.
                Response response = call.execute();//阻塞调用，所以放在子线程里执行
                //.string()只能调用一次，再次调用就是一个空
                String responseData = response.body().string();

                // 5. 返回的结果是 JSON 数组格式的，进行解析
                try {
                    // The body is expected to be a JSON array of objects that each have a code
                    // field; for example, a reply holding one object with code 200 leaves Code as
                    // "200", while a body that is not an array throws JSONException, which is only
                    // logged.
                    JSONArray jsonArray = new JSONArray(responseData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Code = jsonObject.getString("code");

                        System.out.println("Code：" + Code);
                    }

                }catch (JSONException e){
                    System.out.println("处理json失败");
                    e.printStackTrace();
                }
                // 按服务器的应答回到主线程提示
                boolean 反馈成功 = response.isSuccessful();
                // The toast depends only on the HTTP status being in the 200–299 range, not on the
                // parsed code; runOnUiThread is needed because this lambda runs on the worker
                // thread and the toast must be shown from the UI thread.
                runOnUiThread(() -> Toast.makeText(Activity_Feedback.this, 反馈成功 ? "反馈成功！" : "反馈失败", Toast.LENGTH_SHORT).show());
            } catch (IOException e) {
                System.out.println("请求失败");
                runOnUiThread(() -> Toast.makeText(Activity_Feedback.this, "反馈失败", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            }
        }).start();
    }


}
