/*
 * Keeps one process-wide intercept configuration. loadConfig either requests it from the server
 * or, on the same day, reads the copy saved under KEY. A successful reply is saved under KEY and
 * stored in the static mConfig on a pool thread. getConfig returns whatever mConfig holds, which
 * is null until one of those paths has finished.
 */
package com.midenix.pelrorel.viewModel;

import android.support.annotation.Nullable;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.utils.UserPreference;
import com.dalmerel.viewModel.LibraryModel;
import com.midenix.pelrorel.dao.ObjectDao;
import com.midenix.pelrorel.model.response.InterceptConfResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.TimeUtil;

public class InterceptConfigModel extends LibraryModel {

	private static final String TAG = "InterceptConfigModel";
	final static String KEY = "InterceptConf_miss";
	static InterceptConfResponse mConfig;

	public InterceptConfigModel(@Nullable Object caller) {
		super(caller);
	}

	/**
	 * 从网络或缓存加载配置
	 *
	 * @param fromNet 是否从网络加载
	 */
	public void loadConfig(boolean fromNet) {
		// When the preference made of the user id plus "logined" is false, nothing loads and
		// mConfig keeps its previous value.
		if (!PreferenceUtil.getBoolean(UserPreference.getUserId() + "logined"))
			return;
		if (fromNet) {
			NetworkDataApi.interceptConf(this);
		} else {
			// The day check uses the same KEY as the stored object.
			if (TimeUtil.anotherDay(KEY))
				NetworkDataApi.interceptConf(this);//跨天了，从网络取
			else
				readConfig();//从缓存中取
		}
	}

	@Override
	public boolean onSuccess(String postUrl, BaseResponse baseResponse) {
		switch (postUrl) {
			case "/user/interceptConf.dx":
				processConfig((InterceptConfResponse)baseResponse);
				break;
		}
		return true;
	}

	/**
	 * The save and the assignment run off the callback thread, so getConfig can return the older
	 * value for a short time after onSuccess returns.
	 */
	private void processConfig(final InterceptConfResponse response) {
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				ObjectDao.save(UIUtils.getContext(), KEY, response);
				mConfig = response;
			}
		});
	}

	public static void readConfig() {
		mConfig = ObjectDao.query(UIUtils.getContext(), KEY, InterceptConfResponse.class);
		LogUtil.i(TAG, "getConfig from database:  "+ mConfig);
	}

	public static synchronized InterceptConfResponse getConfig() {
		return mConfig;
	}

}
