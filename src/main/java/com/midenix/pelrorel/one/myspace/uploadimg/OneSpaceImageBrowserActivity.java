/*
 * Full-screen pager over the shared Constants.mSelectedImage list, opened from the upload grid at
 * a given index. A "current/total" label is kept in step with the selected page. Each page is a
 * fragment that loads one image path.
 */
package com.midenix.pelrorel.one.myspace.uploadimg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;

public class OneSpaceImageBrowserActivity extends AppCompatActivity {

	private TextView num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_space_image_browser_activity);
		initView();
	}

	private void initView() {

		// Defaults to 1 when the extra is missing, so the pager would start on the second image.
		int position = getIntent().getIntExtra("position", 1);
		num = (TextView) findViewById(R.id.num);
		if (Utils.checkLanguage("ar")) {
			// Opened at position 2 with 5 images, this shows "5/3" in Arabic and "3/5" otherwise.
			num.setText(Constants.mSelectedImage.size() + "/" + (position + 1));
		} else {
			num.setText(position + 1 + "/" + Constants.mSelectedImage.size());
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(final int position) {
				if (Utils.checkLanguage("ar")) {
					num.setText(Constants.mSelectedImage.size() + "/" + (position + 1));
				} else {
					num.setText(position + 1 + "/" + Constants.mSelectedImage.size());
				}
			}

			@Override
			public void onPageScrollStateChanged(final int state) {

			}
		});
		// Jumps straight to the tapped image without animating through the earlier pages. The
		// label was already set above for this index.
		viewPager.setCurrentItem(position, false);
	}

	public void onBack(View view) {
		finish();
	}


	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			// Each page reads the shared list by index, so the list must not shrink while the
			// browser is open.
			return OneSpaceImageBrowserFragment.getNewInstance(Constants.mSelectedImage.get(position));
		}

		@Override
		public int getCount() {
			return Constants.mSelectedImage.size();
		}
	}
}
