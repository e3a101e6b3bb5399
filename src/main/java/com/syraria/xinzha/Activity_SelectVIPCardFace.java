/*
 * Lets the user pick one of six member card face images, storing the choice as an integer from 1
 * to 6 in the default MMKV store and showing it in a preview with a frame around the chosen tile.
 * onCreate inflates the layout, styles the status bar and renders the stored choice. It then wires
 * the six tiles and the two header icons, and each tile click writes its number and re-renders.
 * showFaceSelection must run before any click because it assigns the shared mmkv field. The status
 * bar is styled twice; the night-mode check runs last, so its colors win when the app's default
 * night mode is explicitly on or off.
 */
package com.syraria.xinzha;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.tencent.mmkv.MMKV;

public class Activity_SelectVIPCardFace extends AppCompatActivity {

    /**
     * These are the stored values for the six faces. showFaceSelection switches on them, so each
     * must equal the number its tile writes in ClickItems (tile n writes n).
     */
    static final int ninetailedfox_20220620_2121 = 1;
    static final int starrysky_20220620_2149 = 2;
    static final int drippingleaf_20220620_2156 = 3;
    static final int fairywallpainting_20220620_2147 = 4;
    static final int dragonplayful_20220620_1724 = 5;
    static final int angrycat_20220620_2145 = 6;

    /**
     * This field is assigned in showFaceSelection, not here. The click handlers read it, so it
     * stays null until that method has run.
     */
    MMKV mmkv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before MMKV.defaultMMKV() in showFaceSelection.
        MMKV.initialize(this);
        this.setContentView(R.layout.activity_selectvipcardface_day);

