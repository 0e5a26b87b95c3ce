// Stand-in for the SenseTime stmobile SDK (com.sensetime.stmobile.STCommon): the image rotation
// done in Java; the native effects library is not here.
package com.sensetime.stmobile;

public class STCommon {
    static final int ST_OK = 0;
    /** Returned by every native effect of the stand-in: the library is not on this device. */
    static final int ST_E_FAIL = -1;
    static final int ST_PIX_FMT_NV21 = 3;

    /**
     * Rotates an NV21 frame clockwise by rotation quarter turns (0 to 3) into dst. A turn of 1 or
     * 3 swaps width and height.
     */
    public static int stImageRotate(byte[] src, byte[] dst, int width, int height, int format,
            int rotation) {
        int size = width * height;
        if (format != ST_PIX_FMT_NV21 || src == null || dst == null
                || src.length < size * 3 / 2 || dst.length < size * 3 / 2) {
            return ST_E_FAIL;
        }
        int turns = ((rotation % 4) + 4) % 4;
        int outWidth = turns % 2 == 0 ? width : height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] p = rotate(x, y, width, height, turns);
                dst[p[1] * outWidth + p[0]] = src[y * width + x];
            }
        }
        int cw = width / 2;
        int ch = height / 2;
        int outCw = turns % 2 == 0 ? cw : ch;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int[] p = rotate(x, y, cw, ch, turns);
                int from = size + (y * cw + x) * 2;
                int to = size + (p[1] * outCw + p[0]) * 2;
                dst[to] = src[from];
                dst[to + 1] = src[from + 1];
            }
        }
        return ST_OK;
    }

    private static int[] rotate(int x, int y, int width, int height, int turns) {
        switch (turns) {
            case 1:
                return new int[]{height - 1 - y, x};
            case 2:
                return new int[]{width - 1 - x, height - 1 - y};
            case 3:
                return new int[]{y, width - 1 - x};
            default:
                return new int[]{x, y};
        }
    }
}
