package com.elteza.http.model;

/**
 * One reported action, as reportAction sent it (nickName, userId, time, action, content).
 */
public class Article {
    public String nick_name;
    public String user_id;
    public String time;
    public String action;
    public String content;
}
