package com.calroro.os14launcher.model;

import java.util.List;

/** The sticker service's categories. */
public class StickersCategoriesResponse {
    public List<StickersCategory> categories;
}
