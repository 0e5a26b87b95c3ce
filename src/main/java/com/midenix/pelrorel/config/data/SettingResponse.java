/*
 * Response body that maps each config id to an Entity with the newest version v and file name f.
 * It also carries a raw json string.
 */
package com.midenix.pelrorel.config.data;

import com.dalmerel.model.response.BaseResponse;

import java.util.Map;

/**
 * Answer of /system/setting.dx: per config id the version (v) and file name (f) of its newest file.
 */
public class SettingResponse extends BaseResponse {

    private Map<String, Entity> gloablConf;
    private String json;

    public Map<String, Entity> getGloablConf() {
        return gloablConf;
    }

    public void setGloablConf(Map<String, Entity> gloablConf) {
        this.gloablConf = gloablConf;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        // Prints only the map; json is not included.
        return "SettingResponse{gloablConf=" + gloablConf + "}";
    }

    /**
     * Value type of the map: v is an int version, 0 when absent, and f is the file name as a
     * string.
     */
    public static class Entity {
        private int v;
        private String f;

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        public String getF() {
            return f;
        }

        public void setF(String f) {
            this.f = f;
        }

        @Override
        public String toString() {
            return "{v=" + v + ", f=" + f + "}";
        }
    }
}
