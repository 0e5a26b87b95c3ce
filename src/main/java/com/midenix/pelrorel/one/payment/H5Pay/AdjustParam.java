/*
 * Gathers tracking identifiers when an instance is built: the app token from resources, two device
 * ids from shared preferences (empty string if absent) and the Adjust id.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

import com.adjust.sdk.Adjust;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.SharePreferenceUtil;

/**
 * Adjust跟踪参数
 */

public class AdjustParam {
    public String app_token = UIUtils.getString(R.string.adjust_app_token);
    public String device_id = SharePreferenceUtil.getString("android_id", "");
    public String gps_adid = SharePreferenceUtil.getString("advertId", "");
    public String adid = Adjust.getAdid();
}
