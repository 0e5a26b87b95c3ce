/*
 * A settings panel that inflates its own layout, shows a horizontal row of two tab titles over
 * switchable layouts, and keeps eight strength seek bars in step with a shared
 * BeautifyConfigModel. Tapping a title goes through BeautyTitleAdapter back to
 * onBeautyTitleSelect, which swaps the visible layout and moves the highlight.
 * attachBeautyBeautyConfig must be called before any bar moves, because the change listener writes
 * straight into that model. Each change then updates the bar's label, recomputes isOpen and, if a
 * listener is registered, passes the same model object on. Bars, labels and config fields are
 * matched to each other by an integer tag from 0 to 7.
 */
package com.midenix.pelrorel.one.media.beauty;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrorel.voice1v1call.video.senseme.BeautifyConfigModel;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

import java.util.ArrayList;

public class BeautySetView extends RelativeLayout implements BeautyTitleSelectListener {

    private static final String TAG = "BeautySetView";
    private Context mContext;

    private LinearLayout mBeautyFilterLayout;
    private LinearLayout mBeautyFaceLayout;
    private LinearLayout mBeautyMakeFaceLayout;

    private BeautyTitleAdapter titleAdapter;

    private SeekBar beautyRedden;
    private SeekBar beautySmooth;
    private SeekBar beautyWhiten;
    private SeekBar beautyEnlargeEye;
    private SeekBar beautyShrinkFace;
    private SeekBar beautyShrinkJaw;
    private SeekBar beautyConstract;
    private SeekBar beautySaturation;

    /**
     * Model that the seek bars edit in place; it must be set through attachBeautyBeautyConfig
     * before any progress change reaches BeautySeekBarListener.
     */
    private BeautifyConfigModel beautyConfig;

    /**
     * Receives the edited model after every progress change; it may be null, and then changes only
     * update this view.
     */
    private BeautySetViewListener mBeautySetViewListener;

    public BeautySetView(Context context) {
        this(context, null);
    }

