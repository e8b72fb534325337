/*
 * Runs the main activity and the screens reached from its home tab under Robolectric against the
 * stub backend. It covers the storage prompt and update download, tab switching and leaving with
 * back, the local WebSocket server and scan flow, the home entries, venue codes, search history,
 * message tabs read from SQLite, and the push-notice receiver. A @Before step replaces EventBus's
 * default instance, so no subscriber carries over between tests. Each test writes its user id into
 * user_info before building screens, and the static helpers read views, dialogs and backend
 * request counts.
 */
package com.fennelin.jzservercord;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.jzservercord.activity.LoginActivity;
import com.fennelin.jzservercord.activity.QRCodeActivity;
import com.fennelin.jzservercord.activity.msg.MsgActivity;
import com.fennelin.jzservercord.activity.search.SearchActivity;
import com.fennelin.jzservercord.activity.shiming.ShenFenActivity;
import com.fennelin.jzservercord.activity.sqlist.DBService;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.activity.zhengjian.AddShenFenActivity;
import com.fennelin.jzservercord.activity.zhengjian.CardPackageActivity;
import com.fennelin.jzservercord.bean.EventBusChangeProBean;
import com.fennelin.jzservercord.bean.MessageBean;
import com.fennelin.jzservercord.constants.Constant;
import com.fennelin.jzservercord.dialog.CommonDialog;
import com.fennelin.jzservercord.dialog.NewDialog;
import com.fennelin.jzservercord.gaode.GaoDe1Activity;
import com.fennelin.jzservercord.jpush.MyReceiver;
import com.fennelin.jzservercord.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main, the local WebSocket server, home, scan, venue codes, search, messages, push notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Prefix that every expected page URL is compared against.
     */
    private static final String API = "http://203.0.113.10:8081/api/";

    /** Home tabs that earlier tests left alive stay subscribed to the login notice: start each test with a fresh bus. */
    @Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault creates a new bus when the static defaultInstance field is null, so
        // clearing it by reflection drops every earlier subscriber.
        bus.set(null, null);
    }

    /** Storage prompt when missing; else the update offer and download; tabs by tap and swipe; back twice leaves. */
    @Test
    public void mainPromptsUpdatesSwitchesTabsAndLeaves() throws Exception {
        Stub.backend();
        user("1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Without the storage permission, setup shows the help_share_tips alert, and its positive
        // button asks for WRITE_EXTERNAL_STORAGE only.
        assertEquals(c.get().getString(R.string.help_share_tips), shadowOf(prompt).getMessage().toString());
        Stub.click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
        c.destroy();
        // Intents left by the first instance are cleared, so later checks only see what the second
        // instance starts.
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Dialog[] update = new Dialog[1];
        // The update offer is found by type, because other dialogs may also have been shown.
        Stub.waitFor(() -> (update[0] = shown(NewDialog.class)) != null);
        assertEquals("已发布新版本，是否下载更新？", text(update[0].findViewById(R.id.content)));
        Stub.click(update[0].findViewById(R.id.submit));
        assertEquals("正在后台下载安装包", Stub.lastToast());
        File apk = new File(Environment.getExternalStorageDirectory(), "jzservercord_update.apk");
        // The condition holds once the apk path has been requested and no apk file remains at that
        // path.
        Stub.waitFor(() -> Stub.backend().requests().contains("uploads/jzservercord-1.1.0.apk") && !apk.exists());
        // No screen is started after the download.
        assertNull(shadowOf(main).getNextStartedActivity());
        List<Boolean> answers = new ArrayList<>();
        for (Dialog two : new Dialog[]{new NewDialog(main, R.style.dialog, (x, ok, p) -> answers.add(ok)),
                new CommonDialog(main, R.style.dialog, (x, ok, p) -> answers.add(ok))}) {
            two.show();
            Stub.click(two.findViewById(R.id.submit));
            Stub.click(two.findViewById(R.id.cancel));
        }
        // Each dialog reports true for submit and false for cancel to its listener, which gives
        // two answers per dialog in click order.
        assertEquals("[true, false, true, false]", answers.toString());

        Stub.click(main.findViewById(R.id.settings_tab));
        ViewPager vp = main.findViewById(R.id.fragment_vp);
        // Tapping settings_tab moves the pager to page 1, and swiping back to page 0 checks
        // today_tab.
        assertEquals(1, vp.getCurrentItem());
        vp.setCurrentItem(0);
        Stub.idle();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.today_tab)).isChecked());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows a toast; the second one finishes the activity.
        assertEquals("再按一次退出程序", Stub.lastToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        c.destroy();
    }

    /** A page connects to ws://127.0.0.1:9001; home 扫码 → CaptureActivity → result 11002 → CTID QR check refused by the e-safe licence, so the page gets nothing. */
    @Test
    public void scanResultReachesCtidCheckWhichTheLicenceRefuses() throws Exception {
        Stub.backend();
        user("1");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        WebSocketClient page = page(got);
        // The server may not be listening right after setup, so the client retries up to 25 times
        // at 200 ms intervals, about 5 s. A WebSocketClient cannot be connected twice, so each
        // retry builds a new one.
        for (int i = 0; i < 25 && !page.connectBlocking(); i++) {
            Thread.sleep(200);
            page = page(got);
        }
        // Waits until Constant.conn, the app's stored connection, is open.
        Stub.waitFor(() -> Constant.conn != null && Constant.conn.isOpen());

        Stub.click(main.findViewById(R.id.saoma));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(11002, scan.requestCode);
        // startActivityForResult is recorded in both the for-result list and the plain started
        // list, so the plain one is read as well to keep both in step; the request code is 11002.
        assertTrue(scan.intent.filterEquals(shadowOf(main).getNextStartedActivity()));
        // Marks where the requests caused by the scan result begin in the request list.
        int before = Stub.backend().requests().size();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "CTIDQR0001"));
        Stub.waitFor(() -> "ZCMTS1000010 安全控件未授权，交易CtidQRCodeVerifyApl被拒绝".equals(Stub.lastToast()));
        assertTrue(Stub.backend().requests().subList(before, Stub.backend().requests().size()).contains("codecert/downCertApply"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // No screen is started and the page receives no message once the check is refused.
        assertTrue(got.isEmpty());
        page.closeBlocking();
        c.destroy();
    }

    /** Announcements and entries from index/index; entries open their screens with extras; reload on the login notice. */
    @Test
    public void homeShowsAnnouncementsAndOpensEntries() {
        Stub.backend();
        user("1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        RecyclerView apps = main.findViewById(R.id.list_app);
        // Five home entries are expected, and both announcements come from the same index/index
        // answer.
        Stub.waitFor(() -> apps.getAdapter().getItemCount() == 5);
        ViewGroup bulletin = main.findViewById(R.id.bulletin_view);
        assertEquals(2, bulletin.getChildCount());
        assertEquals("晋中科技馆开放时间调整", text(bulletin.getChildAt(0).findViewById(R.id.tv_line)));
        assertEquals("实名后在线开通读者证", text(bulletin.getChildAt(1).findViewById(R.id.tv_desc)));

        Stub.click(row(apps, 0).findViewById(R.id.tiaomu));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebAgentActivity.class.getName(), web.getComponent().getClassName());
        // Entry 0 opens its web page with the stored user id appended; entry 3 only shows the
        // not-yet-open toast.
        assertEquals(API + "third_party/kjgyy?user_id=1", web.getStringExtra("url"));
        Stub.click(row(apps, 3).findViewById(R.id.tiaomu));
        assertEquals("暂未开放此功能", Stub.lastToast());

        // Each pair maps a home view id to the activity that tapping it should start; two targets
        // also have their extras checked.
        Object[][] entries = {{R.id.search, SearchActivity.class}, {R.id.msg, MsgActivity.class}, {R.id.kabao, CardPackageActivity.class},
                {R.id.duzhezheng, ShenFenActivity.class}, {R.id.zhaopian, AddShenFenActivity.class}, {R.id.tushuguan, QRCodeActivity.class}, {R.id.ditu, GaoDe1Activity.class}};
        for (Object[] e : entries) {
            Stub.click(main.findViewById((Integer) e[0]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            if (e[1] == QRCodeActivity.class) assertEquals("1", next.getStringExtra("zhuangtai"));
            if (e[1] == GaoDe1Activity.class) assertEquals(API + "index/map", next.getStringExtra("url"));
        }

        int loads = count("index/index");
        // A login notice on the fresh bus must make home request index/index again.
        EventBus.getDefault().post(new EventBusChangeProBean(true));
        Stub.waitFor(() -> count("index/index") > loads);
        c.destroy();
    }

    /** A venue's codes; switch venue to one not opened (未开通); verify with password (error: empty) and its codes show. */
    @Test
    public void venueCodesSwitchAndVerifyWithPassword() {
        Stub.backend();
        user("1");
        // With zhuangtai "2" the screen opens on the museum's code.
        QRCodeActivity a = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(app(), QRCodeActivity.class).putExtra("zhuangtai", "2")).setup().get();
        ImageView qr = a.findViewById(R.id.qrCode), bar = a.findViewById(R.id.tiaoxingma);
        Stub.waitFor(() -> qr.getDrawable() != null && bar.getDrawable() != null);
        assertEquals("晋中博物馆码", text(a.findViewById(R.id.biaoti)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.youma).getVisibility());

        Stub.click(a.findViewById(R.id.xuanzhe));
        // Picking guihua in the venue dialog switches to a venue that is not opened, which shows
        // wuma instead of youma.
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.guihua));
        Stub.waitFor(() -> "未开通".equals(Stub.lastToast()));
        assertEquals("晋中规划馆码", text(a.findViewById(R.id.biaoti)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.wuma).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.youma).getVisibility());

        Stub.click(a.findViewById(R.id.renzheng));
        Dialog mima = ShadowDialog.getLatestDialog();
        assertEquals("晋中规划馆密码", text(mima.findViewById(R.id.content)));
        Stub.click(mima.findViewById(R.id.submit));
        // An empty password is refused before any request; after the request with 123456 the
        // dialog closes and the codes show.
        assertEquals("请输入密码进行验证", Stub.lastToast());
        ((EditText) mima.findViewById(R.id.passwordEt)).setText("123456");
        Stub.click(mima.findViewById(R.id.submit));
        Stub.waitFor(() -> !mima.isShowing() && a.findViewById(R.id.youma).getVisibility() == View.VISIBLE);
    }

    /** Hot words; a search lists apps and articles that open their pages; history kept once each, newest first. */
    @Test
    public void searchShowsResultsAndKeepsHistory() {
        Stub.backend();
        // A user id unique to this run keeps this search history apart from any other user's.
        String uid = "s" + System.nanoTime();
        user(uid);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = a.findViewById(R.id.hotSearchFlowLayout);
        // Four hot words are shown, and tapping the first searches for it.
        Stub.waitFor(() -> hot.getChildCount() == 4);
        assertEquals("科技馆", text(hot.getChildAt(0)));
        RecyclerView apps = a.findViewById(R.id.list_yingyong), arts = a.findViewById(R.id.list_zixun);
        Stub.click(hot.getChildAt(0));
        Stub.waitFor(() -> apps.getAdapter() != null && arts.getAdapter() != null && arts.getAdapter().getItemCount() == 1);
        assertEquals("科技馆预约", text(row(apps, 0).findViewById(R.id.nameTv)));
        Stub.click(row(apps, 0).findViewById(R.id.tiaomu));
        assertEquals(API + "third_party/kjgyy?user_id=" + uid, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        assertEquals("晋中科技馆开放时间调整", text(row(arts, 0).findViewById(R.id.nameTv)));
        Stub.click(row(arts, 0).findViewById(R.id.tiaomu));
        assertEquals(API + "article/info?id=4", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        Stub.click(a.findViewById(R.id.gengduo));
        // The more link carries the search word URL-encoded in title, with cid empty.
        assertEquals(API + "article/lists?cid=&title=%E7%A7%91%E6%8A%80%E9%A6%86", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        EditText box = a.findViewById(R.id.searchEt);
        for (String word : new String[]{"图书馆", "科技馆"}) {
            int n = count("article/appsearch");
            box.setText(word);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Each search must reach the backend before the next word is typed, so the saved
            // history follows the typing order.
            Stub.waitFor(() -> count("article/appsearch") > n);
        }
        // A new SearchActivity reads the saved history back; it holds two entries, 图书馆 then 科技馆.
        ViewGroup history = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.lishi_jilv);
        assertEquals(2, history.getChildCount());
        assertEquals("图书馆", text(history.getChildAt(0)));
        assertEquals("科技馆", text(history.getChildAt(1)));
    }

    /** Tabs 消息/公告 (web lists type 4 and 2) and 通知 with the unread count and the latest notice from SQLite. */
    @Test
    public void messagesShowTabsAndNoticeSummary() {
        String uid = "m" + System.nanoTime();
        user(uid);
        // Two unread category "1" messages with ids 1 and 2 are stored for this user before the
        // screen opens.
        for (int i = 1; i <= 2; i++) {
            MessageBean m = new MessageBean();
            m.setId(i);
            m.setCategories("1");
            m.setDesc("通知" + i);
            m.setTime("2021-06-0" + i);
            m.setIsRead("0");
            m.setUserId(uid);
            DBService.getInstance(app()).insertMsg(m);
        }
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0);
        assertEquals("消息", text(tabs.getChildAt(0)));
        // The first two pages are web lists whose fragments get type "4" and type "2" as
        // arguments.
        assertEquals("4", ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0).getArguments().getString("type"));
        assertEquals("2", ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(1).getArguments().getString("type"));
        Stub.click(tabs.getChildAt(2));
        assertEquals(2, vp.getCurrentItem());
        Stub.idle();
        ListView list = a.findViewById(R.id.recycler);
        // The third tab's single summary row reports 系统通知, an unread count of 2, and the text and
        // time of message 2, the later one.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统通知", text(row.findViewById(R.id.tv_msg_type)));
        assertEquals("2", text(row.findViewById(R.id.tv_msg_count)));
        assertEquals("通知2", text(row.findViewById(R.id.tv_new_msg)));
        assertEquals("2021-06-02", text(row.findViewById(R.id.tv_time)));
    }

    /** Login tags the device; a received notice is stored for the user; opening a type-2 notice opens its url. */
    @Test
    public void loginTagsDeviceAndNoticesAreStoredAndOpened() {
        Stub.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneEt)).setText("13800138000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        Stub.click(login.findViewById(R.id.gouxuan));
        Stub.click(login.findViewById(R.id.loginTv));
        Stub.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        Stub.idle();
        // After login the device's tag set is a single entry, alias_ followed by the login phone
        // number.
        assertEquals(Collections.singleton("alias_13800138000"), app().getSharedPreferences("jpush", 0).getStringSet("tags", null));

        // Seconds since the epoch fit in an int and change on every run, so the notice id is new
        // each time.
        int id = (int) (System.currentTimeMillis() / 1000);
        String extra = "{\"create_time\":\"" + id + "\",\"title\":\"闭馆通知\",\"categorys\":\"1\",\"postdate\":\"2021-06-07\","
                + "\"type\":\"2\",\"url\":\"" + API + "article/info?id=4\",\"id\":\"4\"}";
        // The received-notice broadcast, with alert text, is expected to store the notice for the
        // logged-in user.
        app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra).putExtra("cn.jpush.android.ALERT", "周一闭馆"));
        Stub.idle();
        MessageBean m = DBService.getInstance(app()).findLatestMsg("1", "1");
        // The stored row takes its id from create_time, its text from the alert, and starts unread
        // as "0".
        assertEquals(id, m.getId());
        assertEquals("周一闭馆", m.getDesc());
        assertEquals("0", m.getIsRead());

        app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra));
        Stub.idle();
        // The opened notice is type "2", so its url is opened in WebAgentActivity; the receiver
        // starts it from the application context, so it is read from the application's shadow.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebAgentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(API + "article/info?id=4", web.getStringExtra("url"));
    }

    private static WebSocketClient page(List<String> got) throws Exception {
        return new WebSocketClient(new URI("ws://127.0.0.1:9001")) {
            public void onOpen(ServerHandshake h) {
            }

            public void onMessage(String m) {
                // Messages arrive on the client's own thread, so the list handed in is
                // synchronized.
                got.add(m);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
    }

    static Dialog shown(Class<?> type) {
        // Returns the first showing dialog of the given type, or null when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    static Intent push(String action, String extra) {
        // Setting the class makes the broadcast explicit, so it is delivered to MyReceiver.
        return new Intent(action).setClass(app(), MyReceiver.class).putExtra("cn.jpush.android.EXTRA", extra);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void user(String id) {
        // commit writes synchronously, so screens built next read this id.
        app().getSharedPreferences("user_info", 0).edit().putString("id", id).commit();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static View row(RecyclerView list, int i) {
        // RecyclerView only creates holders for rows that are laid out, so the list is measured
        // 480 px wide and up to 4000 px tall first. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int count(String path) {
        // Counts exact path matches in the backend's request list.
        return Collections.frequency(Stub.backend().requests(), path);
    }
}
