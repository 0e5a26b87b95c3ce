/* Stand-in: the host's microphone for Robolectric (the start and the tests), answering AudioRecord as a device does. */
package com.midenix.pelrorel.launch;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's microphone, as a device answers it: the minimum buffer is whole frames of the
 * requested channels (Robolectric's own shadow, a final class, answers the same bytes for mono and
 * stereo, which a stereo recorder refuses). Registered in robolectric.properties.
 */
@Implements(AudioRecord.class)
public class DeviceAudioRecord {

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        int bytes = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        return channelCount * bytes * (sampleRate / 4);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }
}
