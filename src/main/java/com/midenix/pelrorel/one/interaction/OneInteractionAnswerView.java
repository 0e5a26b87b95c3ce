/*
 * Shows one answer row of a question: the answer text, a check icon, and a bar with a people count
 * that appears once a choice is made. A tap on the answer row asks the enclosing view to select
 * this answer through OneInteractionListener.ansSelect. A tap on the bar asks it to list the
 * people who chose the answer through onAnsClick. The enclosing view sets the text, tag, count and
 * bar width, and later sets isSelect and calls showSelectLayout.
 */
package com.midenix.pelrorel.one.interaction;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;

/**
 * 自定义view--加载一行答案的view
 */

public class OneInteractionAnswerView extends RelativeLayout implements View.OnClickListener {

    private ImageView icon;
    private TextView answer;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView numOfPeople;
    private TextView look;

    private OneInteractionListener mListener;

    private Context context;

    /**
     * The enclosing view sets this to true on every row once any answer is chosen, and after that
     * taps on the answer row are ignored.
     */
    public boolean isSelect = false;
    /**
     * People count last given to setNumOfPeople, passed back unchanged in both listener callbacks.
     */
    private int num;

    public OneInteractionAnswerView(Context context) {
        super(context);
        init(context);
    }

    public OneInteractionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneInteractionAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mcontext) {
        context = mcontext;
        // The layout is inflated straight into this view, so the ids looked up below are found
        // inside it.
        View view = inflate(mcontext, R.layout.one_interaction_answer_item, this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ans_layout);
        icon = (ImageView) view.findViewById(R.id.icon);
        answer = (TextView) view.findViewById(R.id.answer);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_container);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        numOfPeople = (TextView) findViewById(R.id.num_of_people);
        look = (TextView) findViewById(R.id.look);
        progressLayout.setOnClickListener(this);
        layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ans_layout:
                if (!isSelect) {
                    selectOneAns();
                }
                break;
            case R.id.progress_container:
                listPeople();
                break;
        }
    }

    public void setOneInteractionListener(OneInteractionListener listener){
        this.mListener = listener;
    }

    public interface OneInteractionListener {
        void ansSelect(OneInteractionAnswerView view,int num);

        void onAnsClick(String ans, int id,int num);
    }

    //回调外层自定义view
    private void selectOneAns() {
        if (mListener != null) {
            mListener.ansSelect(this,num);
        }
    }

    //选中之后设置选中状态的icon
    public void setIcon(boolean isSelect) {
        if (isSelect) {
            icon.setBackgroundResource(R.drawable.inter_banner1_check);
        } else {
            icon.setBackgroundResource(R.drawable.inter_banner1_uncheck);
        }
    }

    //是否显示progress
    public void setProgressVisiable(boolean isVisiable) {
        if (isVisiable == true) {
            progressLayout.setVisibility(VISIBLE);
        } else {
            progressLayout.setVisibility(GONE);
        }
    }

    /**
     * Sets the bar layout's width in pixels, as computed by the enclosing view.
     */
    public void setProgressLayoutWidth(int width) {
        Log.i("width", "width === " + width);
        if (progressLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
            params.width = width;
            progressLayout.setLayoutParams(params);
        }
    }

    /**
     * After a choice every row shows its bar; only the chosen row also gets the checked icon and a
     * full bar with recoloured text.
     */
    public void showSelectLayout(boolean isSelect) {
        setIcon(isSelect);
        setProgressVisiable(true);
        if (isSelect) {
            setSelectProgress();
        }
    }

    //设置选中状态的progress
    private void setSelectProgress() {
        // Max and progress are both 10, so the bar is completely filled.
        progressBar.setMax(10);
        progressBar.setProgress(10);
        numOfPeople.setTextColor(Color.parseColor("#c7dbff"));
        look.setTextColor(Color.parseColor("#c7dbff"));
    }

    private void listPeople() {
        if (mListener != null) {
            // The tag holds the answer id set by the enclosing view, so it must be an Integer by
            // the time this bar is tapped.
            mListener.onAnsClick(getAns(), (int) getTag(), num);
        }
    }

    //设置答案文本
    public void setAnswer(String ans) {
        answer.setText(ans);
    }

    public void setNumOfPeople(int count) {
        this.num = count;
        // Shows the count followed by the string resource ren.
        numOfPeople.setText(count + getContext().getString(R.string.ren));
    }

    public String getAns() {
        return answer.getText().toString();
    }
}
