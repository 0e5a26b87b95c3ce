/*
 * Shows one user's photo album as a swipeable pager that opens at a chosen photo, with a title
 * counting the current photo against the total. onCreate reads the album list, the start index,
 * the user's icon, nickname, sex and a secret flag from the intent extras, and then initView wires
 * up the views, so those fields must be filled before initView runs. The adapter builds one
 * OneDetailAlbumFragment per photo and hands each one the secret flag and sex through its
 * arguments. For secret albums the greeting button is hidden; otherwise it is bound to the album
 * owner.
 */
package com.midenix.pelrorel.one.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;

import java.util.ArrayList;

public class OneDetailAlbumActivity extends OneBaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ImageView back;

    private int index;

    private TextView numTitle;

    private Button sayHi;

    /**
     * Icon and nickname are only passed through to the greeting button binding.
     */
    private String userIcon;

    private String nickName;
    private int sex;

    /**
     * When true, the title uses the sizx string and the greeting button is hidden; each page
     * fragment also receives this flag.
     */
    private boolean secret;

    private ArrayList<OneGetUserPhotosResponse.PhotosBean> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_detail_album_activity);
        Bundle bundle = getIntent().getExtras();
        photos = bundle.getParcelableArrayList("album");
        index = bundle.getInt("index");
        userIcon = bundle.getString("userIcon");
        nickName = bundle.getString("nickName");
        secret = bundle.getBoolean("secret");
        sex = bundle.getInt("sex");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.detail_album_back);
        // The back icon's touch area is widened by 10dp on every side, so taps near it also count.
        int onePx = UIUtils.dip2px(10);
        UIUtils.expandViewTouchDelegate(back, onePx, onePx, onePx, onePx);
        back.setOnClickListener(this);
        numTitle = (TextView) findViewById(R.id.detail_album_num);

        mViewPager = (ViewPager) findViewById(R.id.detail_album_view_pager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), photos);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // For Arabic the counter is written total first, then position. With 5 photos and
                // position 1 selected, this gives "(5/2)" here and "(2/5)" in the other branch.
                if (Utils.checkLanguage("ar")) {
                    if (secret) {
                        numTitle.setText(getString(R.string.sizx) + "(" + photos.size() + "/" + (position + 1) + ")");
                    } else {
                        numTitle.setText(getString(R.string.xiangcx) + "(" + photos.size() + "/" + (position + 1) + ")");
                    }
                } else {
                    if (secret) {
                        numTitle.setText(getString(R.string.sizx) + "(" + (position + 1) + "/" + photos.size() + ")");
                    } else {
                        numTitle.setText(getString(R.string.xiangcx) + "(" + (position + 1) + "/" + photos.size() + ")");
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The initial title is written below, after this call, so it appears even if no
        // page-selected callback fires for the starting page.
        mViewPager.setCurrentItem(index);
        sayHi = (Button) findViewById(R.id.detail_album_say_hi);
        if (Utils.checkLanguage("ar")) {
            if (secret) {
                sayHi.setVisibility(View.GONE);
                numTitle.setText(getString(R.string.sizx) + "(" + photos.size() + "/" + (index + 1) + ")");
            } else {
                numTitle.setText(getString(R.string.xiangcx) + "(" + photos.size() + "/" + (index + 1) + ")");
                sayHi.setVisibility(View.VISIBLE);
                sayHi.setTag(0);
                // The user id is read from the first photo, so this branch needs a non-empty
                // album. The tag is set to 0 before binding.
                OneDetailUtilsForFang.bindSayHi(this, sayHi, photos.get(0).getUserId(), userIcon, nickName, Constants.sayHiUsers, sex);
            }
        } else {
            if (secret) {
                sayHi.setVisibility(View.GONE);
                numTitle.setText(getString(R.string.sizx) + "(" + (index + 1) + "/" + photos.size() + ")");
            } else {
                numTitle.setText(getString(R.string.xiangcx) + "(" + (index + 1) + "/" + photos.size() + ")");
                sayHi.setVisibility(View.VISIBLE);
                sayHi.setTag(0);
                OneDetailUtilsForFang.bindSayHi(this, sayHi, photos.get(0).getUserId(), userIcon, nickName, Constants.sayHiUsers, sex);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_album_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Produces one page fragment per photo; getCount follows the size of the list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private int count;
        private ArrayList<OneGetUserPhotosResponse.PhotosBean> photos;

        public MyPagerAdapter(FragmentManager fm, ArrayList<OneGetUserPhotosResponse.PhotosBean> photos) {
            super(fm);
            this.photos = photos;
        }

        @Override
        public Fragment getItem(int position) {
            // The factory returns an empty fragment. The bundle built below is what the fragment
            // reads in onViewCreated, so the keys "photo", "secret" and "sex" must match the ones
            // it reads.
            OneDetailAlbumFragment oneAlbumFragment = OneDetailAlbumFragment.createAlbumFragment(photos.get(position), secret);
            Bundle b = new Bundle();
            b.putParcelable("photo", photos.get(position));
            b.putBoolean("secret", secret);
            b.putInt("sex", sex);
            oneAlbumFragment.setArguments(b);
            return oneAlbumFragment;
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    }
}
