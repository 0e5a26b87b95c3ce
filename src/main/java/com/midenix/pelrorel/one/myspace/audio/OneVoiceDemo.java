package com.midenix.pelrorel.one.myspace.audio;

/**
 * A sample voice signature: the speaker's icon and the address of the recording.
 */
public class OneVoiceDemo {
    public String iconUrl;
    public String amrUrl;
}
