package com.calroro.os14launcher.model;

/** One sticker of a sticker category. */
public class StickerItem {
    public String stickerId;
    public String name;
    public String url;
}
