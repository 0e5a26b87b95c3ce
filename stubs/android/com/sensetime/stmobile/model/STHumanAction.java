// Stand-in for the SenseTime stmobile SDK (com.sensetime.stmobile.model.STHumanAction): a face and
// body detection result; the stand-in detects nothing, so a result holds no faces.
package com.sensetime.stmobile.model;

public class STHumanAction {
    /** Mirrors the result across the image width; a result without faces stays as it is. */
    public static STHumanAction humanActionMirror(int width, STHumanAction humanAction) {
        return humanAction;
    }
}
