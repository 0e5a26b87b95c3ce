package com.midenix.pelrorel.one.myspace.Event;

/**
 * Posted when a picked image has been cropped (or a voice reply recorded): path is the file,
 * from the tag of the screen that asked for it, audioTime the length of a recorded voice.
 */
public class ImageCropEvent {
    public String path;
    public String from;
    public long audioTime;

    public ImageCropEvent(String path) {
        this.path = path;
    }
}
