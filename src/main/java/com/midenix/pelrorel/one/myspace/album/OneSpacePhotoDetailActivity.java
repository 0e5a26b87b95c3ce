/*
 * A swipeable full-screen pager over the photo list from the intent, opening at the "position"
 * extra. The title shows the current index and the total. The delete action asks
 * OneSpacePhotoDetailPresenter to delete the current photo on the server. deleteSuccess then
 * removes that photo locally, rebuilds the pages and updates the title, and closes the screen when
 * the list becomes empty. On finish, if the list size differs from the size at open, the updated
 * list is returned with RESULT_OK.
 */
package com.midenix.pelrorel.one.myspace.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.one.util.Utils;

import java.util.ArrayList;

public class OneSpacePhotoDetailActivity extends MvpBaseActivity<OneSpacePhotoDetailPresenter> implements OneSpacePhotoDetailView {

    private ViewPager viewPager;

    private ArrayList<OneGetUserPhotosResponse.PhotosBean> sourceData;

    private MyAdapter mAdapter;

    private int position;
    /**
     * List size at open. finish compares it with the current size to detect deletions.
     */
    private int total;

    private TextView title;

    private boolean secret;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_space_photo_detail_activity);
        initView();
    }

    @Override
    protected OneSpacePhotoDetailPresenter createPresenter() {
        return new OneSpacePhotoDetailPresenter();
    }

    private void initView() {
        sourceData = getIntent().getParcelableArrayListExtra("data");
        secret = getIntent().getBooleanExtra("secret",false);
        total = sourceData == null ? 0 : sourceData.size();
        position = getIntent().getIntExtra("position", 0);
        title = (TextView) findViewById(R.id.title);
        // In "ar" the total comes first: 5 photos opened at index 1 gives prefix + "5/2". Other
        // languages give prefix + "2/5)". The +1 is there because pager indexes start at 0.
        if (Utils.checkLanguage("ar")) {
            if(secret){
                title.setText(getString(R.string.sizk) + total + "/" + (position + 1));
            }else{
                title.setText(getString(R.string.xiangck) + total + "/" + (position + 1));
            }
        } else {
            if(secret){
                title.setText(getString(R.string.sizk)+ (position + 1) + "/" + total + ")");
            }else{
                title.setText(getString(R.string.xiangck)+ (position + 1) + "/" + total + ")");
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter= new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same title format as initView, but using the selected page and the current list
                // size.
                if (Utils.checkLanguage("ar")) {
                    if(secret){
                        title.setText(getString(R.string.sizk) + sourceData.size() + "/" + (position + 1));
                    }else{
                        title.setText(getString(R.string.xiangck) + sourceData.size() + "/" + (position + 1));
                    }
                } else {
                    if(secret){
                        title.setText(getString(R.string.sizk)+ (position + 1) + "/" + sourceData.size() + ")");
                    }else{
                        title.setText(getString(R.string.xiangck)+ (position + 1) + "/" + sourceData.size() + ")");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is attached, so the pager can move to the clicked photo.
        viewPager.setCurrentItem(position);
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void onDelete(View view) {

        // Checks the pager index against the list before reading the photo id.
        if (viewPager.getCurrentItem() < sourceData.size()) {
            mBasePresenter.deletePhoto(sourceData.get(viewPager.getCurrentItem()).get_id());
        }

    }

    @Override
    public void deleteSuccess() {
        int index = viewPager.getCurrentItem();
        sourceData.remove(sourceData.get(index));
        if(sourceData.size()==0){
            onBackPressed();
        }
        // Together with POSITION_NONE in MyAdapter, this rebuilds every page from the shortened
        // list.
        mAdapter.notifyDataSetChanged();
        if (Utils.checkLanguage("ar")) {
            if(secret){
                title.setText(getString(R.string.sizk) + sourceData.size() + "/" + (viewPager.getCurrentItem() + 1));
            }else{
                title.setText(getString(R.string.xiangck) + sourceData.size() + "/" + (viewPager.getCurrentItem() + 1));
            }
        } else {
            if(secret){
                title.setText(getString(R.string.sizk)+ (viewPager.getCurrentItem() + 1) + "/" + sourceData.size() + ")");
            }else{
                title.setText(getString(R.string.xiangck)+ (viewPager.getCurrentItem() + 1) + "/" + sourceData.size() + ")");
            }
        }
    }

    @Override
    public void finish() {
        // Only after at least one deletion does the caller receive the new list under "data".
        if(total!=sourceData.size()){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data",sourceData);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
        }
        super.finish();
    }

    private class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return OneSpacePhotoDetailFragment.getNewInstance(sourceData.get(position));
        }

        @Override
        public int getCount() {
            return sourceData == null ? 0 : sourceData.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every existing fragment as gone, so that notifyDataSetChanged recreates all
            // pages from the current sourceData.
            return POSITION_NONE;
        }
    }
}
