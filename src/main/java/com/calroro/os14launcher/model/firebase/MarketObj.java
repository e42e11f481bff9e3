/*
 * Top-level container for the theme, app, game, lock and header sections, the weather keys and a
 * password string. Every field starts null, and each getter returns whatever its setter last
 * stored, so reading a section before it is set yields null. The setters copy nothing, so
 * sub-objects are shared with the caller.
 */
package com.calroro.os14launcher.model.firebase;

public class MarketObj {
    private ThemesObj themesObj;
    private Apps apps;
    private Games games;
    private LockObj lockObj;
    private String password;
    private HeaderObj headerObj;
    private Keys keys;



    public Apps getApps() {
        return apps;
    }

    public Games getGames() {
        return games;
    }

    public HeaderObj getHeaderObj() {
        return headerObj;
    }

    public LockObj getLockObj() {
        return lockObj;
    }

    public String getPassword() {
        return password;
    }

    public ThemesObj getThemesObj() {
        return themesObj;
    }


    public Keys getKeys() {
        return keys;
    }

    public void setApps(Apps apps) {
        this.apps = apps;
    }

    public void setGames(Games games) {
        this.games = games;
    }

    public void setHeaderObj(HeaderObj headerObj) {
        this.headerObj = headerObj;
    }

    public void setKeys(Keys keys) {
        this.keys = keys;
    }

    public void setLockObj(LockObj lockObj) {
        this.lockObj = lockObj;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setThemesObj(ThemesObj themesObj) {
        this.themesObj = themesObj;
    }
}
