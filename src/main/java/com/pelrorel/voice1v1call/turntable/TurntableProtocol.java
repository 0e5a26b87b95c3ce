/*
 * Process-wide singleton holding both users' IDs, nicknames and icons, plus the channel ID,
 * pageState and sex, for the turntable screens. StartTurnTableActivity fills it field by field
 * from the launch parcel and reads it when placing users and making requests. Its public fields
 * are mutable, and their values remain for the life of the process.
 */
package com.pelrorel.voice1v1call.turntable;

public class TurntableProtocol {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static TurntableProtocol mInstance;

    public String mChannelID;
    public String mUserID;
    public String mNickName;
    public String mIcon;
    public String otherUserID;
    public String otherNickName;
    public String otherIcon;
    public int pageState;
    public int sex;

    private TurntableProtocol() {
    }

    /**
     * Null is checked twice: outside the lock so that later calls skip locking, and inside it so
     * that two first callers cannot both create an instance.
     */
    public static TurntableProtocol getInstance() {
        if (mInstance == null) {
            synchronized (TurntableProtocol.class) {
                if (mInstance == null) {
                    mInstance = new TurntableProtocol();
                }
            }
        }
        return mInstance;
    }

    @Override
    public String toString() {
        // Used by StartTurnTableActivity to log the copied values.
        return "TurntableProtocol{" +
                "mChannelID='" + mChannelID + '\'' +
                ", mUserID='" + mUserID + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", otherUserID='" + otherUserID + '\'' +
                ", otherNickName='" + otherNickName + '\'' +
                ", otherIcon='" + otherIcon + '\'' +
                ", pageState=" + pageState +
                ", sex=" + sex +
                '}';
    }
}
