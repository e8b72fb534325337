/*
 * Runs every read and write on the message and search_history tables through DBHelper. It stores
 * messages, pages through them, finds the newest one per category, counts unread ones and marks
 * them read, and keeps a short search history. Each method opens the database, runs one statement
 * and closes both the cursor and the database in finally, so no connection stays open between
 * calls. Exceptions are printed and swallowed, and callers then get an empty list, null, 0 or no
 * effect. insertHisSearch calls contentIsExist first, so the same text is not stored twice for one
 * user and flag group.
 */
package com.fennelin.jzservercord.activity.sqlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.jzservercord.bean.MessageBean;
import com.fennelin.jzservercord.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class DBService {

    private DBHelper helper;

    public DBService(Context c){
        helper = new DBHelper(c);
    }

    static DBService service;
    /**
     * The Context of the first call builds the shared instance; later calls return it and ignore
     * their argument.
     */
    public static DBService getInstance(Context c){
        if(service == null){
            service = new DBService(c);
        }
        return service;
    }

    /**
     * 插入消息方法
     */
    public void insertMsg(MessageBean message){
        SQLiteDatabase data = null;
        try {
            data = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", message.getId());
            values.put("categories", message.getCategories());
            values.put("type", message.getType());
            values.put("title", message.getTitle());
            values.put("desc", message.getDesc());
            values.put("link", message.getLink());
            values.put("link_title", message.getLinkTitle());
            values.put("product_id", message.getProductId());
            values.put("is_read", message.getIsRead());
            values.put("time", message.getTime());
            values.put("user_id", message.getUserId());
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so such a failure does not reach the catch.
            data.insert("message", null, values);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (data != null) {
                data.close();
            }
        }
    }

    /**
     * 查询消息（按分类或者全部查询）
     */
    public List<MessageBean> findMessages(String categories, String userId, int page, int pageSize){
        MessageBean messageBean = null;
        SQLiteDatabase sdb = null;
        Cursor cursor = null;
        List<MessageBean> msgList = new ArrayList<>();
        try {
            sdb = helper.getReadableDatabase();
            String sql = "select * from message where ";
            List<String> args = new ArrayList<>();
            // Empty categories drops the category filter, leaving "where user_id = ? order by id
            // desc limit ?, ?". Null categories throws inside the try, so an empty list is returned.
            if (!categories.isEmpty()) {
                sql += " categories = ? and ";
                args.add(categories);
            }
            // The user_id filter always applies, newer ids come first, and page (from 0) takes
            // pageSize rows.
            sql += " user_id = ? order by id desc limit ?, ?";
            args.add(userId);
            // LIMIT takes offset, count. For example, page 2 with pageSize 10 gives offset 20,
            // which returns rows 21 to 30 in newest-first order.
            args.add(String.valueOf(page * pageSize));
            args.add(String.valueOf(pageSize));
            cursor = sdb.rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()){
                messageBean = new MessageBean();
                messageBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                messageBean.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
                messageBean.setType(cursor.getString(cursor.getColumnIndex("type")));
                messageBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                messageBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                messageBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                messageBean.setLink(cursor.getString(cursor.getColumnIndex("link")));
                messageBean.setLinkTitle(cursor.getString(cursor.getColumnIndex("link_title")));
                messageBean.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                messageBean.setIsRead(cursor.getString(cursor.getColumnIndex("is_read")));
                messageBean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                msgList.add(messageBean);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(sdb, cursor);
        }
        return msgList;
    }

    /**
     * 查询最新的消息
     */
    public MessageBean findLatestMsg(String categories, String userId){
        MessageBean messageBean = null;
        SQLiteDatabase sdb = null;
        Cursor cursor = null;
        try {
            sdb = helper.getReadableDatabase();
            // Unlike findMessages, the category here is always matched, so an empty string only
            // matches rows whose categories is ''. Rows come newest first.
            String sql = "select * from message where categories = ? and user_id = ? order by id desc";
            cursor = sdb.rawQuery(sql, new String[]{categories, userId});
            while (cursor.moveToNext()){
                // Only the first, highest-id row is mapped: the second pass breaks. No rows leaves
                // null. user_id is not copied into the result.
                if (messageBean != null) {
                    break;
                }
                messageBean = new MessageBean();
                messageBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                messageBean.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
                messageBean.setType(cursor.getString(cursor.getColumnIndex("type")));
                messageBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                messageBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                messageBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                messageBean.setLink(cursor.getString(cursor.getColumnIndex("link")));
                messageBean.setLinkTitle(cursor.getString(cursor.getColumnIndex("link_title")));
                messageBean.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                messageBean.setIsRead(cursor.getString(cursor.getColumnIndex("is_read")));
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(sdb, cursor);
        }
        return messageBean;
    }

    /**
     * 统计有多少未读信息
     */
    public long getUnreadCount(String categories, String userId){
        long result = 0;
        SQLiteDatabase sdb = null;
        Cursor cursor = null;
        try {
            sdb = helper.getReadableDatabase();
            String sql = "select count(*) from message where ";
            List<String> args = new ArrayList<>();
            // Empty categories counts unread rows across all categories of this user; null
            // categories throws and 0 is returned.
            if (!categories.isEmpty()){
                sql += " categories = ? and ";
                args.add(categories);
            }
            // The varchar column has text affinity, so the 1 that clearUnread writes is stored as
            // '1' and no longer matches '0'.
            sql += " is_read = '0' and user_id = ?";
            args.add(userId);
            cursor = sdb.rawQuery(sql, args.toArray(new String[0]));
            // count(*) always returns exactly one row, so moveToFirst succeeds even when nothing
            // matches, and the result is 0.
            cursor.moveToFirst();
            result = cursor.getLong(0);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(sdb, cursor);
        }
        return result;
    }

    /**
     * 一键标为已读
     */
    public void clearUnread(String categories, String userId){
        SQLiteDatabase data = null;
        try {
            data = helper.getWritableDatabase();
            String sql = "update message set is_read = 1 where user_id = ?" ;
            List<Object> args = new ArrayList<>();
            args.add(userId);
            // Empty categories marks every row of this user as read.
            if (!categories.isEmpty()) {
                sql += " and categories = ?";
                args.add(categories);
            }
            // execSQL binds the user id and optional category in the same order as the
            // placeholders were appended.
            data.execSQL(sql, args.toArray());
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (data != null) {
                data.close();
            }
        }
    }

    /**
     * 关闭游标
     */
    private void closeCursor(SQLiteDatabase sdb, Cursor cursor) {
        // The database is closed too, so every query method opens a fresh one through the helper.
        if (cursor != null) {
            cursor.close();
        }
        if (sdb != null) {
            sdb.close();
        }
    }

    // 历史搜索开始------------

    /**
     * 获取历史搜索记录
     */
    public List<SearchHistoryBean> findHistories(String userId, String isTxdSearch) {
        SQLiteDatabase sdb = null;
        Cursor cursor = null;
        List<SearchHistoryBean> list = new ArrayList<>();
        try {
            sdb = helper.getReadableDatabase();
            String sql = "select * from search_history where ";
            List<String> args = new ArrayList<>();
            // Empty userId drops the user filter, so history from all users is returned.
            if (!userId.isEmpty()) {
                sql += " user_id = ? and ";
                args.add(userId);
            }
            // With an empty flag, rows whose is_txd_search is NULL are excluded as well, because
            // NULL != '1' is not true in SQL. For example, stored flags '0', '1' and NULL return
            // only the '0' row.
            if (!isTxdSearch.isEmpty()) {
                sql += " is_txd_search = ?";
                args.add(isTxdSearch);
            } else {
                sql += " is_txd_search != '1'";
            }
            // At most the five highest-id entries are returned.
            sql += " order by id desc limit 0, 5";
            cursor = sdb.rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()){
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                bean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                bean.setSearchContent(cursor.getString(cursor.getColumnIndex("search_content")));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(sdb, cursor);
        }
        return list;
    }

    /**
     * 插入用户历史搜索记录
     */
    public long insertHisSearch(SearchHistoryBean historyBean) {
        long result = 0;
        // Returns 0 when the text already exists, the new row id on success, and -1 if the insert
        // fails.
        if (!contentIsExist(historyBean)) {
            SQLiteDatabase data = null;
            try {
                data = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("id", historyBean.getId());
                values.put("search_content", historyBean.getSearchContent());
                values.put("user_id", historyBean.getUserId());
                values.put("is_txd_search", historyBean.getIsTxdSearch());
                result = data.insert("search_history", null, values);
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (data != null) {
                    data.close();
                }
            }
        }
        return result;
    }

    /**
     * 插入搜索历史之前验证记录是否存在
     */
    private boolean contentIsExist(SearchHistoryBean historyBean) {
        boolean isExsist = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            // Unlike findHistories, the user filter always applies here, so an empty userId only
            // matches rows stored with user_id ''.
            String sql = "select * from search_history where user_id = ?";
            List<String> args = new ArrayList<>();
            args.add(historyBean.getUserId());
            // A null flag throws inside the try; the catch then leaves isExsist false, and
            // insertHisSearch goes on to insert.
            if  (!historyBean.getIsTxdSearch().isEmpty()){
                sql += " and is_txd_search = ?";
                args.add(historyBean.getIsTxdSearch());
            } else {
                sql += " and is_txd_search != '1' ";
            }
            sql += " order by id desc ";
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()){
                // The match is an exact, case-sensitive Java equals over every row in the group,
                // not a SQL condition; a null search content on the bean throws and counts as not
                // existing.
                if (historyBean.getSearchContent().equals(cursor.getString(cursor.getColumnIndex("search_content")))){
                    isExsist = true;
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeCursor(db, cursor);
        }
        return isExsist;
    }
}
