package com.calroro.os14launcher.model;

import java.util.List;

/** A page of a store catalogue; totalPages 0 means the count is not known. */
public class LauncherResponse {
    public List<LauncherItem> data;
    public int totalPages;

    public List<LauncherItem> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
