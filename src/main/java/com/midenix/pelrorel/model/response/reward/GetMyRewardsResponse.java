/*
 * Wraps a page of ManOrderView records with a commonTime value and a next-page flag. It adds
 * success and paging checks over BaseResponse that follow the same rules as the topic feed
 * response.
 */
package com.midenix.pelrorel.model.response.reward;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.reward.ManOrderView;

import java.util.ArrayList;

public class GetMyRewardsResponse extends BaseResponse {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Passes when the base check succeeds and both content and its data list are non-null; the
     * list may still be empty.
     */
    @Override
    public boolean isSuccessful() {
        if (super.isSuccessful() && getContent() != null && getContent().getData() != null) {
            return true;
        }
        return false;
    }

    /**
     * Paging continues only when content exists, CollectionUtils.hasData holds for the list and
     * hasNext is exactly 1. Testing content for null first keeps getContent().getData() from
     * throwing.
     */
    public boolean hasNext() {
        if (content == null || !CollectionUtils.hasData(getContent().getData()) || content.getHasNext() != 1) {
            return false;
        }
        return true;
    }


    public static class ContentBean {
        private long commonTime;
        private int hasNext;

        /**
         * Declared as ArrayList rather than List, so setData accepts only ArrayList instances.
         */
        private ArrayList<ManOrderView> data;

        public long getCommonTime() {
            return commonTime;
        }

        public void setCommonTime(long commonTime) {
            this.commonTime = commonTime;
        }

        public int getHasNext() {
            return hasNext;
        }

        public void setHasNext(int hasNext) {
            this.hasNext = hasNext;
        }

        public ArrayList<ManOrderView> getData() {
            return data;
        }

        public void setData(ArrayList<ManOrderView> data) {
            this.data = data;
        }


    }
}
