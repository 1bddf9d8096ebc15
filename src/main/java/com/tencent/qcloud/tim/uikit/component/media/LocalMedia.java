package com.tencent.qcloud.tim.uikit.component.media;

/** A picture or video picked from the device: its file path, MIME type, duration and size. */
public class LocalMedia {

    private String path;
    private String mimeType;
    private long duration;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
