/*
 * Drives a recording row. setTvTimer moves a progress bar forward one step per timer tick. When
 * setData receives a DynamicTopic, it sets up a topic tag that toggles a cancel button and slides
 * with bounce animations. The topic setup runs before the base setData. The cancel handler changes
 * the shared mDynamicTopic in place by clearing its name.
 */
package com.midenix.pelrorel.view.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemDynamicRecordBinding;
import com.midenix.pelrorel.model.bean.DynamicTopic;

public class DynamicRecordHolder extends BaseHolder<Object> {
    ItemDynamicRecordBinding binding;
    AnimationDrawable recordWaveDrawable;
    /**
     * Counts the timer ticks since the last 00:00, and its value is used directly as the progress
     * value.
     */
    int progressStatus = 0;
    DynamicTopic mDynamicTopic;

    @Override
    protected View initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(UIUtils.getContext()), R.layout.item_dynamic_record, null, false);
        return binding.getRoot();
    }

    public void setTvTimer(String time) {
        binding.tvVoiceTime.setText(time);
        // 00:00 marks a fresh start and puts both the counter and the bar back to 0. Any other
        // time sets the bar to the count and then increments it, so the ticks 00:01 and 00:02 show
        // progress 0 and 1.
        if ("00:00".equals(time)) {
            progressStatus = 0;
            binding.pbTop.setProgress(progressStatus);
        } else {
            binding.pbTop.setProgress(progressStatus++);
        }
    }

    private void initDynamicTopicGuide(){
        // An empty or null topic name hides the whole container, but the text below is still set.
        // A null name becomes #null#.
        if (TextUtils.isEmpty(mDynamicTopic.getTopicName())){
            binding.dynamicTopicContainer.setVisibility(View.GONE);
        }else{
            binding.dynamicTopicContainer.setVisibility(View.VISIBLE);
        }

        binding.tvDynamicTopicGuide.setText("#"+mDynamicTopic.getTopicName()+"#");
        binding.tvDynamicTopicGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag stays null until the cancel button stores true. A tag of false would
                // make taps do nothing.
                if (v.getTag()!=null){
                    Boolean move = (Boolean) v.getTag();
                    if (!move){
                        return;
                    }
                }

                // With cancel GONE, the tag turns highlighted and slides up; otherwise cancel is
                // hidden and the tag slides back. Cancel sets INVISIBLE rather than GONE, so the
                // tap after a cancel takes the else branch.
                if (binding.tvDynamicTopicCancel.getVisibility() == View.GONE){
                    binding.tvDynamicTopicCancel.setVisibility(View.VISIBLE);
                    binding.tvDynamicTopicGuide.setBackgroundResource(R.drawable.round_bg_c14_10);
                    binding.tvDynamicTopicGuide.setTextColor(Color.parseColor("#ffffff"));
                    startPublishGuideAnim();
                }else{
                    binding.tvDynamicTopicCancel.setVisibility(View.GONE);
                    startPublishGuideAnimGone();
                }
            }
        });

        binding.tvDynamicTopicCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the container and empties the shared topic name, so the DynamicTopic
                // passed to setData no longer carries it.
                binding.tvDynamicTopicCancel.setVisibility(View.INVISIBLE);
                binding.dynamicTopicContainer.setVisibility(View.GONE);
                mDynamicTopic.setTopicName("");
                binding.tvDynamicTopicGuide.setTag(true);
                startBackPublishGuideAnim();
            }
        });
    }

    private void startPublishGuideAnim() {
        // Moves the tag 110 pixels above its layout position over 500 ms, with a bounce at the
        // end.
        ObjectAnimator translationTopicGuideTextView = ObjectAnimator.ofFloat(binding.tvDynamicTopicGuide, "translationY", new float[]{-110});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(translationTopicGuideTextView);
        animatorSet.start();
    }

    private void startPublishGuideAnimGone() {
        // Returns translationY to 0, the tag's layout position.
        ObjectAnimator translationTopicGuideTextView = ObjectAnimator.ofFloat(binding.tvDynamicTopicGuide, "translationY", new float[]{0});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(translationTopicGuideTextView);
        animatorSet.start();
    }

    private void startBackPublishGuideAnim() {
        // Animates the tag to 1 pixel below its layout position, not exactly back to 0.
        ObjectAnimator translationGreetingGuideBtnOrange = ObjectAnimator.ofFloat(binding.tvDynamicTopicGuide, "translationY", new float[]{1});
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(500);
        animatorSet1.setInterpolator(new BounceInterpolator());
        animatorSet1.playTogether(translationGreetingGuideBtnOrange);
        animatorSet1.start();
    }

    @Override
    public void refreshView() {
    }

    public void startRecordWave() {
    }

    public void onRecordReset() {

    }

    public void onRecordComplete() {
        // Resets only the bar. progressStatus keeps its count until setTvTimer next receives
        // 00:00.
        binding.pbTop.setProgress(0);
    }

    @Override
    public void setData(Object data) {
        // Data of any other type skips the topic setup and goes straight to the base holder.
        if (data instanceof DynamicTopic) {
            mDynamicTopic = (DynamicTopic) data;
            initDynamicTopicGuide();
        }
        super.setData(data);
    }

    public void setTopicNameDisable() {
        binding.tvDynamicTopicGuide.setVisibility(View.GONE);
    }
}
