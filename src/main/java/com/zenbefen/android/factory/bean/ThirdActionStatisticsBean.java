/*
 * Serializable holder for the details of one played article or video that go into a third-party
 * statistics report. It keeps six string fields, each with a plain getter and setter, and derives
 * or validates nothing.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A play action reported to a third-party statistics service.
 */
public class ThirdActionStatisticsBean implements Serializable {

    private String article_id;
    private String title;
    private String column;
    private String author;
    /**
     * Kept as a string; no date format is parsed or checked here.
     */
    private String issue_date;
    /**
     * Any string is accepted, including null; callers decide whether a missing address matters.
     */
    private String video_url;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
