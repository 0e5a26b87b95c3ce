package com.midenix.pelrorel.one.myspace.audio;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.ArrayList;

/**
 * Voice signature recorder driven by OneSpaceAudioPresenter.
 */
public interface OneSpaceAudioView extends IBaseView {
    /**
     * The recording was stored; fileLocation is its address on the server.
     */
    void saveAudioSignSuccess(String fileLocation);

    void saveAudioSignFail();

    void getVoiceDemoSuccess(ArrayList<OneVoiceDemo> oneVoiceDemos);

    void getVoiceDemoFail();
}
