/*
 * Mutable holder for a page to share: an int share type plus url, title and content strings, each
 * with a plain getter and setter.
 */
package com.elteza.fortune.data.model;

/**
 * A web page to share; shareType is the WeChat scene.
 */
public class ShareWebpageContent {
    /**
     * Stays 0 until setShareType is called; no setter here checks its value, so null strings and
     * any int are kept as given.
     */
    private int shareType;
    private String url;
    private String title;
    private String content;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
