/*
 * Holds one template entry and passes it through Parcel using CREATOR and a private factory. guid
 * is exposed under the names getTemplateId and setTemplateId, while pgroup has no accessor and is
 * reached only as a public field.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplateObjItem implements Parcelable {

    public int    guid;
    /**
     * 模版内容
     */
    public String content;

    public int    pgroup;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTemplateId() {
        return guid;
    }

    public void setTemplateId(int guid) {
        this.guid = guid;
    }

    /**
     * Reads guid, content and pgroup in the order writeToParcel writes them; both sides must
     * change together or the int and string reads fall out of step.
     */
    private static TemplateObjItem createObjFromParcel(Parcel parcel) {
        TemplateObjItem templateObjItem = new TemplateObjItem();
        templateObjItem.guid = parcel.readInt();
        templateObjItem.content = parcel.readString();
        templateObjItem.pgroup = parcel.readInt();
        return templateObjItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.guid);
        dest.writeString(this.content);
        dest.writeInt(this.pgroup);
    }

    public static final Creator<TemplateObjItem> CREATOR = new Creator<TemplateObjItem>() {
        @Override
        public TemplateObjItem createFromParcel(Parcel source) {
            return createObjFromParcel(source);
        }

        @Override
        public TemplateObjItem[] newArray(int size) {
            return new TemplateObjItem[size];
        }
    };

}
