package com.calroro.os14launcher.model;

import java.util.List;

/** The entries of one listed directory, and whether it holds a .nomedia marker. */
public class FileListing {

    private final List<FileListEntry> children;
    private boolean excludeFromMedia;

    public FileListing(List<FileListEntry> children) {
        this.children = children;
    }

    public List<FileListEntry> getChildren() {
        return children;
    }

    public boolean isExcludeFromMedia() {
        return excludeFromMedia;
    }

    public void setExcludeFromMedia(boolean excludeFromMedia) {
        this.excludeFromMedia = excludeFromMedia;
    }
}
