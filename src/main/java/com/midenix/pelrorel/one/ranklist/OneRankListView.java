/*
 * View of a ranking: the ranked users with the counted gift, or a failure.
 */
package com.midenix.pelrorel.one.ranklist;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.List;

public interface OneRankListView extends IBaseView {
    void setLeaderboardList(List<OneRankUser> rankList, OneRankGiftView giftView);

    void setLeaderboardListFailure();
}
