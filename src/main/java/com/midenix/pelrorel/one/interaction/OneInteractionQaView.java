/*
 * Builds one question with its answer rows, sizes each row's bar from its people count, and
 * reports choices to an OneInteractionQaListener. setData drives it: it stores the question id and
 * text, computes the bar scale, creates one OneInteractionAnswerView per answer, and adds those
 * rows to the container after a short delay. If the question was already answered, it then shows
 * the chosen state. Rows report taps back through the OneInteractionListener methods here, which
 * mark every row as selected and forward the question id, answer id, text and count.
 */
package com.midenix.pelrorel.one.interaction;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;

import java.util.ArrayList;

/**
 * 自定义view--加载单个问答
 */

public final class OneInteractionQaView extends LinearLayout
        implements OneInteractionAnswerView.OneInteractionListener {

    private TextView question;
    private LinearLayout container;

    private OneInteractionQaListener mListener;
    private ArrayList<OneInteractionAnswerView> answerViews;
    /**
     * maxCount only grows, because calculatePerWidth never resets it. It sets the bar scale.
     */
    private int maxCount = 0;
    private int perNumforWidth;
    /**
     * Bar widths are in dp and are converted with dip2px before use.
     */
    private int maxWidth = 145;
    private int minWidth = 81;
    private Context context;

    /**
     * View id of the answer marked isCheck; rows get ids from 1 up, so the default 0 matches no
     * row.
     */
    private int id;
    private int aID;
    private int qID;

    public interface OneInteractionQaListener {
        /**
         * 选择了某一个选项
         * @param qid
         * @param aid
         * @param ans ans
         * @param amount   amount
         */
        void onSelect(int qid, int aid, String ans, int amount);

        void onShowPeople(int qid, int aid, String ans, int amount);
    }

    public void setListener(OneInteractionQaListener listener) {
        this.mListener = listener;
    }

    public OneInteractionQaView(Context context) {
        super(context);
        init(context);
    }

    public OneInteractionQaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneInteractionQaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mcontext) {
        context = mcontext;
        inflate(mcontext, R.layout.one_interaction_qa_view, this);
        question = (TextView) findViewById(R.id.question);
        container = (LinearLayout) findViewById(R.id.container);
        answerViews = new ArrayList<OneInteractionAnswerView>();
    }

    public void fillData() {
        fillOneAns();
    }

    //添加答案总布局
    private void fillOneAns() {
        for (final OneInteractionAnswerView view : answerViews) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each row is added 200 ms later through the container's message queue, not at
                    // once.
                    container.addView(view);
                }
            }, 200);
        }
    }

    //初始化答案
    private void initData(OneInteraction interaction) {
        // The scale must be computed before the rows are built, because each row's width is read
        // from it.
        calculatePerWidth(interaction.answerList);
        initAnswerView(interaction.answerList);
    }

    //加载单个答案的自定义view
    private void initAnswerView(ArrayList<OneAnswer> answers) {
        for (int i = 0; i < answers.size(); i++) {
            OneInteractionAnswerView answerView = new OneInteractionAnswerView(context);
            answerView.setOneInteractionListener(this);
            // Ids run from 1 to n in answer order; setAnswerViews finds the chosen row by
            // comparing them.
            answerView.setId(i + 1);
            answerView.setAnswer(answers.get(i).name);
            answerView.setTag(answers.get(i).id);
            answerView.setNumOfPeople(answers.get(i).answerCount);
            answerView.setProgressLayoutWidth(dip2px(getProgressWidth(answers.get(i).answerCount)));
            if (answers.get(i).isCheck) {
                // If several answers carry isCheck, the last one wins.
                id = answerView.getId();
            }
            answerViews.add(answerView);
        }
    }

    //计算每个单位的宽度
    private void calculatePerWidth(ArrayList<OneAnswer> answers) {
        for (OneAnswer answer : answers) {
            if (answer.answerCount > maxCount) {
                maxCount = answer.answerCount;
            }
        }
        // 没有人回答时按最小宽度显示
        perNumforWidth = maxCount == 0 ? 0 : maxWidth / maxCount;
    }

    private int getProgressWidth(int num) {
        Log.i("width", "perNumforWidth = " + perNumforWidth + " :: num ==" + num);
        // Example with a top answer of 10 people: 3 people gives 43, raised to 81, and 10 people gives 145.
        // When maxCount is 0, every bar is 81.
        int width = maxCount == 0 ? 0 : maxWidth * num / maxCount;
        if (width < minWidth) {
            return minWidth;
        }

        if (width > maxWidth) {
            return maxWidth;
        }
        return width;
    }

    //获取屏幕高度
    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int dip2px(int dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 81 dp gives 121.5 + 0.5, which becomes 122
        // px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void ansSelect(OneInteractionAnswerView view,int num) {
        // This runs before the listener check, so rows switch to the chosen layout even when no
        // listener is set.
        setAnswerViews(view.getId());
        if (mListener != null) {
            aID = (int) view.getTag();
            // aID is updated only when a listener exists; the count passed on is the one the row
            // was given through setNumOfPeople.
            mListener.onSelect(qID, aID, view.getAns(),num);
        }
    }

    @Override
    public void onAnsClick(String ans, int id,int num) {
        if (mListener != null) {
            mListener.onShowPeople(qID, id, ans,num);
        }
    }


    //设置答案视图的显示与隐藏
    private void setAnswerViews(int anid) {
        for (OneInteractionAnswerView view : answerViews) {
            // Every row, chosen or not, is locked against further answer taps and shows its bar.
            view.isSelect = true;
            if (anid == view.getId()) {
                view.showSelectLayout(true);
            } else {
                view.showSelectLayout(false);
            }
        }
    }

    public void setData(OneInteraction data, boolean isAns) {
        if (data != null) {
            // Any exception in these steps is printed and the remaining steps are skipped.
            try {
                qID = data.id;
                question.setText(data.name);
                initData(data);
                fillData();
                initAnsState(isAns);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initAnsState(boolean isAns) {
        if (isAns) {
            // If no row was marked isCheck, id stays 0, so every row shows its bar unchecked.
            setAnswerViews(id);
        }
    }
}
