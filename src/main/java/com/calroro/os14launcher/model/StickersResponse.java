package com.calroro.os14launcher.model;

import java.util.List;

/** The stickers of one category. */
public class StickersResponse {
    public List<StickerItem> stickers;
}
