/*
 * Holds one page of ring-index results: the page number and size, the list of items, an int flag
 * for whether more pages follow, and two long time values. hasData is the null-safe way to test
 * for items. toString prints the fields under the label PageInfo.
 */
package com.midenix.pelrorel.model.bean;

import java.util.List;

public class GetRingletIndexPageInfo {
    private int pageNum;
    private int pageSize;
    private List<GetRingletIndexBean> data;
    /**
     * An int flag, not a boolean; its meaning comes from whatever fills this bean.
     */
    private int hasNext;
    private long commonTime;
    private long specialTime;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<GetRingletIndexBean> getData() {
        return data;
    }

    public void setData(List<GetRingletIndexBean> data) {
        this.data = data;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public long getCommonTime() {
        return commonTime;
    }

    public void setCommonTime(long commonTime) {
        this.commonTime = commonTime;
    }

    public long getSpecialTime() {
        return specialTime;
    }

    public void setSpecialTime(long specialTime) {
        this.specialTime = specialTime;
    }

    /**
     * False when data is null or empty, e.g. a null list gives false without throwing, and one
     * item gives true.
     */
    public boolean hasData() {
        return data != null && data.size() > 0;
    }

    /**
     * Prints data through the list's own toString, so items appear as GetRingletIndexBean prints
     * them.
     */
    @Override
    public String toString() {
        return "PageInfo{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", data=" + data +
                ", hasNext=" + hasNext +
                ", commonTime=" + commonTime +
                ", specialTime=" + specialTime +
                '}';
    }
}
