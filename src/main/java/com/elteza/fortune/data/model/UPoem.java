/*
 * Holds a poem's title and content, set once in the constructor and read back through getters;
 * there are no setters.
 */
package com.elteza.fortune.data.model;

public class UPoem {
    private String title;
    private String content;

    public UPoem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
