/*
 * Dialog for grabbing a red packet by sending a reply to its sender. It shows the sender's avatar
 * and nickname with an input box. After the view is created, quick replies are fetched and one may
 * be prefilled. The rush button sends the trimmed text through NetworkDataApi.sendRecordMsg with
 * this fragment as callback, closes the dialog and shows a progress dialog. The success and
 * failure callbacks close that progress dialog. On success the response status is routed, and for
 * a status not otherwise handled, background work updates the stored packet message, saves the
 * relation and inserts the outgoing message locally.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.net.image.ImageLoader;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.dao.RelationDao;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.response.GetQuickReplyResponse;
import com.midenix.pelrorel.model.response.SendMsgResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("ValidFragment")
public class RedbagRushDialogFragment extends DialogFragment implements View.OnClickListener,
        NetWorkCallBack<SendMsgResponse> {
    private static final String TAG = "RedbagRushDialogFragment";
    private TextView mConfirm;
    private EditText mContent;
    private MyDialogListener mListener;
    /**
     * Packet id passed to sendRecordMsg along with the reply.
     */
    private String packedId;
    /**
     * The red packet message: its sender is the reply target, and its ext holds the packet status
     * updated after a send.
     */
    private MessageBean messageBean;
    /**
     * Trimmed text from the last rush click; the background thread in onSendMessageBack reads it
     * when it builds the local message.
     */
    private String content;

    public RedbagRushDialogFragment() {
        super();
    }

    /**
     * initView reads messageBean's avatar and nickname. The no-argument constructor leaves it
     * null, and the dialog then closes itself.
     */
    public RedbagRushDialogFragment(String packedId, MessageBean messageBean) {
        super();
        this.packedId = packedId;
        this.messageBean = messageBean;
    }

    public static RedbagRushDialogFragment newInstance() {
        return new RedbagRushDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_redbag_do, container, false);
        initView(rootView);
        // Transparent window background, so only the layout's own shape is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The request is made on every view creation, and the reply only fills mContent, which
        // initView set before its null check.
        NetworkDataApi.getQuickReply(new NetWorkCallBack<GetQuickReplyResponse>() {
            @Override
            public boolean onStart(String o) {
                return false;
            }

            @Override
            public boolean onLoading(String o, long l, long l1, boolean b) {
                return false;
            }

            @Override
            public boolean onSuccess(String o, GetQuickReplyResponse response) {
                // The list is built only when ToolsUtil.isAorB() returns true; otherwise the input
                // stays as it was.
                if (ToolsUtil.isAorB()) {
                    // 随机选一条启用的快捷回复填入输入框
                    List<String> quickReplies = new ArrayList<>();
                    // Each of msg1 to msg5 counts only if it is present, has status 1 and has
                    // non-empty content.
                    if (response.getMsg1() != null && response.getMsg1().getStatus() == 1
                            && !StringUtil.isEmpty(response.getMsg1().getContent())) {
                        quickReplies.add(response.getMsg1().getContent());
                    }
                    if (response.getMsg2() != null && response.getMsg2().getStatus() == 1
                            && !StringUtil.isEmpty(response.getMsg2().getContent())) {
                        quickReplies.add(response.getMsg2().getContent());
                    }
                    if (response.getMsg3() != null && response.getMsg3().getStatus() == 1
                            && !StringUtil.isEmpty(response.getMsg3().getContent())) {
                        quickReplies.add(response.getMsg3().getContent());
                    }
                    if (response.getMsg4() != null && response.getMsg4().getStatus() == 1
                            && !StringUtil.isEmpty(response.getMsg4().getContent())) {
                        quickReplies.add(response.getMsg4().getContent());
                    }
                    if (response.getMsg5() != null && response.getMsg5().getStatus() == 1
                            && !StringUtil.isEmpty(response.getMsg5().getContent())) {
                        quickReplies.add(response.getMsg5().getContent());
                    }
                    if (CollectionUtils.hasData(quickReplies)) {
                        // Uniform pick. For example, if only msg2 and msg4 qualify, the size is 2,
                        // so nextInt(2) gives index 0 or 1.
                        String reply = quickReplies.get(new Random().nextInt(quickReplies.size()));
                        mContent.setText(reply);
                        // Puts the cursor after the prefilled text, so the user can keep typing.
                        mContent.setSelection(reply.length());
                    }
                }
                return false;
            }

            @Override
            public boolean onFailure(String o, HttpException e) {
                return false;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View rootView) {
        mContent = (EditText) rootView.findViewById(R.id.edit);
        mConfirm = (TextView) rootView.findViewById(R.id.btn_rush);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        ImageView avatar = (ImageView) rootView.findViewById(R.id.user_icon);
        TextView nickName = (TextView) rootView.findViewById(R.id.username);

        // Without a message there is no sender to show or reply to, so the dialog closes itself;
        // the listeners above are already attached.
        if (messageBean == null) {
            dismiss();
            return;
        }
        ImageLoader.loadCircle(avatar, messageBean.getAvatar());
        nickName.setText(messageBean.getNickName());
    }

    public void show(FragmentManager fm) {
        try {
            // Commits under TAG; the catch path re-adds with a state-loss commit after removing
            // any fragment under the same tag.
            super.show(fm, TAG);
        } catch (IllegalStateException ex) {
            // 状态已保存时改用允许状态丢失的提交
            ex.printStackTrace();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, TAG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try {
            // The state-loss-tolerant dismissal is tried first, with the plain dismiss as fallback
            // on any exception.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Has effect only after initView has bound mContent.
     */
    public void setContent(String content) {
        if (null != mContent) {
            mContent.setText(content);
        }
    }

    public void setonMyDialogBtnListener(MyDialogListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (null != listener) {
            mListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rush:
                // The listener hears about the click before the text is checked, so it fires even
                // when empty input stops the send.
                if (null != mListener) {
                    mListener.onConfirm(this);
                }
                // Stored in the field before sending, because the success path builds the local
                // copy of the message from it.
                content = mContent.getText().toString().trim();


                // Whitespace-only input trims to empty, so a toast is shown and the dialog stays
                // open.
                if (StringUtil.isEmpty(content)) {
                    UIUtils.showToast(getString(R.string.qingsrh));
                    return;
                }
                NetworkDataApi.sendRecordMsg(messageBean.getSendId(), 100, content, packedId, this);
                dismiss();
                // The progress dialog stays up until onSuccess or onFailure closes it.
                DialogUtils.showProgressFragment(null, getFragmentManager());

                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onStart(String msgId) {
        return false;
    }

    @Override
    public boolean onLoading(String msgId, long total, long current, boolean isUploading) {
        return false;
    }

    @Override
    public boolean onSuccess(String msgId, SendMsgResponse response) {
        // The progress dialog is closed before the response is handled, whatever its status.
        DialogUtils.closeProgressFragment();
        onSendMessageBack(response);
        return false;
    }

    @Override
    public boolean onFailure(String msgId, HttpException e) {
        // On failure only the progress dialog is closed, and nothing is stored.
        DialogUtils.closeProgressFragment();

        return false;
    }

    /**
     * 返回发送消息的回调方法
     */
    private void onSendMessageBack(final SendMsgResponse response) {
        // NO_GROUP, PP and ERROR are ignored, HAD_REPORT and NO_MONEY show a toast, and any other
        // status runs the update below on the long-task pool.
        switch (response.getStatus()) {
            case NetWorkConstants.SEND_MSG_NO_GROUP:
                break;
            case NetWorkConstants.SEND_MSG_HAD_REPORT:
                UIUtils.showToast(UIUtils.getContext().getString(R.string.fafy));
                break;
            case NetWorkConstants.SEND_MSG_PP:
            case NetWorkConstants.SEND_MSG_ERROR:
                break;
            case NetWorkConstants.NO_MONEY:
                // Records a pay status of 0 before telling the user.
                SharePreferenceUtil.savePayStatus(0);
                UIUtils.showToast(UIUtils.getContext().getString(R.string.faxs));
                break;
            default:
                ThreadManager.getLongPool().execute(new Runnable() {
                    public void run() {
                        // The stored data changes only when errorCode is 0; any other code shows
                        // the service toast.
                        if (response.getErrorCode() == 0) {
                            //更新红包状态
                            MessageExt messageExt = messageBean.getExtObject();
                            // The stored status is the server's red status plus one; for example,
                            // a returned 1 is stored as 2.
                            messageExt.setHongbaoStatus(response.getRedStatus() + 1);
                            messageBean.setExt(JSONObject.toJSONString(messageExt));
                            // The ext field is written back as JSON before the update, so the
                            // stored row carries the new status.
                            MessageDao.updateExt(messageBean, true);
                            RelationDao.save(UIUtils.getContext(), messageBean.getSendId(), response.getRelation());

                            MessageBean msg = new MessageBean();
                            msg.setTypeId("10001");
                            msg.setContent(content);
                            // The current time is a placeholder id, replaced below when the server
                            // returns a non-empty msgId.
                            msg.setMsgId(String.valueOf(System.currentTimeMillis()));
                            // Addressed back to the packet's sender, from the logged-in user.
                            msg.setReceiveId(messageBean.getSendId());
                            msg.setSendId(UserPreference.getUserId());
                            msg.setMsgStatus(1);
                            msg.syncSendTime(System.currentTimeMillis());
                            msg.setIsCreateByMyself(true);

                            if (!StringUtils.isEmpty(response.getMsgId())) {
                                msg.setMsgId(response.getMsgId());
                            }

                            // The server's send time replaces the local one only when it is
                            // positive.
                            if (response.getSentTime() > 0) {
                                msg.setSendTime(response.getSentTime());
                            }

                            MessageDao.insertMsg(msg);
                            response.getRedStatus();
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            UIUtils.showToast(UIUtils.getContext().getString(R.string.fuwxy));
                        }

                    }
                });
                break;
        }
    }
}
