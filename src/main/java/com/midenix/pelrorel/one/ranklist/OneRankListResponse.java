package com.midenix.pelrorel.one.ranklist;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v2/selectLeaderboardList.dx. giftView is only set for the gift ranking.
 */
public class OneRankListResponse extends BaseResponse {
    public List<OneRankUser> userList;
    public OneRankGiftView giftView;
}
