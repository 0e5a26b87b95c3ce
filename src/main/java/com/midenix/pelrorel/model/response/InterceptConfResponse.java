/*
 * Reply of interceptConf, which posts an empty map; it holds a list of InterceptConf entries in
 * configs, null until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import java.util.List;

public class InterceptConfResponse extends BaseResponse {
    private List<InterceptConf> configs;

    public List<InterceptConf> getConfigs() {
        return configs;
    }

    public void setConfigs(List<InterceptConf> configs) {
        this.configs = configs;
    }
}
