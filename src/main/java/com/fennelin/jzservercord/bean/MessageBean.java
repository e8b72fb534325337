/*
 * Mutable record for one message: an int id plus ten text fields, each with a getter and a setter.
 * isRead and time are kept as strings, so callers compare text rather than booleans or numeric
 * timestamps.
 */
package com.fennelin.jzservercord.bean;

/**
 * 推送消息（存入本地数据库 message 表）
 */
public class MessageBean {

    /**
     * Defaults to 0 until set; the int type limits it to the int range.
     */
    private int id;
    private String categories;
    private String type;
    private String title;
    private String desc;
    private String link;
    private String linkTitle;
    private String productId;
    /**
     * Read state as text; this class sets no value itself, so it stays null until a caller assigns
     * one.
     */
    private String isRead;
    /**
     * Time as a string; sorting it as text matches chronological order only if every caller writes
     * one fixed-width format.
     */
    private String time;
    /**
     * Each message carries its own user id string alongside the content fields.
     */
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
