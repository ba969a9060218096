package com.calriria.sgm.michael_jackson;

/**
 * A song of the list: its title, its picture path (under mzika2.basePicture) and its link
 * (under mzika7.base, before mzika7.songsExtension).
 */
public class Song {

    private String name, picture, url;

    public Song() {
    }

    public Song(String name, String picture, String url) {
        this.name = name;
        this.picture = picture;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
