/*
 * Fetches server-side settings and keeps local configuration files current. loadPaySetting copies
 * two payment flags from the system-setting response into static fields of Constants. loadData
 * requests the global configuration map, and doResponse pushes each entry through an RxJava chain
 * on the io scheduler. In that chain, an entry passes when no equal-or-newer version is stored,
 * its file is downloaded into setting/<version>/ under the app directory, the result is recorded
 * through SettingDao, and the matching config utility is told to reload. buildSettingFilePath
 * builds the download paths and refuses file names that would resolve outside the version
 * directory.
 */
package com.midenix.pelrorel.config.data;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.FileUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.download.DownloadManager;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.viewModel.LibraryModel;
import com.midenix.pelrorel.config.ConfigMessageUtil;
import com.midenix.pelrorel.config.ConfigMsgLoopUtil;
import com.midenix.pelrorel.config.ConfigNotifyUtil;
import com.midenix.pelrorel.config.service.ConfigService;
import com.midenix.pelrorel.model.response.GetSystemSettingResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.presenter.BasePresenter;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingManager {

    private static final String TAG = "SettingManager";
    private List mData;

    private SettingManager() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one instance.
     */
    private static SettingManager instance = new SettingManager();

    public static SettingManager getInstance() {
        return instance;
    }

    public List getData() {
        if (mData == null) {
            loadData();
        }
        return mData;
    }

    public void loadData() {
        // The request runs asynchronously. The response is cast to SettingResponse and handed to
        // doResponse. Any exception there, including a failed cast, is printed rather than passed
        // back to the network layer.
        NetworkDataApi.systemSetting(new LibraryModel(null) {
            @Override
            public boolean onSuccess(String tag, BaseResponse data) {
                try {
                    doResponse((SettingResponse) data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    //加载支付设置
    public void loadPaySetting() {
        // The response is cast to GetSystemSettingResponse. A failing cast is printed, and the
        // flags then keep their previous values.
        NetworkDataApi.getSystemSetting(new BasePresenter() {
            @Override
            public boolean onSuccess(String tag, BaseResponse response) {
                try {
                parseSystemSetting((GetSystemSettingResponse) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }


    private void parseSystemSetting(GetSystemSettingResponse response) {
        // Writes process-wide static flags, so readers see whatever the most recent response
        // delivered.
        Constants.IS_SHOW_ALIPAY = response.alipaySign;
        Constants.IS_SHOW_ALIPAY_ZERO = response.alipaySignFree;
        LogUtil.e("alipay_sign", response.alipaySign+"/"+response.alipaySignFree);


    }

    private void doResponse(SettingResponse data) {
        // A null response or an empty global configuration map ends processing before anything is
        // downloaded or written.
        if (data == null || CollectionUtils.isEmpty(data.getGloablConf())) {
            return;
        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "doResponse: " + data);

        try {
            new JSONObject(data.getJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Each map entry is one config id (the key) with an Entity carrying version v and file
            // name f. Downloads and database writes happen on io threads, so this method returns
            // before any file is fetched.
            Observable.from(data.getGloablConf().entrySet())
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    //过滤不需要的
                    .map(new Func1<Map.Entry<String, SettingResponse.Entity>, Map.Entry<String, SettingResponse.Entity>>() {
                        @Override
                        public Map.Entry<String, SettingResponse.Entity> call(Map.Entry<String, SettingResponse.Entity> entry) {
                            // In debug builds every entry passes, so all files are downloaded
                            // again regardless of stored versions.
                            if (com.dalmerel.common.utils.LogUtil.DEBUG) {//便于调试
                                return entry;
                            }
                            // An id with no stored row passes. Example: a stored version of 3 with
                            // a server v of 4 passes the entry on. A stored 4 with a server 4 maps
                            // the entry to null, which the next step also turns into null.
                            SettingBean settingBean = SettingDao.find(UIUtils.getContext(), entry.getKey());
                            if (settingBean == null) {
                                return entry;
                            }
                            return settingBean.getVersion() < entry.getValue().getV() ? entry : null;
                        }
                    })
                    //下载
                    .map(new Func1<Map.Entry<String, SettingResponse.Entity>, SettingBean>() {
                        @Override
                        public SettingBean call(Map.Entry<String, SettingResponse.Entity> entry) {

                            //过滤不需要升级的
                            if (entry != null && entry.getValue() != null) {
                                SettingBean dto = null;
                                // A null path means the file name resolves outside the version
                                // directory, so the entry is dropped before any download.
                                String settingFilePath = buildSettingFilePath(entry.getValue().getV(), entry.getValue().getF());
                                if (settingFilePath == null) {
                                    return null;
                                }
                                //下载配置文件
                                File file = DownloadManager.downloadSync(
                                        buildUrl(entry.getValue().getF()),
                                        settingFilePath);
                                com.dalmerel.common.utils.LogUtil.e("配置文件url：", buildUrl(entry.getValue().getF()) );
                                com.dalmerel.common.utils.LogUtil.i(TAG, "配置文件 下载完成 ：" + file);
                                if (file != null && file.exists() && file.isFile()) {
                                    dto = new SettingBean();
                                    // The bean keeps the map key as id, the full local path, the
                                    // bare file name as url, and the server version, so the next
                                    // run compares against this version.
                                    dto.setId(entry.getKey());
                                    dto.setLocalPath(file.getPath());
                                    dto.setUrl(entry.getValue().getF());
                                    dto.setVersion(entry.getValue().getV());
                                }
                                return dto;
                            }
                            com.dalmerel.common.utils.LogUtil.i(TAG, "过滤不升级的");

                            return null;

                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.dalmerel.common.utils.LogUtil.i(TAG, "call: doOnError " + throwable);
                        }
                    })
                    //更新配置库
                    .subscribe(new Action1<SettingBean>() {
                        @Override
                        public void call(SettingBean dto) {
                            //已过滤或下载失败的
                            if (dto == null) {
                                return;
                            }
                            com.dalmerel.common.utils.LogUtil.i(TAG, "下载完成 更新库");
                            SettingDao.insert(UIUtils.getContext(), dto);

                            //重新加载
                            if (dto.getId() != null) {
                                // Only the ids ConfigMessage, ConfigNotify and ConfigMsgLoop
                                // trigger a reload; other ids are stored with no reload here. For
                                // ConfigMessage, reload runs before saveConfigToDatabase.
                                switch (dto.getId()) {
                                    case "ConfigMessage":
                                        ConfigMessageUtil.reload();

                                        ConfigMessageUtil.saveConfigToDatabase();
                                        break;
                                    case "ConfigNotify":
                                        ConfigNotifyUtil.reload();
                                        break;
                                    case "ConfigMsgLoop":
                                        ConfigMsgLoopUtil.reload();
                                        break;
                                }
                            } else {
                                // Reached only when the map key is null. In that case
                                // ConfigService reloads its data and ConfigMessage saves its
                                // config to the database.
                                ConfigService.reloadData();
                                ConfigMessageUtil.saveConfigToDatabase();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.dalmerel.common.utils.LogUtil.i(TAG, "call: onError " + throwable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: the file name ConfigNotify.json becomes the host followed by
     * /resources/conf/ConfigNotify.json. The name is appended without URL encoding.
     */
    public static String buildUrl(String each) {
        return ToolsUtil.host() + "/resources/conf/" + each;
    }

    /**
     * Creates setting/<version> under the app directory if it is missing, even when the name is
     * later rejected. Returns the path of the named file inside that directory, or null when the
     * name resolves outside it. Example: version 5 and ConfigMsgLoop.json give
     * <appDir>/setting/5/ConfigMsgLoop.json, while ../4/a.json resolves into setting/4 and yields
     * null.
     */
    public static String buildSettingFilePath(int version, String each) {
        File dir = new File(FileUtil.getAppDir(UIUtils.getContext()), "setting/" + version);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, each);
        if (!isInside(dir, file)) {
            return null;
        }
        return file.getPath();
    }

    private static boolean isInside(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as setting/50 from matching the prefix
            // setting/5. A name that resolves to the directory itself, such as ".", also fails.
            // Any IOException while resolving paths counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
