// Replacement for the MediaPicker library's Media, written for this app: one picked image or video file.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only path, media type and size, through the parcel too. The library's Media also holds
 * the name, time, id and folder.
 */
public class Media implements Parcelable {
    public String path;
    /** MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO. */
    public int mediaType;
    public long size;

    public Media(String path, int mediaType, long size) {
        this.path = path;
        this.mediaType = mediaType;
        this.size = size;
    }

    protected Media(Parcel in) {
        this(in.readString(), in.readInt(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(mediaType);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
