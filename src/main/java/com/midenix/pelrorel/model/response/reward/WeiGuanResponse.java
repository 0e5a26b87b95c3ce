/*
 * Wraps one content object that holds an integer status, an integer weiguanPrice and one
 * ManOrderView. There is no success override, so BaseResponse alone decides success, and content
 * may still be null.
 */
package com.midenix.pelrorel.model.response.reward;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.reward.ManOrderView;

public class WeiGuanResponse extends BaseResponse {


    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Nested payload; status and weiguanPrice stay 0 when their setters are never called.
     */
    public static class ContentBean {

        private int status;
        private int weiguanPrice;
        private ManOrderView manOrderView;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWeiguanPrice() {
            return weiguanPrice;
        }

        public void setWeiguanPrice(int weiguanPrice) {
            this.weiguanPrice = weiguanPrice;
        }

        public ManOrderView getManOrderView() {
            return manOrderView;
        }

        public void setManOrderView(ManOrderView manOrderView) {
            this.manOrderView = manOrderView;
        }

    }
}
