package com.calroro.os14launcher.model;

/**
 * One audio track from the media store, as listed by the music widgets. The display name,
 * duration and list position are not kept: nothing reads them.
 */
public class SongModel {
    private final long mId;
    private final String mArtist;
    private final String mTitle;
    private final String mData;
    private final long mAlbumId;

    public SongModel(long id, String artist, String title, String data, String displayName, long duration, long albumId, int position) {
        this.mId = id;
        this.mArtist = artist;
        this.mTitle = title;
        this.mData = data;
        this.mAlbumId = albumId;
    }

    public long getmId() {
        return mId;
    }

    public String getmArtist() {
        return mArtist;
    }

    public String getmTitle() {
        return mTitle;
    }

    /** The file path of the track. */
    public String getmData() {
        return mData;
    }

    public long getmAlbumId() {
        return mAlbumId;
    }
}
