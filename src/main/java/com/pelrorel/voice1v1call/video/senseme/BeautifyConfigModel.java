/*
 * Default beauty settings: redden 0.36, smooth 0.76, whiten 0.02, every other strength zero,
 * effect flagged open.
 */
package com.pelrorel.voice1v1call.video.senseme;

public class BeautifyConfigModel {

    public boolean isOpen = true;
    public float redden = 0.36f;
    public float smooth = 0.76f;
    public float whiten = 0.02f;
    public float enlarge_eye = 0.f;
    public float shrink_face = 0.f;
    public float shrink_jaw = 0.f;
    public float constract = 0.f;
    public float saturation = 0.f;

}
