package com.calriria.sgm.michael_jackson;

/**
 * One of the other apps: its name, the last part of its package, and its picture folder under
 * MoreAppsAdapter.baseDrop.
 */
public class App {

    private String name, pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
