/*
 * Backs the question screen: it looks up a stored answer locally, saves new answers both to the
 * server and to local storage, and requests the users who chose the same answer. The local lookup
 * runs in MyTask off the main thread and reports through queryBack. The server calls report
 * through onSuccess and onFailure, which route by request path.
 */
package com.midenix.pelrorel.one.interaction;

import android.os.AsyncTask;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.interaction.dao.OneInteractionDao;

import java.util.HashMap;
import java.util.Map;

public class OneInteractionQuestionPresenter extends MvpBasePresenter<OneInteractionQuestionView> {
    /**
     * The interaction passed in is changed in place: the matching answer gets isCheck set, and the
     * view reads it later.
     */
    private class MyTask extends AsyncTask<Integer, Void, Boolean> {
        OneInteraction interaction;

        public MyTask(OneInteraction interaction) {
            this.interaction = interaction;
        }

        @Override
        protected Boolean doInBackground(Integer[] params) {
            //根据questionId查询选择的选项
            int ansid = OneInteractionDao.getAnsId(params[0]);
            // A value above -1 means a stored answer id exists; the first answer with that id is
            // marked and the search stops.
            if (ansid > -1) {
                for (int i = 0; i < interaction.answerList.size(); i++) {
                    if (ansid == interaction.answerList.get(i).id) {
                        interaction.answerList.get(i).isCheck = true;
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSelect) {
            // Runs on the main thread after the lookup; true means an answer was marked.
            getView().queryBack(isSelect);
        }
    }

    public OneInteractionQuestionPresenter() {

    }

    public void saveSelectAns(int qid, int aid, int amount) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qid", qid);//问题ID
        map.put("aid", aid);//选项ID
        map.put("amount",amount);
        // The local insert does not depend on the server result, and onSuccess takes no action for
        // the answer path.
        NetworkDataApi.ansInteraction(map,this);
        /**本地存储*/
        OneInteractionDao.insert(qid, aid);
    }

    /**
     * 获取同样选择这个选项的其他人
     *
     * @param pager  pager
     * @param qid    qid
     * @param ans    ans
     * @param amount amount
     */
    public void getSameAnsPeople(int pager, int qid, int ans, int amount) {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("page", pager);
        maps.put("qid", qid);
        maps.put("aid", ans);
        maps.put("amount", amount);
        NetworkDataApi.getTheSameAnsUser(maps,this);
    }

    /**
     * 数据库查询与这道题相关信息
     *
     * @param interaction interaction
     */
    public void queryTheInteractionFromDb(OneInteraction interaction) {
        new MyTask(interaction).execute(interaction.id);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The base class gets the response first; if it reports the response as handled, nothing
        // else happens.
        if (super.onSuccess(url, response)){
            return true;
        }
        if ("/v1/answerInteraction.dx".equals(url)) {
            // 回答成功无需处理
        } else if ("/v1/getUserByInteraction.dx".equals(url)) {
            if (response instanceof OneGetTheSameAnsUserResponse) {
                OneGetTheSameAnsUserResponse response1 = (OneGetTheSameAnsUserResponse) response;
                // Success is reported only when the response has the expected type, a non-null
                // user list and an attached view; every other case falls through to
                // getTheSameAnsUserFail.
                if (response1 != null && response1.userList != null) {
                    if (isViewAttached()){
                        getView().getTheSameAnsUserSuccess(response1.userList);
                        return true;
                    }
                }
            }
            if (isViewAttached()){
                getView().getTheSameAnsUserFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        // Only failures of the same-answer users request reach the view; every path ends with the
        // base class result.
        if (!StringUtils.isEmpty(url)){
            if ("/v1/getUserByInteraction.dx".equals(url)) {
                if (isViewAttached()){
                    getView().getTheSameAnsUserFail();
                }
            }
        }
        return super.onFailure(url, e);
    }
}