    public BeautySetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views to this RelativeLayout, which is
        // what lets the findViewById calls that follow find them.
        layoutInflater.inflate(R.layout.beauty_set_view_layout, this);
        initTitle();
        initBeautyView();
    }

    private void initBeautyView() {
        mBeautyFilterLayout = (LinearLayout) this.findViewById(R.id.beauty_filter_layout);
        mBeautyFaceLayout = (LinearLayout) this.findViewById(R.id.beauty_face_layout);
        mBeautyMakeFaceLayout = (LinearLayout) this.findViewById(R.id.beauty_make_face_layout);

        // Starting on index 0 makes the visible layout match the adapter's default highlighted
        // position of 0.
        updateBeautyLayout(0);

        // One listener serves all eight bars and tells them apart by the tag set below. Each tag
        // must stay unique and match the cases in updateBeautyParamsStrength and
        // onProgressChanged.
        BeautySeekBarListener seekBarListener = new BeautySeekBarListener();

        beautyRedden = (SeekBar) this.findViewById(R.id.sb_beauty_redden_strength);
        beautyRedden.setTag(0);
        beautyRedden.setOnSeekBarChangeListener(seekBarListener);

        beautySmooth = (SeekBar) this.findViewById(R.id.sb_beauty_smooth_strength);
        beautySmooth.setTag(1);
        beautySmooth.setOnSeekBarChangeListener(seekBarListener);

        beautyWhiten = (SeekBar) this.findViewById(R.id.sb_beauty_whiten_strength);
        beautyWhiten.setTag(2);
        beautyWhiten.setOnSeekBarChangeListener(seekBarListener);

        beautyEnlargeEye = (SeekBar) this.findViewById(R.id.sb_beauty_enlarge_eye_strength);
        beautyEnlargeEye.setTag(3);
        beautyEnlargeEye.setOnSeekBarChangeListener(seekBarListener);

        beautyShrinkFace = (SeekBar) this.findViewById(R.id.sb_beauty_shrink_face_strength);
        beautyShrinkFace.setTag(4);
        beautyShrinkFace.setOnSeekBarChangeListener(seekBarListener);

        beautyShrinkJaw = (SeekBar) this.findViewById(R.id.sb_beauty_shrink_jaw_strength);
        beautyShrinkJaw.setTag(5);
        beautyShrinkJaw.setOnSeekBarChangeListener(seekBarListener);

        beautyConstract = (SeekBar) this.findViewById(R.id.sb_beauty_constract_strength);
        beautyConstract.setTag(6);
        beautyConstract.setOnSeekBarChangeListener(seekBarListener);

        beautySaturation = (SeekBar) this.findViewById(R.id.sb_beauty_saturation_strength);
        beautySaturation.setTag(7);
        beautySaturation.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Index 0 shows the face layout and index 1 shows the make-face layout. The filter layout
     * stays hidden in both cases, and any other index leaves visibility unchanged. INVISIBLE still
     * reserves the hidden layouts' space.
     */
    private void updateBeautyLayout(int index) {
        switch (index) {
            case 0:
                mBeautyFilterLayout.setVisibility(INVISIBLE);
                mBeautyFaceLayout.setVisibility(VISIBLE);
                mBeautyMakeFaceLayout.setVisibility(INVISIBLE);
                break;
            case 1:
                mBeautyFilterLayout.setVisibility(INVISIBLE);
                mBeautyFaceLayout.setVisibility(INVISIBLE);
                mBeautyMakeFaceLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initTitle() {

        RecyclerView titleRV = (RecyclerView) this.findViewById(R.id.beauty_set_title);
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        titleRV.setLayoutManager(layoutManager);
        // Every item except position 0 gets a top offset of this many pixels, so 0 adds no gap.
        titleRV.addItemDecoration(new SpaceItemDecoration(0));
        titleAdapter = new BeautyTitleAdapter(getTitle());
        titleAdapter.setBeautySelectListener(this);
        titleRV.setAdapter(titleAdapter);
    }

    /**
     * List order fixes the positions: the first title is position 0, which shows the face layout,
     * and the second is position 1, which shows the make-face layout.
     */
    private ArrayList<BeautyTitle> getTitle() {
        ArrayList<BeautyTitle> titles = new ArrayList<BeautyTitle>();
        titles.add(new BeautyTitle(getContext().getString(R.string.meiy)));
        titles.add(new BeautyTitle(getContext().getString(R.string.meix)));
        return titles;
    }

    /**
     * Called by the adapter when a title is tapped. The adapter does not track the selection
     * itself, so setSelectPos and a full rebind are both needed to move the highlight.
     */
    @Override
    public void onBeautyTitleSelect(int position) {
        updateBeautyLayout(position);
        titleAdapter.setSelectPos(position);
        titleAdapter.notifyDataSetChanged();
    }

    public void attachBeautyBeautyConfig(final BeautifyConfigModel config) {
        beautyConfig = config;
        initSeekBar();
    }

    /**
     * Each value is scaled by 100 and truncated: redden 0.555 becomes progress 55. setProgress
     * fires onProgressChanged when the value differs, so this also writes 55/100f = 0.55 back into
     * the model and recomputes isOpen.
     */
    private void initSeekBar() {
        updateBeautyParamsStrength(0, (int) (beautyConfig.redden * 100));
        updateBeautyParamsStrength(1, (int) (beautyConfig.smooth * 100));
        updateBeautyParamsStrength(2, (int) (beautyConfig.whiten * 100));
        updateBeautyParamsStrength(3, (int) (beautyConfig.enlarge_eye * 100));
        updateBeautyParamsStrength(4, (int) (beautyConfig.shrink_face * 100));
        updateBeautyParamsStrength(5, (int) (beautyConfig.shrink_jaw * 100));
        updateBeautyParamsStrength(6, (int) (beautyConfig.constract * 100));
        updateBeautyParamsStrength(7, (int) (beautyConfig.saturation * 100));
    }

    public void setBeautyListener(BeautySetViewListener listener) {
        mBeautySetViewListener = listener;
    }

    /**
     * mask picks the label and bar to update, and values outside 0..7 do nothing. When called from
     * onProgressChanged, the bar already holds this value, so setProgress does not fire the
     * listener again.
     */
    private void updateBeautyParamsStrength(final int mask, final int strength) {
        LogUtil.i(TAG, "strength = " + strength);
        switch (mask) {
            case 0:
                ((TextView) this.findViewById(R.id.tv_beauty_redden_strength)).setText("" + strength);
                beautyRedden.setProgress(strength);
                break;
            case 1:
                ((TextView) this.findViewById(R.id.tv_beauty_smooth_strength)).setText("" + strength);
                beautySmooth.setProgress(strength);
                break;
            case 2:
                ((TextView) this.findViewById(R.id.tv_beauty_whiten_strength)).setText("" + strength);
                beautyWhiten.setProgress(strength);
                break;
            case 3:
                ((TextView) this.findViewById(R.id.tv_beauty_enlarge_eye_strength)).setText("" + strength);
                beautyEnlargeEye.setProgress(strength);
                break;
            case 4:
                ((TextView) this.findViewById(R.id.tv_beauty_shrink_face_strength)).setText("" + strength);
                beautyShrinkFace.setProgress(strength);
                break;
            case 5:
                ((TextView) this.findViewById(R.id.tv_beauty_shrink_jaw_strength)).setText("" + strength);
                beautyShrinkJaw.setProgress(strength);
                break;
            case 6:
                ((TextView) this.findViewById(R.id.tv_beauty_constract_strength)).setText("" + strength);
                beautyConstract.setProgress(strength);
                break;
            case 7:
                ((TextView) this.findViewById(R.id.tv_beauty_saturation_strength)).setText("" + strength);
                beautySaturation.setProgress(strength);
                break;
        }
    }

    /**
     * Shared change handler that copies a bar's progress into the matching config field and then
     * notifies the listener. It runs for programmatic setProgress calls as well as user drags.
     */
    private class BeautySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            // The tag was stored as a boxed Integer, and this cast unboxes it.
            int mask = (int) seekBar.getTag();

            switch (mask) {
                case 0:
                    // Progress maps back to a fraction; for example, 37 becomes 0.37f.
                    beautyConfig.redden = i / 100f;
                    break;
                case 1:
                    beautyConfig.smooth = i / 100f;
                    break;
                case 2:
                    beautyConfig.whiten = i / 100f;
                    break;
                case 3:
                    beautyConfig.enlarge_eye = i / 100f;
                    break;
                case 4:
                    beautyConfig.shrink_face = i / 100f;
                    break;
                case 5:
                    beautyConfig.shrink_jaw = i / 100f;
                    break;
                case 6:
                    beautyConfig.constract = i / 100f;
                    break;
                case 7:
                    beautyConfig.saturation = i / 100f;
                    break;
            }

            updateBeautyParamsStrength(mask, i);

            // isOpen is false only when all eight strengths are exactly zero. Any nonzero value
            // turns it on.
            if (beautyConfig.redden == 0 &&
                    beautyConfig.smooth == 0 &&
                    beautyConfig.whiten == 0 &&
                    beautyConfig.enlarge_eye == 0 &&
                    beautyConfig.shrink_face == 0 &&
                    beautyConfig.shrink_jaw == 0 &&
                    beautyConfig.constract == 0 &&
                    beautyConfig.saturation == 0) {
                beautyConfig.isOpen = false;
            } else {
                beautyConfig.isOpen = true;
            }

            if (mBeautySetViewListener != null) {
                // The same model instance is passed each time, not a copy.
                mBeautySetViewListener.setBeautyConfig(beautyConfig);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public interface BeautySetViewListener {
        void setBeautyConfig(BeautifyConfigModel config);
    }

    /**
     * Adds space pixels above every title except the one at adapter position 0.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                outRect.top = space;
            }
        }
    }
}
