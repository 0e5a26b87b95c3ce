/*
 * Reply of getUserParam: two independent lists, interests of Interest and subtitles of Subtitle,
 * each null until set. The request sends an empty map, so no argument from the client narrows
 * either list.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Interest;
import com.midenix.pelrorel.model.bean.Subtitle;
import java.util.List;

public class GetUserParamResponse extends BaseResponse {
    private List<Interest> interests;
    private List<Subtitle> subtitles;

    public List<Interest> getInterests() {
        return interests;
    }

    public void setInterests(List<Interest> interests) {
        this.interests = interests;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
    }
}
