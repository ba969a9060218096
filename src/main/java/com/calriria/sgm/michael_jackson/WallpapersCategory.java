package com.calriria.sgm.michael_jackson;

/**
 * A wallpaper category: its id (the key of its picture list on the backend), name, picture and
 * count of wallpapers.
 */
public class WallpapersCategory {

    private String id, name, picture, count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
