/*
 * Robolectric tests for the About screen. Each test builds the activity with setup, clicks a row
 * of its list by position through MenuScreens.clickRow, then checks the clipboard, the latest
 * toast or the next started intent. Rows 0 to 6 cover website, messaging account, microblog page,
 * feedback mail, store page, legal screen and version screen. Apps are made present by registering
 * activities and intent filters on the shadow PackageManager. checkActivities(true) makes starting
 * an intent that no activity answers throw.
 */
package com.syraria.xinzha;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_I_AboutTest {
    @After
    public void tearDown() throws Exception {
        // Runs after each test, whether it passed or failed.
        MenuScreens.forgetStaticState();
    }

    private static String copied(Activity_I_About activity) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Reads only the first item of the primary clip. If nothing was copied, getPrimaryClip
        // returns null and the test fails with an exception rather than an assertion message.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void assertViews(Intent started, String uri) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Uri equality compares the full string form, so the scheme, host, path, query and any
        // trailing slash must all match exactly.
        assertEquals(Uri.parse(uri), started.getData());
    }

    /** An installed app: an activity of that package answering the given filter. */
    private static void install(ComponentName component, IntentFilter filter) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        // Without this filter the component would exist but answer no intent, so resolving would
        // still not find it.
        packageManager.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void rowsOpenWebsiteMailStoreLegalAndVersion() {
        // setup drives create, start, postCreate, resume and visible, so the list is laid out and
        // its rows can be clicked.
        Activity_I_About activity = Robolectric.buildActivity(Activity_I_About.class).setup().get();

        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 0);
        // checkActivities is off in this test, so started intents are recorded even though no
        // installed app handles them.
        assertViews(shadowOf(activity).getNextStartedActivity(), "https://www.tech.example/");

        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 3);
        assertEquals("feedback@mail.example", copied(activity));
        assertEquals("已复制心札反馈邮箱地址", ShadowToast.getTextOfLatestToast());
        // One click on the mail row both copies the address and starts a mailto intent that
        // carries the subject in its query.
        assertViews(shadowOf(activity).getNextStartedActivity(), "mailto:feedback@mail.example?subject=Xinzha");

        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 4);
        assertViews(shadowOf(activity).getNextStartedActivity(), "market://details?id=com.syraria.xinzha");

        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 5);
        // Screens inside the app are checked by the target class name, not by action or data.
        assertEquals(Activity_I_About_Policy.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 6);
        assertEquals(Activity_VersionInfo.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no mail app and no app store on the device, the screen stays: the address is still copied. */
    @Test
    public void mailAndStoreRowsWithoutTheirAppsKeepTheScreen() {
        // From here on, starting an intent that nothing resolves makes startActivity throw
        // ActivityNotFoundException. The asserts below show that the screen survives it and
        // reports the failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity_I_About activity = Robolectric.buildActivity(Activity_I_About.class).setup().get();

        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 3);
        // The copy happens even though the mail intent that follows cannot be resolved.
        assertEquals("feedback@mail.example", copied(activity));
        assertEquals("已复制心札反馈邮箱地址", ShadowToast.getTextOfLatestToast());
        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 4);
        // The store row shows the failure toast in place of a started activity.
        assertEquals("跳转失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAccountIsCopiedThenWeChatOpensOrIsSaidNotInstalled() {
        Activity_I_About activity = Robolectric.buildActivity(Activity_I_About.class).setup().get();

        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 1);
        assertEquals("demo_account", copied(activity));
        // Before the messaging app is registered, the account is still copied and the toast says
        // the app is missing.
        assertEquals("未安装微信，无法跳转", ShadowToast.getTextOfLatestToast());

        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The second click runs with a MAIN and LAUNCHER activity registered under the messaging
        // app's package.
        install(weChat, launcher);
        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 1);
        assertEquals("已复制\"示例科技\"的微信号", ShadowToast.getTextOfLatestToast());
        // The started intent must name exactly the registered component.
        assertEquals(weChat, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void weiboOpensTheAppElseTheWebPage() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        // With checkActivities on, this browser's https VIEW filter is what lets the web-page
        // intent resolve.
        install(new ComponentName("org.example.browser", "org.example.browser.Browse"), web);
        Activity_I_About activity = Robolectric.buildActivity(Activity_I_About.class).setup().get();

        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 2);
        // Only the browser is present at this point, so the row opens the https profile page.
        assertViews(shadowOf(activity).getNextStartedActivity(), "https://weibo.com/u/1234567890");

        IntentFilter weiboLink = new IntentFilter(Intent.ACTION_VIEW);
        weiboLink.addCategory(Intent.CATEGORY_DEFAULT);
        weiboLink.addDataScheme("sinaweibo");
        install(new ComponentName("com.sina.weibo", "com.sina.weibo.UserInfo"), weiboLink);
        MenuScreens.clickRow(activity, R.id.recyclerview_i_about, 2);
        // Once an app answers the custom scheme, the same row opens the app link instead of the
        // web page.
        assertViews(shadowOf(activity).getNextStartedActivity(), "sinaweibo://userinfo?uid=1234567890");
    }
}
