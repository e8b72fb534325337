/*
 * Search-history record with a long id, the search text, the owning user and a string flag. The
 * no-argument constructor leaves every field at its default; the other sets all four.
 */
package com.fennelin.jzservercord.bean;

/**
 * 搜索历史（本地数据库 search_history 表）
 */
public class SearchHistoryBean {

    /**
     * A long id, so it defaults to 0 when the empty constructor is used.
     */
    private long id;
    private String searchContent;
    private String userId;
    private String isTxdSearch;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(long id, String searchContent, String userId, String isTxdSearch) {
        this.id = id;
        this.searchContent = searchContent;
        this.userId = userId;
        this.isTxdSearch = isTxdSearch;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The flag has a getter but no setter, so it can only be set through the four-argument
     * constructor.
     */
    public String getIsTxdSearch() {
        return isTxdSearch;
    }
}
