package com.pelrorel.voice1v1call.turntable;

/**
 * Process-wide turntable data shared by the preview and the call screen: the eight wheel texts,
 * the girl's share in percent, the slots each side may win, the other user's labels, the own
 * balance and the slot of the latest spin.
 */
public class DataManager {

    private static DataManager data;

    public String[] panText = new String[8];
    public int scale = 30;
    /**
     * Slots picked when the spin goes the girl's way; getRandomPos reads the first four.
     */
    public int[] girlPos = {0, 2, 4, 6};
    /**
     * Slots picked otherwise; getRandomPos reads the first four.
     */
    public int[] manPos = {1, 3, 5, 7};
    public String[] Labels;
    public int balance;
    public int pos;

    private DataManager() {
    }

    public static DataManager getData() {
        if (data == null) {
            synchronized (DataManager.class) {
                if (data == null) {
                    data = new DataManager();
                }
            }
        }
        return data;
    }
}
