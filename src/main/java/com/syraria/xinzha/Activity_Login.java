/*
 * Shows the login entry screen: three login cards, an agreement checkbox, a return button, and
 * links to the legal texts and the product page. The phone-number card opens the next screen only
 * after the checkbox has set boolean_checkbox_login_main to true. Otherwise it shakes the
 * agreement row. The other two cards only show a toast saying the feature is still being
 * developed. Each card swaps its frame image on press and release. The status bar is colored by
 * mSetStatusBar and then adjusted to the app's night mode.
 */
package com.syraria.xinzha;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_Login extends AppCompatActivity {
    /**
     * Agreement state. It is reset to false in onCreate, flipped only by the checkbox handler, and
     * read by the phone login card.
     */
    boolean boolean_checkbox_login_main;
    BottomNavigationView bottomNavigationView;
    ImageView checkbox_login_main;
    ImageView sign_readandclick;
    private ImageView btn_return_from_login_main;
    private View view_test;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
        setContentView(R.layout.activity_login);

        boolean_checkbox_login_main=false;
        ActionBarOff();
        link_LawProvision();
        btn_return_from_login_main();
        checkbox_login_main();
        btn_GotoSeeProductIntroduceOnline();
        btn_login_cellphonenumber();
        btn_login_weixin();
        btn_login_qq();
        mSetStatusBar();
        // This runs after mSetStatusBar so that an explicit day or night mode replaces the base
        // color and icon flag.
        检测是否暗黑模式();
    }

    void 检测是否暗黑模式(){
        Log.e("检测是否暗黑模式","检测器已启动");
        Configuration configuration = new Configuration();
        int currentNightMode =configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(currentNightMode));

        int currentNightMode_AppCompatDelegate=AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode_AppCompatDelegate));

        Window window = getWindow();
        // Follow system, or any other mode value, matches neither case, so the status bar set by
        // mSetStatusBar stays.
        switch (currentNightMode_AppCompatDelegate){
            case AppCompatDelegate.MODE_NIGHT_YES://暗黑模式
                window.setStatusBarColor(getColor(R.color.black_000000));
                // Because the flags are replaced rather than added, LIGHT_STATUS_BAR is cleared
                // and the icons turn light on black.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO: //白天模式
                window.setStatusBarColor(getColor(R.color.white_FFFFFF));
                //设置状态栏字符颜色为黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
        }
    }


    void mSetStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
        //设置状态栏字符颜色为黑色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Opens the product introduction web page through an ACTION_VIEW intent, in whatever app
     * handles web addresses.
     */
    void btn_GotoSeeProductIntroduceOnline(){
        RelativeLayout btn_ViewSetUp=findViewById(R.id.btn_GotoSeeProductIntroduceOnline);
        btn_ViewSetUp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.company.example/#/Xinzha");
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(uri));
            }
        });

    }

    /**
     * Makes each occurrence of 《服务条款》 and 《隐私政策》 in the agreement text a clickable span that opens
     * the matching web page.
     */
    void link_LawProvision() {
        //为TextView设置可点击
        TextView textView = findViewById(R.id.reach_agreements_txt);
        // Without LinkMovementMethod, the TextView would not pass taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The spannable copies the current text, so match offsets taken from that same string line
        // up with it. The text has to be set back at the end for the spans to take effect.
        SpannableString 法律文字间连接=new SpannableString(textView.getText().toString());


        ClickableSpan_GetRidOfUnderLine 服务条款=new ClickableSpan_GetRidOfUnderLine() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://www.company.example/#/ServicesTermsAndConditions");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        };

        ClickableSpan_GetRidOfUnderLine 隐私政策=new ClickableSpan_GetRidOfUnderLine() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://www.company.example/#/PrivacyPolicy");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        };


        //要点击的内容：《服务条款》
        Matcher matcher1 = Pattern.compile("《服务条款》").matcher(textView.getText().toString());
        // Every match reuses one span object, and setting an existing span again moves it. So if
        // the title appears twice, for example at offsets 5 and 20, only the one at 20 stays
        // clickable.
        while (matcher1.find()) {
            法律文字间连接.setSpan(服务条款, matcher1.start(), matcher1.end(), 0);
        }

        //要点击的内容：《隐私政策》
        Matcher matcher2 = Pattern.compile("《隐私政策》").matcher(textView.getText().toString());
        while (matcher2.find()) {
            法律文字间连接.setSpan(隐私政策, matcher2.start(), matcher2.end(), 0);
        }

        textView.setText(法律文字间连接);
    }

    //******btn_login
    void btn_login_cellphonenumber(){
        CardView cardView_btn_Login_CellphoneNumber=findViewById(R.id.btn_Login_CellphoneNumber);
        cardView_btn_Login_CellphoneNumber.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Until the checkbox has been ticked, a tap only shakes the agreement row and does
                // not navigate.
                if (boolean_checkbox_login_main){
                    Intent intent=new Intent(Activity_Login.this, Activity_Login_ByCellphoneNumber.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.x_in,R.anim.x_out);
                }else {
                    pic_shake();
                }
            }
        });

            ImageView frame_btn_Login_CellphoneNumber =findViewById(R.id.frame_btn_Login_CellphoneNumber);

            // Returns false so the touch is not consumed and the click listener still fires. Only
            // DOWN and UP change the frame: purple while pressed, grey on release.
            cardView_btn_Login_CellphoneNumber.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        frame_btn_Login_CellphoneNumber.setImageDrawable(getDrawable(R.drawable.frame_btn_login_purple));
                    }
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        frame_btn_Login_CellphoneNumber.setImageDrawable(getDrawable(R.drawable.frame_btn_login_grey));
                    }
                    return false;
                }
            });

    }

    void btn_login_weixin(){
        CardView cardView_btn_Login_Weixin=findViewById(R.id.btn_Login_Weixin);
        cardView_btn_Login_Weixin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                SwitchToastSwiftly.showToast_swiftly("微信登录研发中，敬请期待",Activity_Login.this);
            }
        });

        ImageView frame_btn_Login_Weixin =findViewById(R.id.frame_btn_Login_Weixin);

        // Same press feedback as the phone-number card: purple on DOWN, grey on UP, with the touch
        // left unconsumed so the click still fires.
        cardView_btn_Login_Weixin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    frame_btn_Login_Weixin.setImageDrawable(getDrawable(R.drawable.frame_btn_login_purple));
                }
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    frame_btn_Login_Weixin.setImageDrawable(getDrawable(R.drawable.frame_btn_login_grey));
                }
                return false;
            }
        });
    }

    void btn_login_qq(){
        CardView cardView_btn_Login_QQ=findViewById(R.id.btn_Login_QQ);
        cardView_btn_Login_QQ.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                SwitchToastSwiftly.showToast_swiftly("QQ登录研发中，敬请期待",Activity_Login.this);
            }
        });

        ImageView frame_btn_Login_QQ =findViewById(R.id.frame_btn_Login_QQ);

        // Same press feedback and unconsumed touch as the other two login cards.
        cardView_btn_Login_QQ.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    frame_btn_Login_QQ.setImageDrawable(getDrawable(R.drawable.frame_btn_login_purple));
                }
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    frame_btn_Login_QQ.setImageDrawable(getDrawable(R.drawable.frame_btn_login_grey));
                }
                return false;
            }
        });
    }

    void pic_shake(){
        View view=findViewById(R.id.reach_agreements);

        // The spring rests at 0. A damping ratio of 0.05, far below 1, makes it overshoot many
        // times, and stiffness 10000 makes each swing short.
        SpringForce springForce=new SpringForce(0).setDampingRatio(0.05F).setStiffness(10000);

        SpringAnimation springAnimation=new SpringAnimation(view, SpringAnimation.TRANSLATION_X).setSpring(springForce);
        springAnimation.cancel();
        // Starting 100 px to the right of rest, the row swings back and forth around its normal
        // place before settling.
        springAnimation.setStartValue(100);
        springAnimation.start();
    }


    void ActionBarOff() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {actionBar.hide();}
    }




    void checkbox_login_main(){
        checkbox_login_main=findViewById(R.id.checkbox_login_main);
        checkbox_login_main.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Unchecking restores the unselected image and clears the flag, but leaves the
                // read-and-click hint hidden.
                if (boolean_checkbox_login_main){
                    checkbox_login_main.setImageResource(getPicResIDfromdrawable("checkbox_unselected"));
                    boolean_checkbox_login_main=false;

                }else {
                    checkbox_login_main.setImageResource(getPicResIDfromdrawable("checkbox_selected"));
                    sign_readandclick=findViewById(R.id.sign_readandclick);
                    sign_readandclick.setVisibility(View.INVISIBLE);
                    boolean_checkbox_login_main=true;
                }
            }
        });
    }


    //从drawable里读取图片
    int getPicResIDfromdrawable(String nameofpic){//从drawable里读取图片
        // Looks up a drawable id by name at run time. getIdentifier returns 0 when no drawable has
        // that name.
        Context ctx=this.getApplicationContext();
        int resId=ctx.getResources().getIdentifier(nameofpic,"drawable",this.getPackageName());
        return resId;
    }


    void btn_return_from_login_main(){
        btn_return_from_login_main=findViewById(R.id.btn_return_from_login_main);
        btn_return_from_login_main.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK ends every activity in the task, so the menu
                // becomes the only one and Back does not return here.
                startActivity(new Intent(Activity_Login.this, Activity_MultiMenu.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }




}
