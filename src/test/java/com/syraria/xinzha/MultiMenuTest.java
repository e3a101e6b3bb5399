/*
 * Tests Activity_MultiMenu, the personal menu, for a logged-out user and for a logged-in VIP,
 * together with the card-face picker Activity_SelectVIPCardFace. Each test gets a fresh
 * StandInServer and builds Activity_Main once so the app's first-start, logged-out state exists.
 * The VIP tests log in through the app and buy the monthly plan with Membership, which waits for
 * the server's record. Started Intents are read through Robolectric's shadow one at a time.
 * Teardown resets the billing answer, stops the server and clears static state so a later test in
 * the same JVM does not inherit them.
 */
package com.syraria.xinzha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.PaidBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiMenuTest {
    /**
     * Number used for the VIP login; its server record supplies the expected nickname and
     * SyraRiaID.
     */
    static final String PHONE = "13900000071";
    /**
     * MMKV key under which the chosen card face is stored as a number from 1 to 6.
     */
    static final String FACE_KEY = "心札会员卡卡面所用图片编号";
    /**
     * Drawables in face-number order, so face n is FACES[n - 1]; for example, face 3 is
     * magicforest_20220804_2156.
     */
    static final int[] FACES = {R.drawable.ninetailedfox_20220620_2121, R.drawable.starrysky_20220620_2149,
            R.drawable.magicforest_20220804_2156, R.drawable.fairywallpainting_20220620_2147,
            R.drawable.dragonplayful_20220620_1724, R.drawable.angrycat_20220620_2145};
    StandInServer standIn;

    @Before
    public void startServer() throws Exception {
        standIn = new StandInServer();
        Robolectric.buildActivity(Activity_Main.class).setup(); // the app's first start seeds its logged-out state
    }

    @After
    public void tearDown() throws Exception {
        // The paid billing answer is reset so a later test does not buy without asking for it.
        PaidBilling.answerPaid(false);
        standIn.stop();
        MenuScreens.forgetStaticState();
    }

    /**
     * Each call consumes the next started Intent, so tests call it once per click, in click order.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    /**
     * Compares faces by the drawable resource id the ImageView's drawable was created from, not by
     * pixels.
     */
    static int faceOn(Activity activity, int imageViewId) {
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loggedOutShowsThePurchasePanelAndEachRowOpensItsScreen() {
        Activity_MultiMenu menu = Robolectric.buildActivity(Activity_MultiMenu.class).setup().get();
        // Logged out, the purchase panel shows while the card face and its change button stay
        // hidden.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.RelativeLayout_PurchaseVIP).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.CardView_VIPCardFace).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.更换会员卡卡面).getVisibility());

        menu.findViewById(R.id.btn_vip_anticipation).performClick();
        // Without a login, the VIP button leads to the login screen rather than user info.
        assertEquals(Activity_Login.class.getName(), startedClass(menu));

        // Rows of the first list in order: purchase VIP, help (an ACTION_VIEW Intent for a web
        // page) and settings. Rows of the second list: about and SyraRiaInn.
        MenuScreens.clickRow(menu, R.id.I_recyclerview_1, 0);
        assertEquals(Activity_PurchaseVIP.class.getName(), startedClass(menu));
        MenuScreens.clickRow(menu, R.id.I_recyclerview_1, 1);
        Intent help = started(menu);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://www.help.example/#/XinZhaHelp", help.getDataString());
        MenuScreens.clickRow(menu, R.id.I_recyclerview_1, 2);
        assertEquals(Activity_I_Setting.class.getName(), startedClass(menu));
        MenuScreens.clickRow(menu, R.id.I_recyclerview_2, 0);
        assertEquals(Activity_I_About.class.getName(), startedClass(menu));
        MenuScreens.clickRow(menu, R.id.I_recyclerview_2, 1);
        assertEquals(Activity_SyraRiaInn.class.getName(), startedClass(menu));

        menu.findViewById(R.id.sign_closethiswindow).performClick();
        // The close sign starts Activity_Main rather than only finishing.
        assertEquals(Activity_Main.class.getName(), startedClass(menu));
    }

    @Test
    public void loggedInVIPSeesNameRoundAvatarDaysLeftAndARandomFaceThatIsKept() throws Exception {
        standIn.loginThroughApp(PHONE);
        Membership.buyMonthly(standIn, PHONE);

        // The menu is built after login and purchase, so it is created with both in place.
        Activity_MultiMenu menu = Robolectric.buildActivity(Activity_MultiMenu.class).setup().get();
        assertEquals(standIn.server.user(PHONE).get("Nickname"),
                ((TextView) menu.findViewById(R.id.TextView_Greeting)).getText().toString());
        // The avatar is shown as a bitmap 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.icon_user)).getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, menu.findViewById(R.id.RelativeLayout_PurchaseVIP).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.CardView_VIPCardFace).getVisibility());
        // A just-bought monthly plan shows 30 days left.
        assertEquals("您的会员卡有效期剩余30天", ((TextView) menu.findViewById(R.id.心札会员有效期)).getText().toString());
        int face = MMKV.defaultMMKV().decodeInt(FACE_KEY);
        // With no face picked yet, the menu stores a number from 1 to 6, and the image shown must
        // be FACES at that number.
        assertTrue(face >= 1 && face <= 6);
        assertEquals(FACES[face - 1], faceOn(menu, R.id.VIPCardFace));

        Activity_MultiMenu again = Robolectric.buildActivity(Activity_MultiMenu.class).setup().get();
        // A second menu reuses the stored number rather than drawing a new one.
        assertEquals(face, MMKV.defaultMMKV().decodeInt(FACE_KEY));
        assertEquals(FACES[face - 1], faceOn(again, R.id.VIPCardFace));

        // Once logged in, the VIP button opens user info and the change button opens the picker.
        again.findViewById(R.id.btn_vip_anticipation).performClick();
        assertEquals(Activity_UserInfo.class.getName(), startedClass(again));
        again.findViewById(R.id.更换会员卡卡面).performClick();
        assertEquals(Activity_SelectVIPCardFace.class.getName(), startedClass(again));
    }

    @Test
    public void aPickedCardFaceIsStoredMarkedAndShownOnTheMenu() throws Exception {
        standIn.loginThroughApp(PHONE);
        Membership.buyMonthly(standIn, PHONE);
        Activity_MultiMenu menu = Robolectric.buildActivity(Activity_MultiMenu.class).setup().get();
        menu.findViewById(R.id.更换会员卡卡面).performClick();
        // The picker is built from the Intent the menu's change button started.
        Activity_SelectVIPCardFace faces = Robolectric.buildActivity(Activity_SelectVIPCardFace.class, started(menu)).setup().get();
        int[] frames = {R.id.RoundedFrame_Face_1, R.id.RoundedFrame_Face_2, R.id.RoundedFrame_Face_3,
                R.id.RoundedFrame_Face_4, R.id.RoundedFrame_Face_5, R.id.RoundedFrame_Face_6};

        faces.findViewById(R.id.CardView_Face_4).performClick();
        faces.findViewById(R.id.CardView_Face_3).performClick();
        // After clicking face 4 and then face 3, 3 is stored: the last click wins.
        assertEquals(3, MMKV.defaultMMKV().decodeInt(FACE_KEY));
        for (int i = 0; i < 6; i++) {
            // Only frame index 2 (face 3) is visible, marking the current pick.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, faces.findViewById(frames[i]).getVisibility());
        }
        assertEquals(R.drawable.magicforest_20220804_2156, faceOn(faces, R.id.Selection));

        faces.findViewById(R.id.sign_i_day).performClick();
        // The info sign toasts a text that begins with 声明.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("声明"));
        faces.findViewById(R.id.sign_closethiswindow_day).performClick();
        Intent closed = started(faces);
        assertEquals(Activity_MultiMenu.class.getName(), closed.getComponent().getClassName());
        // The mask checks that FLAG_ACTIVITY_NEW_TASK is set whatever other flags the Intent has.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, closed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity_MultiMenu back = Robolectric.buildActivity(Activity_MultiMenu.class).setup().get();
        // A new menu reads the stored pick and shows face 3's drawable.
        assertEquals(R.drawable.magicforest_20220804_2156, faceOn(back, R.id.VIPCardFace));
    }
}
