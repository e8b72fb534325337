/*
 * Checks the local DBService store, DialogCode's preselected mark, MessageTypeAdapter's row views
 * and MyReceiver's handling of push broadcasts, all under Robolectric. It uses HomeTest's helpers:
 * app() for the application, user() to set the logged-in id, push() to build a broadcast and
 * text() to read a view. DBService is fetched as one shared instance, and its rows stay across
 * tests. Each test therefore keys its rows by a user id made unique with System.nanoTime(), so
 * counts are not thrown off by rows from other tests.
 */
package com.fennelin.jzservercord;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fennelin.jzservercord.activity.sqlist.DBService;
import com.fennelin.jzservercord.adapter.MessageTypeAdapter;
import com.fennelin.jzservercord.bean.MessageBean;
import com.fennelin.jzservercord.bean.SearchHistoryBean;
import com.fennelin.jzservercord.dialog.DialogCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fennelin.jzservercord.HomeTest.app;
import static com.fennelin.jzservercord.HomeTest.push;
import static com.fennelin.jzservercord.HomeTest.text;
import static com.fennelin.jzservercord.HomeTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the home screens rest on: DBService, DialogCode's marks, MessageTypeAdapter rows, MyReceiver's stored row and opened url. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Search history keeps the newest five, no duplicate, per user and per search kind. */
    @Test
    public void historyKeepsNewestFiveOncePerUser() {
        DBService db = DBService.getInstance(app());
        String a = "a" + System.nanoTime(), b = "b" + System.nanoTime();
        // Six searches, w1 to w6, all of kind "1" for user a.
        for (int i = 1; i <= 6; i++) db.insertHisSearch(new SearchHistoryBean(i, "w" + i, a, "1"));
        // w3 is already stored for a and kind "1", so the insert returns 0. w3 also keeps its old
        // place rather than moving to the front: the list at 47 still has it fourth.
        assertEquals(0, db.insertHisSearch(new SearchHistoryBean(7, "w3", a, "1")));
        // The same word under kind "0" is kept apart from kind "1": the "" query at 48 returns
        // only this w1.
        db.insertHisSearch(new SearchHistoryBean(8, "w1", a, "0"));
        // A word that is a duplicate for user a is still inserted for user b, so duplicates are
        // checked per user.
        assertTrue(db.insertHisSearch(new SearchHistoryBean(9, "w1", b, "1")) > 0);
        // Newest first and capped at five: w1 is the oldest of six and drops out.
        assertEquals(Arrays.asList("w6", "w5", "w4", "w3", "w2"), words(db.findHistories(a, "1")));
        assertEquals(Arrays.asList("w1"), words(db.findHistories(a, "")));
        assertEquals(Arrays.asList("w1"), words(db.findHistories(b, "1")));
    }

    /** Unread count per type and user, latest notice, a page of notices, mark read by type and user. */
    @Test
    public void messagesCountUnreadPerTypeAndMarkRead() {
        DBService db = DBService.getInstance(app());
        String u = "u" + System.nanoTime(), v = "v" + System.nanoTime();
        // Each row is {id, category, isRead, user}. User u has unread 21 and 22 of type 1, unread
        // 23 of type 2 and read 24 of type 1. User v has unread 25 of type 1.
        Object[][] rows = {{21, "1", "0", u}, {22, "1", "0", u}, {23, "2", "0", u}, {24, "1", "1", u}, {25, "1", "0", v}};
        for (Object[] r : rows) {
            MessageBean m = new MessageBean();
            m.setId((Integer) r[0]);
            m.setCategories((String) r[1]);
            m.setIsRead((String) r[2]);
            m.setUserId((String) r[3]);
            m.setDesc("d" + r[0]);
            db.insertMsg(m);
        }
        assertEquals(2, db.getUnreadCount("1", u));
        // An empty type counts every type: 21, 22 and 23 give 3.
        assertEquals(3, db.getUnreadCount("", u));
        assertEquals(1, db.getUnreadCount("1", v));
        // The latest type-1 notice for u is 24 even though it is already read, so read state does
        // not filter this lookup.
        assertEquals("d24", db.findLatestMsg("1", u).getDesc());
        // A type with no rows gives null rather than an empty bean.
        assertNull(db.findLatestMsg("3", u));
        // Two of u's four rows come back, led by d22. v's row 25 is left out by the user filter.
        List<MessageBean> page = db.findMessages("", u, 1, 2);
        assertEquals(2, page.size());
        assertEquals("d22", page.get(0).getDesc());
        db.clearUnread("1", u);
        assertEquals(0, db.getUnreadCount("1", u));
        assertEquals(1, db.getUnreadCount("1", v));
        assertEquals(1, db.getUnreadCount("2", u));
    }

    /** DialogCode marks the current venue (type 2 library, 3 museum, 4 science, 5 planning; 1 none). */
    @Test
    public void venueDialogPreselectsCurrentType() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] marks = {R.id.duigou1, R.id.duigou2, R.id.duigou3, R.id.duigou4, R.id.duigou5};
        // The index of the mark expected visible for each type 1 to 5. For example, type 3 expects
        // only duigou2. Type 1 has -1, which matches no index, so all five marks must be hidden.
        int[] expected = {-1, 3, 1, 2, 4};
        for (int type = 1; type <= 5; type++) {
            // The five selection callbacks get empty bodies, since this test taps no mark and
            // checks only the initial state.
            DialogCode d = new DialogCode(a, type) {
                public void xzShiMin() {
                }

                public void xzBoWu() {
                }

                public void xzKeJi() {
                }

                public void xzTuShu() {
                }

                public void xzGuiHua() {
                }
            };
            d.show();
            for (int i = 0; i < 5; i++) {
                // The message names the type and the mark, so a failure points at the exact pair.
                assertEquals("type " + type + " mark " + (i + 1), i == expected[type - 1], d.findViewById(marks[i]).getVisibility() == View.VISIBLE);
            }
            d.dismiss();
        }
    }

    /** A notice-type row shows the unread count only when above zero, the latest text or 暂无最新…, and the time. */
    @Test
    public void messageTypeRowsShowCountTextAndTime() {
        List<Map<String, Object>> data = new ArrayList<>();
        // Each entry is {unread count as a Long, latest text, time}. The first row has a count but
        // no text; the second has text but a zero count.
        for (Object[] r : new Object[][]{{3L, "", ""}, {0L, "新通知", "2021-06-07"}}) {
            Map<String, Object> m = new HashMap<>();
            m.put("msgType", "系统通知");
            m.put("msgIcon", R.mipmap.icon_xt);
            m.put("msgUnreadCount", r[0]);
            m.put("msgDesc", r[1]);
            m.put("msgNewTime", r[2]);
            data.add(m);
        }
        MessageTypeAdapter adapter = new MessageTypeAdapter(app(), data);
        ListView parent = new ListView(app());
        // Passing a null convertView makes the adapter inflate a fresh view for each position.
        View first = adapter.getView(0, null, parent), second = adapter.getView(1, null, parent);
        assertEquals("3", text(first.findViewById(R.id.tv_msg_count)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_msg_count).getVisibility());
        // Empty text is replaced by 暂无最新 followed by the row's msgType.
        assertEquals("暂无最新系统通知", text(first.findViewById(R.id.tv_new_msg)));
        assertEquals(View.GONE, second.findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals("新通知", text(second.findViewById(R.id.tv_new_msg)));
        assertEquals("2021-06-07", text(second.findViewById(R.id.tv_time)));
    }

    /** MyReceiver stores nothing without a user or with a non-numeric time; a type-1 notice opens nothing. */
    @Test
    public void receiverSkipsBadNoticesAndTypeOne() {
        DBService db = DBService.getInstance(app());
        // "31" appears only once, in create_time, so the replace at 147 changes only the time.
        String extra = "{\"create_time\":\"31\",\"categorys\":\"1\",\"type\":\"1\",\"url\":\"x\"}";
        // No logged-in user, so the first notice must be dropped.
        user("");
        int before = db.findMessages("", "", 0, 100).size();
        app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra));
        // Runs the main looper so the broadcast reaches the receiver before counting.
        Stub.idle();
        String u = "r" + System.nanoTime();
        user(u);
        // A user is now set, but the time "2021-06-07" is not numeric, so this notice must also be
        // dropped.
        app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra.replace("31", "2021-06-07")));
        app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra));
        // A body that is not JSON must neither start an activity nor end the test with an
        // exception.
        app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "not json"));
        Stub.idle();
        assertEquals(before, db.findMessages("", "", 0, 100).size());
        assertTrue(db.findMessages("", u, 0, 100).isEmpty());
        // Neither opened broadcast started an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Keeps the list order, so the assertions also check newest-first ordering.
     */
    private static List<String> words(List<SearchHistoryBean> list) {
        List<String> out = new ArrayList<>();
        for (SearchHistoryBean h : list) out.add(h.getSearchContent());
        return out;
    }
}
