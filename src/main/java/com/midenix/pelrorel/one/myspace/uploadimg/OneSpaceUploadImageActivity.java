/*
 * Composes a photo post. It combines a caption capped at 40 characters with a three-column grid
 * over the shared Constants.mSelectedImage list. The grid holds up to four tiles, with an add tile
 * that opens the picker. Tapping a photo opens the full-screen browser, and its delete button
 * removes the image. Publishing shows a progress dialog and passes the caption, the secret flag
 * and the list to the presenter. On success it clears the list, posts refresh event 2 and closes.
 * The list is shared with the picker and browser screens, so the grid and title are refreshed
 * whenever this screen comes back to the front.
 */
package com.midenix.pelrorel.one.myspace.uploadimg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.myspace.Event.OneRefreshSpaceDataEvent;
import com.midenix.pelrorel.one.myspace.album.OneMySpacePhotoActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.one.util.view.OneTitleView;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.KeyBoardUtil;

import org.greenrobot.eventbus.EventBus;

public class OneSpaceUploadImageActivity extends MvpBaseActivity<OneSpaceUploadImagePresenter> implements
	OneSpaceUploadImageView, View.OnClickListener{

	public static final String KEY_POSITION = "position";
	private OneTitleView title;
	private EditText editText;
	private final int INPUT_LIMIT = 40;
	private MyAdapter myAdapter;

	private TextView textNum;

	/**
	 * Chosen from the launching intent. It picks both the title wording and the upload type code
	 * the presenter sends.
	 */
	private boolean secret;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_space_upload_image_activity);
		secret = getIntent().getBooleanExtra("KEY_SELECTPIC_SECRET", false);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the grid from the shared list, which the picker may have changed while another
		// screen was on top.
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected OneSpaceUploadImagePresenter createPresenter() {
		return new OneSpaceUploadImagePresenter();
	}

	private void initView() {
		title = (OneTitleView) findViewById(R.id.title);
		editText = (EditText) findViewById(R.id.edittext);
		textNum = (TextView) findViewById(R.id.text_num);
		findViewById(R.id.send).setOnClickListener(this);
		initEdit();
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(3)));
		myAdapter = new MyAdapter();
		recyclerView.setAdapter(myAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshed in onStart for the same reason, so the image count in the title matches the
		// list after returning from the picker.
		if (secret) {
			title.setTitle(
				getString(R.string.fabs) + Constants.mSelectedImage.size() + getString(R.string.zhangk));
		} else {
			title.setTitle(
				getString(R.string.fabxc) + Constants.mSelectedImage.size() + getString(R.string.zhangk));
		}
	}

	private void initEdit() {

		if (Utils.checkLanguage("ar")) {
			// Starts the counter at 0 out of the hardcoded "40", which matches INPUT_LIMIT, with
			// the same Arabic limit-first order used elsewhere.
			textNum.setText("40" + "/" + editText.getText().toString().trim().length());
		} else {
			textNum.setText(editText.getText().toString().trim().length() + "/" + "40");
		}
		editText.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int
				lengthAfter) {

				// Same cap as the signature editor. Text over 40 characters is cut to the first
				// 40, and the setText call re-enters this listener, which then updates the
				// counter.
				if (text.length() > INPUT_LIMIT) {
					UIUtils.showToast(getString(R.string.chaogs));
					editText.setText(text.subSequence(0,INPUT_LIMIT));
					editText.setSelection(INPUT_LIMIT);
				} else {
					if (Utils.checkLanguage("ar")) {
						textNum.setText(INPUT_LIMIT + "/" + text.length());
					} else {
						textNum.setText(text.length() + "/" + INPUT_LIMIT);
					}
				}
			}

			@Override
			public void afterTextChanged(final Editable s) {

			}
		});
	}

	public void onSave(View view) {
		String trim = editText.getText().toString().trim();
		// Publishing needs at least one image. A caption on its own only shows a toast.
		if (Constants.mSelectedImage.size() > 0) {
			DialogUtils.showProgressFragment(null, getSupportFragmentManager());
			mBasePresenter.publishPhoto(trim, secret, Constants.mSelectedImage);
		} else {
			UIUtils.showToast(getString(R.string.qingxzt));
		}
	}

	@Override
	public void uplaodPhotoSuccess() {
		DialogUtils.closeProgressFragment();
		// Empties the shared list before posting the refresh event, so the next visit starts with
		// no images.
		Constants.mSelectedImage.clear();
		EventBus.getDefault().post(new OneRefreshSpaceDataEvent(2));
		this.finish();
	}

	@Override
	public void uploadPhotoFail() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToast(getString(R.string.fabxcs));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KeyBoardUtil.closeKeybord(editText, this);
		// Also clears it when the screen closes without publishing, so nothing carries over to the
		// next visit; a screen recreated after rotation keeps it.
		if (isFinishing()) {
			Constants.mSelectedImage.clear();
		}
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.send) {
			onSave(null);
		}
	}

	private class MyAdapter extends RecyclerView.Adapter{
		private static final int TYPE_NORMAL = 1;
		private static final int TYPE_ADD = 2;

		@Override
		public int getItemViewType(final int position) {

			// The slot just past the last image is the add tile. With 4 images getItemCount is 4,
			// so index 4 is never shown and no add tile appears.
			if (position == Constants.mSelectedImage.size()) {
				return TYPE_ADD;
			} else {
				return TYPE_NORMAL;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			if (viewType == TYPE_NORMAL) {
				return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.one_space_upload_image_item, parent, false));
			} else if (viewType == TYPE_ADD) {
				return new MyAddHolder(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.one_space_upload_image_add_photo, parent, false));
			}
			return null;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof MyHolder) {
				// Guards against binding an image index the shared list no longer has.
				if (position < Constants.mSelectedImage.size()) {

					ImageLoader.load(((MyHolder)holder).imageView, Constants.mSelectedImage.get(position), R
						.drawable.one_space_photo_default_bg);
				}
			}
		}

		@Override
		public int getItemCount() {
			// With fewer than 4 images the grid shows every image plus the add tile, for example 2
			// images give 3 tiles. With 4 images it shows exactly 4 tiles.
			return Constants.mSelectedImage.size() < 4 ? Constants.mSelectedImage.size() + 1 :4;
		}


		private void deleteByPosition(int position) {
			Constants.mSelectedImage.remove(position);
			// Rebuilds the title with the new count, because onStart only refreshes it when the
			// screen comes back to the front.
			title.setTitle(
				getString(secret ? R.string.fabs : R.string.fabxc) + Constants.mSelectedImage.size()
					+ getString(R.string.zhangk));
			notifyDataSetChanged();
		}
	}


	private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		ImageView imageView;
		ImageView delete;

		public MyHolder(final View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			delete = (ImageView) itemView.findViewById(R.id.delete);
			imageView.setOnClickListener(this);
			delete.setOnClickListener(this);
		}

		@Override
		public void onClick(final View v) {
			if (v.getId() == R.id.delete) {
				// Uses the holder's current adapter position, so it deletes the right image even
				// after earlier removals shifted the tiles.
				myAdapter.deleteByPosition(getAdapterPosition());
			} else if (v.getId() == R.id.image) {
				Intent intent = new Intent(OneSpaceUploadImageActivity.this, OneSpaceImageBrowserActivity.class);
				// Sends the grid index, which the browser uses both as its first page and for its
				// counter label.
				intent.putExtra(KEY_POSITION, getAdapterPosition());
				OneSpaceUploadImageActivity.this.startActivity(intent);
			}
		}
	}


	private class MyAddHolder extends RecyclerView.ViewHolder {

		public MyAddHolder(final View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View v) {
					// start select pic
					IntentUtils.toSelectPic(OneSpaceUploadImageActivity.this, 4, OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT, 0);
				}
			});
		}
	}
}
