/*
 * Holds one catalogue wallpaper as plain public fields with no behaviour. Fields that a given item
 * does not set stay null, 0 or false.
 */
package com.calroro.os14launcher.model;

/** One wallpaper of the catalogue (stock, parallax, video or 3D), as its JSON lists it. */
public class WallpaperItem {
    public String id;
    public String title;
    public String category;
    public String thumbnailUrl;
    public String imageUrl;
    public String fileUrl;
    public String videoUrl;
    public String modelUrl;
    public String backgroundUrl;
    public String backUrl;
    public String middleUrl;
    public String topUrl;
    /**
     * Each factor belongs by name to the matching backUrl, middleUrl or topUrl layer.
     */
    public float backFactor;
    public float middleFactor;
    public float topFactor;
    public float cameraDistance;
    public float cameraAzimuth;
    public float cameraPolar;
    public int maxYawOffset;
    public int maxPitchOffset;
    public boolean useAsBackground;
    /**
     * Both counts are longs, so large sizes and download totals do not overflow an int.
     */
    public long fileSize;
    public long downloadCount;
    public boolean isPaid;
}