        mSetStatusBar();
        ActionBarOff();
        // It is called before ClickItems so that mmkv is set before any tile can be tapped.
        showFaceSelection();
        ClickItems();
        sign_closethiswindow();
        sign_i();
        // This runs after mSetStatusBar, so when the default night mode is explicitly light or
        // dark, its colors replace the ones set there.
        检测是否暗黑模式();
    }

    @Override
    public void onBackPressed() {
        // This opens the menu first, and super then finishes this screen.
        Activity_SelectVIPCardFace.this.startActivity(new Intent(Activity_SelectVIPCardFace.this, Activity_MultiMenu.class));
        super.onBackPressed();
    }

    void 检测是否暗黑模式() {
        Log.e("检测是否暗黑模式","检测器已启动");
        Configuration configuration = new Configuration();
        Log.e("检测是否暗黑模式_currentNightMode",String.valueOf(configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK));
        // This reads the app-wide default set through AppCompatDelegate. Any value other than
        // MODE_NIGHT_NO or MODE_NIGHT_YES matches no case and leaves mSetStatusBar's colors in
        // place.
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        Log.e("检测是否暗黑模式_currentNightMode_AppCompatDelegate",String.valueOf(currentNightMode));
        Window window;
        window = getWindow();
        switch (currentNightMode){
            case AppCompatDelegate.MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                window.setStatusBarColor(getColor(R.color.grey_F1F1F1));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                window.setStatusBarColor(getColor(R.color.black_000000));
                // Setting this flag replaces all the flags, which also clears the light-status-bar
                // flag, so the icons draw light on the black bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
    }

    void mSetStatusBar(){
        Window window = getWindow();
        // This sets a base color and dark status icons; 检测是否暗黑模式 may overwrite both later in
        // onCreate.
        window.setStatusBarColor(getColor(R.color.white_FFFFFF___black_000000));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    void ActionBarOff(){
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if (actionBar!=null){
            actionBar.hide();
        }
    }

    void sign_closethiswindow(){
        Log.e("sign_closethiswindow()","预备执行\"返回\"");
        final ImageView sign_closethiswindow_day = findViewById(R.id.sign_closethiswindow_day);
        sign_closethiswindow_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sign_closethiswindow()","点击了\"返回\"");
                // NEW_TASK with CLEAR_TASK clears the task, this screen included, and opens the menu
                // anew.
                Activity_SelectVIPCardFace.this.startActivity(new Intent(Activity_SelectVIPCardFace.this, Activity_MultiMenu.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    /**
     * Tapping the info icon only shows a short toast; nothing is stored and no screen is opened.
     */
    void sign_i(){
        Log.e("sign_i()","预备执行\"授权声明\"");
        final ImageView sign_i_day = findViewById(R.id.sign_i_day);
        sign_i_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sign_i()","点击了\"授权声明\"");
                Toast.makeText(Activity_SelectVIPCardFace.this,"声明：\n所示图片烃其自在均已获得正版商用授权。",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each tile stores its own number under the shared key and re-renders at once, so the frame
     * moves without reopening the screen.
     */
    void ClickItems(){
        CardView CardView_Face_1 = findViewById(R.id.CardView_Face_1);
        CardView CardView_Face_2 = findViewById(R.id.CardView_Face_2);
        CardView CardView_Face_3 = findViewById(R.id.CardView_Face_3);
        CardView CardView_Face_4 = findViewById(R.id.CardView_Face_4);
        CardView CardView_Face_5 = findViewById(R.id.CardView_Face_5);
        CardView CardView_Face_6 = findViewById(R.id.CardView_Face_6);
        CardView_Face_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping tile 1 stores 1, and showFaceSelection then hides all
                // frames, shows frame 1 and puts the ninetailedfox image in the preview.
                mmkv.encode("心札会员卡卡面所用图片编号",1);
                showFaceSelection();
            }
        });
        CardView_Face_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmkv.encode("心札会员卡卡面所用图片编号",2);
                showFaceSelection();
            }
        });
        CardView_Face_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmkv.encode("心札会员卡卡面所用图片编号",3);
                showFaceSelection();
            }
        });
        CardView_Face_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmkv.encode("心札会员卡卡面所用图片编号",4);
                showFaceSelection();
            }
        });
        CardView_Face_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmkv.encode("心札会员卡卡面所用图片编号",5);
                showFaceSelection();
            }
        });
        CardView_Face_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmkv.encode("心札会员卡卡面所用图片编号",6);
                showFaceSelection();
            }
        });
    }

    void showFaceSelection(){
        // The store is fetched on every call, and this is where the field used by the click
        // handlers gets its value.
        mmkv = MMKV.defaultMMKV();
        ImageView Selection = findViewById(R.id.Selection);

        ImageView RoundedFrame_Face_1 = findViewById(R.id.RoundedFrame_Face_1);
        ImageView RoundedFrame_Face_2 = findViewById(R.id.RoundedFrame_Face_2);
        ImageView RoundedFrame_Face_3 = findViewById(R.id.RoundedFrame_Face_3);
        ImageView RoundedFrame_Face_4 = findViewById(R.id.RoundedFrame_Face_4);
        ImageView RoundedFrame_Face_5 = findViewById(R.id.RoundedFrame_Face_5);
        ImageView RoundedFrame_Face_6 = findViewById(R.id.RoundedFrame_Face_6);
        // All six frames are hidden first so that only the chosen one is visible after the choice
        // changes.
        RoundedFrame_Face_1.setVisibility(View.GONE);
        RoundedFrame_Face_2.setVisibility(View.GONE);
        RoundedFrame_Face_3.setVisibility(View.GONE);
        RoundedFrame_Face_4.setVisibility(View.GONE);
        RoundedFrame_Face_5.setVisibility(View.GONE);
        RoundedFrame_Face_6.setVisibility(View.GONE);

        // decodeInt returns 0 when nothing is stored yet, and 0 matches no case, so all frames
        // stay hidden and the preview keeps whatever image it already has.
        switch (mmkv.decodeInt("心札会员卡卡面所用图片编号")){
            case ninetailedfox_20220620_2121:
                RoundedFrame_Face_1.setVisibility(View.VISIBLE);
                Selection.setImageDrawable(getDrawable(R.drawable.ninetailedfox_20220620_2121));
                break;
            case starrysky_20220620_2149:
                RoundedFrame_Face_2.setVisibility(View.VISIBLE);
                Selection.setImageDrawable(getDrawable(R.drawable.starrysky_20220620_2149));
                break;
            case drippingleaf_20220620_2156:
                RoundedFrame_Face_3.setVisibility(View.VISIBLE);
                Selection.setImageDrawable(getDrawable(R.drawable.magicforest_20220804_2156));
                break;
            case fairywallpainting_20220620_2147:
                RoundedFrame_Face_4.setVisibility(View.VISIBLE);
                Selection.setImageDrawable(getDrawable(R.drawable.fairywallpainting_20220620_2147));
                break;
            case dragonplayful_20220620_1724:
                RoundedFrame_Face_5.setVisibility(View.VISIBLE);
                Selection.setImageDrawable(getDrawable(R.drawable.dragonplayful_20220620_1724));
                break;
            case angrycat_20220620_2145:
                RoundedFrame_Face_6.setVisibility(View.VISIBLE);
                Selection.setImageDrawable(getDrawable(R.drawable.angrycat_20220620_2145));
                break;
        }
    }
}
