/*
 * Builds an emoticon picker panel by inflating a layout that holds a ViewPager and a row of
 * page-indicator dots. It groups the emoticons into pages of 14 and hands them to a pager adapter.
 * Each emoticon is a map holding its drawable id under EMO_ID and its name under EMO_NAME, taken
 * from the emoticon_name string array at the same index. The adapter reports taps and delete
 * presses back to this view, which forwards them to an optional EmoticonListener. Each page change
 * moves the highlighted dot.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.adapter.EmoticonGridViewAdapter;
import com.midenix.pelrorel.adapter.EmoticonViewPagerAdapter;
import com.midenix.pelrorel.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Emoticon extends RelativeLayout implements ViewPager.OnPageChangeListener, EmoticonGridViewAdapter.EmoticonItemListener {

    private static final String TAG = "Emoticon";

    public static final String EMO_ID = "emo_id";

    public static final String EMO_NAME = "emo_name";

    private ViewPager mViewPager;

    private LinearLayout mPointLayout;

    private ArrayList<ImageView> pointList;

    /**
     * One inner list per pager page, each holding up to 14 emoticon maps.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> listGrid;

    private int[] emoticonIds;
    private String[] emoticonNames;

    private EmoticonListener mListener;

    private Context context;

    public Emoticon(Context context) {
        super(context);
        // initView runs before the context field is set, so it works from the parameter.
        initView(context);
        this.context = context;
    }

    public Emoticon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {

        // In a layout editor preview nothing is inflated, so the pager, dot list and page list
        // stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_input_emoticon_layout, this);
        mViewPager = (ViewPager) findViewById(R.id.chat_input_emoticon_vp);
        mPointLayout = (LinearLayout) findViewById(R.id.chat_input_emoticon_point);
        pointList = new ArrayList<ImageView>();
        listGrid = new ArrayList<ArrayList<HashMap<String, Object>>>();
        initData(context);
        addGridView(context);
    }

    private void initData(Context context) {
        emoticonIds = new int[]{
                R.drawable.imo_01,
                R.drawable.imo_02,
                R.drawable.imo_03,
                R.drawable.imo_04,
                R.drawable.imo_05,
                R.drawable.imo_06,
                R.drawable.imo_07,
                R.drawable.imo_08,
                R.drawable.imo_09,
                R.drawable.imo_10,
                R.drawable.imo_11,
                R.drawable.imo_12,
                R.drawable.imo_13,
                R.drawable.imo_14,
        };

        // Names are read by index alongside emoticonIds, so the array needs at least as many
        // entries as there are ids.
        emoticonNames = context.getResources().getStringArray(R.array.emoticon_name);

        for (int i = 0; i < emoticonIds.length; i++) {
            // A new page starts every 14 items, and i / 14 below picks the page. With the 14 ids
            // here, i runs from 0 to 13, i / 14 is always 0, and there is one page. A 15th id
            // would give i = 14 and open page 1.
            if (i % 14 == 0) {
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                listGrid.add(list);
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(EMO_ID, emoticonIds[i]);
            map.put(EMO_NAME, emoticonNames[i]);
            listGrid.get(i / 14).add(map);
        }

        LogUtil.i(TAG, "listGrid size is " + listGrid.size());
    }

    private void addGridView(Context context) {
        EmoticonViewPagerAdapter adapter = new EmoticonViewPagerAdapter(context, listGrid, this);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        for (int i = 0; i < listGrid.size(); i++) {
            // One dot per page, kept in pointList at the same index as its page.
            View vLayout = LayoutInflater.from(context).inflate(R.layout.point_layout, null);
            ImageView pointImage = (ImageView) vLayout.findViewById(R.id.point_layout_image);
            mPointLayout.addView(vLayout);
            pointList.add(pointImage);
        }
        // This runs after the dots exist because setPointEffect indexes pointList. It matches page
        // 0, which setCurrentItem selected above.
        setPointEffect(0);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        setPointEffect(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void setPointEffect(int position) {
        // Resets every dot to the normal drawable, then marks the dot at position; position must
        // be a valid page index.
        for (int i = 0; i < pointList.size(); i++) {
            pointList.get(i).setBackgroundResource(R.drawable.point_nor);
        }
        pointList.get(position).setBackgroundResource(R.drawable.point_foc);
    }

    @Override
    public void onClickEmoticonItem(HashMap<String, Object> map) {
        // Taps are dropped when no listener has been set.
        if (mListener != null)
            mListener.emoticonCallBack(map);
    }

    public interface EmoticonListener {
        /**
         * Receives the tapped emoticon's map, keyed by EMO_ID and EMO_NAME.
         */
        void emoticonCallBack(HashMap<String, Object> emoticon);

        void deleteEmoticon();
    }

    public void setEmoticonListener(EmoticonListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDeleteEmoticon() {
        // Delete presses are also dropped without a listener.
        if (mListener != null)
            mListener.deleteEmoticon();
    }


}
