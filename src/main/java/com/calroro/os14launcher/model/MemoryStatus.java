package com.calroro.os14launcher.model;

/** The RAM figures DownloadDir.getMemoryStatus reads: used and total memory in GB, and the used share in percent. */
public class MemoryStatus {
    public final float used;
    public final float total;
    public final int percent;

    public MemoryStatus(float used, float total, int percent) {
        this.used = used;
        this.total = total;
        this.percent = percent;
    }
}
