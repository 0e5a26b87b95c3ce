/*
 * Wraps a paged feed of TopicContentFeed items together with a next-page flag and a count of new
 * items, and adds success and paging checks on top of BaseResponse.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.TopicContentFeed;

import java.util.List;

public class TopicContentFeedResponse extends BaseResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return this.content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Page payload whose hasNext is read as a flag; hasNext() treats only the value 1 as meaning
     * more pages exist.
     */
    public static class ContentBean {
        private List<TopicContentFeed> data;
        private int hasNext;
        private int newCount;

        public int getHasNext() {
            return this.hasNext;
        }

        public void setHasNext(int hasNext) {
            this.hasNext = hasNext;
        }

        public List<TopicContentFeed> getData() {
            return this.data;
        }

        public void setData(List<TopicContentFeed> data) {
            this.data = data;
        }

        public int getNewCount() {
            return this.newCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }
    }

    /**
     * Success needs the base check plus non-null content and a non-null data list; an empty list
     * still passes.
     */
    @Override
    public boolean isSuccessful() {
        if (super.isSuccessful() && getContent() != null && getContent().getData() != null) {
            return true;
        }
        return false;
    }

    /**
     * True only when content is present, CollectionUtils.hasData holds for its data and hasNext
     * equals exactly 1; a hasNext of 0 or 2 gives false. The null check on content comes first so
     * getContent().getData() cannot throw.
     */
    public boolean hasNext() {
        if (this.content == null || !CollectionUtils.hasData(getContent().getData()) || this.content.getHasNext() != 1) {
            return false;
        }
        return true;
    }
}
