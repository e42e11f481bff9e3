/*
 * One catalogue entry of the shape held by the app, game, theme, lock and header lists. Only name
 * is set at construction; other fields start null or zero.
 */
package com.calroro.os14launcher.model.firebase;

public class FirebaseCommonParams {
    public String icon;
    public int id;
    public String image;
    public String name;
    public String pkg;
    public String bgColor;
    public String downloads;
    public String txtColor;
    public String rating;

    public FirebaseCommonParams(String name) {
        this.name = name;
    }
}
