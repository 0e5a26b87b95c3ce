/*
 * Extends BaseResponse but has no fields of its own. It only declares the nested ContentBean,
 * which holds a type, a lock value and a list of image strings, and no field of type ContentBean
 * appears here.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import java.util.List;

public class GetDynamicResponse extends BaseResponse {
    public static class ContentBean {
        private int type;
        private int lock;
        private List<String> images;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
