package com.calroro.os14launcher.model;

import java.util.List;

/** One theme of the store: its icon pack, wallpaper and widget looks. */
public class ThemeItem {
    public String id;
    public String name;
    public boolean isPaid;
    public long downloadCount;
    public IconPack iconPack;
    public String wallpaperUrl;
    public String appFilterFile;
    public boolean useForegroundIcon;
    public List<ThemeWidget> widgets;
    public String widgetBackground;
    public String widgetBg1;
    public String widgetBg2;
    public String widgetEmpty;
    public String widgetFill;
    public String widgetTextColor;

    public static class IconPack {
        public String id;
        public String iconPackUrl;
        public long iconPackSize;
        public String previewIconsZip;
        /** The pack's version; an installed pack whose version differs is offered as an update. */
        public String updatedAt;
    }
}
