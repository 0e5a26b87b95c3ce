/*
 * Shows one question with a bar per answer, each bar's width scaled to how many people picked that
 * answer. setData stores the question id, builds one OneInteractionAnswerView per answer, queues
 * them into the container and can highlight the answer flagged as checked. Answer views call back
 * into ansSelect and onAnsClick, and onAnsClick passes the question id and the tapped answer to
 * the registered OneInteractionQaListener. Widths, counts and the checked id live in fields shared
 * across these steps, so calculatePerWidth has to run before getProgressWidth.
 */
package com.midenix.pelrorel.one.myspace.myinteraction;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.detail.OneAnswer;
import com.midenix.pelrorel.one.detail.OneAnswerInteraction;
import com.midenix.pelrorel.one.interaction.OneInteractionAnswerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动问答view
 */
public final class OneSpaceInteractionQaView extends LinearLayout implements OneInteractionAnswerView.OneInteractionListener {

    private OneInteractionQaListener mListener;
    private Context context;
    private int qID,aID;
    private ArrayList<OneInteractionAnswerView> answerViews;
    private TextView question;
    private LinearLayout container;
    /**
     * Largest answer count seen so far. It starts at 1 and only grows, so the division in
     * calculatePerWidth never divides by zero, even when every count is 0.
     */
    private int maxCount = 1;
    /**
     * View id of the answer marked checked. It stays 0 when no answer is checked, and because
     * answer view ids start at 1, the later highlight pass then selects nothing.
     */
    private int id;
    private int perNumforWidth;
    /**
     * Bar width bounds in dp, which dip2px later converts to pixels.
     */
    private int maxWidth = 145,minWidth = 81;

    public void setListener(OneInteractionQaListener mListener) {
        this.mListener = mListener;
    }

    public OneSpaceInteractionQaView(Context context) {
        super(context);
        init(context);
    }

    public OneSpaceInteractionQaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneSpaceInteractionQaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.one_interaction_qa_view, this);
        question = findViewById(R.id.question);
        container = findViewById(R.id.container);
        answerViews = new ArrayList<>();
    }

    public void fillData() {
        fillOneAns();
    }

    private void fillOneAns() {
        for (final OneInteractionAnswerView view : answerViews) {
            // Each add is posted with a 200 ms delay. All of them are scheduled in the same pass,
            // so they appear together after the delay and in list order.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.addView(view);
                }
            },200);
        }
    }

    private void initData(OneAnswerInteraction interaction) {
        calculatePerWidth(interaction.answerList);
        initAnswerView(interaction.answerList);
    }

    private void initAnswerView(List<OneAnswer> answerList) {
        for (int i = 0; i < answerList.size(); i++) {
            OneInteractionAnswerView optionView = new OneInteractionAnswerView(context);
            optionView.setOneInteractionListener(this);
            // Ids are position plus 1, so the first answer gets id 1. setAnswerViews and the
            // checked-answer id are compared against these ids.
            optionView.setId(i+1);
            optionView.setAnswer(answerList.get(i).name);
            // The answer's own id is stored in the tag and read back in ansSelect.
            optionView.setTag(answerList.get(i).id);
            optionView.setNumOfPeople(answerList.get(i).answerCount);
            optionView.setProgressLayoutWidth(dip2px(getProgressWidth(answerList.get(i).answerCount)));

            //初始化选择答案的状态,如果某个答案的checked=1,说明这个是回显的答案
            if (answerList.get(i).checked == 1){
                id = optionView.getId();
            }
            answerViews.add(optionView);
        }

    }

    private void calculatePerWidth(List< OneAnswer> answerList) {
        for (OneAnswer answer : answerList){
            int num = answer.answerCount;
            if (num > maxCount){
                maxCount = num;
            }
        }
        // Integer dp per person. For example, counts of 5 and 20 give maxCount 20 and 145/20 = 7.
        perNumforWidth = maxWidth/maxCount;

    }

    private int getProgressWidth(int num){
        Log.i("width","perNumforWidth = "+perNumforWidth +" :: num =="+ num);
        int progressWidth = perNumforWidth * num;
        // Continuing the example, 5 people give 35, which is raised to 81, and 20 people give 140,
        // which stays under the 145 cap.
        if (progressWidth < minWidth){
            progressWidth = minWidth;
        }
        if (progressWidth > maxWidth){
            progressWidth = maxWidth;
        }
        return progressWidth;
    }

    /**
     * 获取手机高度
     **/
    public int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        return height;
    }

    public int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result. At density 2.0, 81 dp gives 162.5 and so
        // 162 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void ansSelect(OneInteractionAnswerView queAnswerView, int position) {
        // Highlights the tapped view and marks every answer view as selected. aID is read from the
        // tag only when a listener is registered.
        setAnswerViews(queAnswerView.getId());
        if (mListener != null) {
            aID = (int) queAnswerView.getTag();
        }
    }

    @Override
    public void onAnsClick(String answer,int aid,int num) {
        if (mListener != null){
            //QID,AID,NUM
            mListener.onShowPeople(qID,aid,answer,num);
        }
    }

    private void setAnswerViews(int selectedId) {
        for (OneInteractionAnswerView oneInteractionAnswerView : answerViews) {
            oneInteractionAnswerView.isSelect = true;
            if (selectedId == oneInteractionAnswerView.getId()) {
                oneInteractionAnswerView.showSelectLayout(true);
            } else {
                oneInteractionAnswerView.showSelectLayout(false);
            }
        }
    }

    public interface OneInteractionQaListener {
        void onSelect(int questionId, int answerId, int position);
        void onShowPeople(int qid,int aid,String answer,int num);
    }

    //数据封装
    public void setData(OneAnswerInteraction itemByPosition,boolean showSelect) {
        try{
            // A null interaction leaves the view unchanged. Any exception while building is
            // printed and swallowed, so a partly built view can remain.
            if (itemByPosition != null) {
                qID = itemByPosition.id;
                question.setText(itemByPosition.name);
                initData(itemByPosition);
                fillData();
                // Runs before the delayed adds attach the views, so it acts on the answer views
                // directly rather than through the container.
                initAnsState(showSelect);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化答案选择的状态
     * @param showSelect 是否目前是否在选中的状态
     */
    private void initAnsState(boolean showSelect){
        if (showSelect){
            setAnswerViews(id);
        }
    }
}
