/*
 * Read-only record of an id, a URL, a waiting value and an array of scripts, with no logic of its
 * own.
 */
package com.pelvedex.imotracking.model;

public class Seo {
    private int id;
    private String url;
    private int waiting;
    private String[] scripts;

    public int getId() {
        return id;
    }

    public String[] getScripts() {
        return scripts;
    }

    public String getUrl() {
        return url;
    }

    public int getWaiting() {
        return waiting;
    }
}
