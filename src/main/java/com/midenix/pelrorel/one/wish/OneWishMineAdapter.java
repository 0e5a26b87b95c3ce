/*
 * Drives a RecyclerView of wish tasks, with one row per OneWishTaskList and a load-more footer row
 * once the list holds 20 or more tasks. The owning screen replaces or appends pages through
 * setWishTaskList and addWishTaskList, or merges a single task through addWishList. None of these
 * notify the view, so the caller must call notifyDataSetChanged afterwards. Each MyHolder row
 * shows the task text and its first comment, and puts the remaining comments in a nested
 * OneWishMineItemAdapter inside an expandable section. Every row and nested list shares the
 * mediaPlayUtils field, so starting a voice clip stops the previously started one if it is still
 * playing.
 */
package com.midenix.pelrorel.one.wish;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.myspace.auth.ExpansionHeader;
import com.midenix.pelrorel.one.myspace.auth.ExpansionLayout;
import com.midenix.pelrorel.one.online.VoicePlayView;
import com.midenix.pelrorel.one.recommend.OneLoadMoreHolder;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OneWishMineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity mContext;
	/**
	 * This is the backing list. Indices below its size are task rows, and the index equal to its
	 * size is the footer. addWishTaskList and addWishList change it in place, so it must be a
	 * mutable list.
	 */
	private List<OneWishTaskList> wishTaskList;
	/**
	 * getItemViewType returns these view types and onCreateViewHolder checks them. Any type other
	 * than ITEM_WISH gets the footer holder.
	 */
	public static final int ITEM_MORE = 1;
	public static final int ITEM_WISH = 2;

	/**
	 * Passed to the footer on every bind; it stays false until setLoadComplete is called.
	 */
	private boolean loadComplete;
	/**
	 * Holds the player of the voice clip started most recently in any row or nested list. The
	 * voicePlay callbacks compare against it so they can stop a different clip that is still
	 * playing.
	 */
	private MediaPlayUtils mediaPlayUtils;


	public OneWishMineAdapter(Activity context, List<OneWishTaskList> wishList) {
		mContext = context;
		wishTaskList = wishList;
	}

	public void setWishTaskList(List<OneWishTaskList> wishList) {
		wishTaskList = wishList;
	}

	public void addWishTaskList(List<OneWishTaskList> wishList) {
		wishTaskList.addAll(wishList);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ITEM_WISH) {
			return new MyHolder(UIUtils.inflate(R.layout.one_wish_mine_item_layout, parent));
		} else {
			return OneLoadMoreHolder.getHolder(mContext, parent);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// A position past the last task can only be the footer, which getItemCount adds when there
		// are at least 20 tasks. The casts rely on getItemViewType using the same test.
		if (position < wishTaskList.size()) {
			((MyHolder)holder).bind(position);
		} else {
			OneLoadMoreHolder moreHolder = (OneLoadMoreHolder) holder;
			moreHolder.setLoadComplete(loadComplete);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position < wishTaskList.size()) {
			return ITEM_WISH;
		} else {
			return ITEM_MORE;
		}
	}

	@Override
	public int getItemCount() {
		// a full page leaves room for the load-more footer
		return wishTaskList.size() > 19 ? wishTaskList.size() + 1 : wishTaskList.size();
	}


	public void setLoadComplete(boolean complete) {
		this.loadComplete = complete;
	}

	/**
	 * When a task with the same non-empty wishTaskId already exists, the new task's comments are
	 * inserted at the front of that task's comment list, and only the first match changes.
	 * Otherwise the task is inserted at position 0. If the list is null, a new one is created
	 * holding only this task.
	 */
	public void addWishList(OneWishTaskList taskList) {
		if (wishTaskList != null) {
			boolean result = false;
			for (int i = 0; i < wishTaskList.size(); i ++) {
				OneWishTaskList task = wishTaskList.get(i);
				// Tasks without an id never match, so an incoming task whose id is empty is added
				// as a new row.
				if (!StringUtils.isEmpty(task.wishTaskId)) {
					if (task.wishTaskId.equals(taskList.wishTaskId)) {
						if (task.wishCommentList == null) {
							task.wishCommentList = new ArrayList<>();
						}
						task.wishCommentList.addAll(0, taskList.wishCommentList);
						result = true;
						break;
					}
				}
			}
			if (!result) {
				wishTaskList.add(0, taskList);
			}

		} else {
			wishTaskList = new ArrayList<>();
			wishTaskList.add(0, taskList);
		}

	}

	/**
	 * RecyclerView reuses this holder across positions, so bind resets the media, header and
	 * expansion visibility from each task's own data.
	 */
	public class MyHolder extends RecyclerView.ViewHolder {

		private TextView question;
		private ImageView portrait;
		private TextView nick;
		private VoicePlayView playView;
		private ImageView pic;
		private TextView spot;
		private ImageView down;
		private ExpansionLayout expansionLayout;
		private ExpansionHeader expansionHeader;
		private RecyclerView mRecyclerView;
		private LinearLayout mediaLayout;

		public MyHolder(View itemView) {
			super(itemView);
			question = (TextView) itemView.findViewById(R.id.wish_mine_question);
			portrait = (ImageView) itemView.findViewById(R.id.wish_mine_portrait);
			nick = (TextView) itemView.findViewById(R.id.wish_mine_nick);
			playView = (VoicePlayView) itemView.findViewById(R.id.wish_mine_voice_play);
			pic = (ImageView) itemView.findViewById(R.id.wish_mine_pic);
			spot = (TextView) itemView.findViewById(R.id.wish_mine_spot);
			expansionLayout = (ExpansionLayout) itemView.findViewById(R.id.wish_mine_expansion_layout);
			mRecyclerView = (RecyclerView) itemView.findViewById(R.id.wish_mine_item_recycler);
			mediaLayout = (LinearLayout) itemView.findViewById(R.id.wish_mine_media_layout);
			down = (ImageView) itemView.findViewById(R.id.wish_mine_down);
			expansionHeader = (ExpansionHeader) itemView.findViewById(R.id.wish_mine_header_layout);
		}

		public void bind(int p) {

			final OneWishTaskList taskList = wishTaskList.get(p);
			question.setText(taskList.content);
			// Hidden first so a reused row keeps no media from its previous task; it is shown
			// again only when the task has comments.
			mediaLayout.setVisibility(View.GONE);
			final List<OneWishCommentList> commentList = taskList.wishCommentList;
			if (CollectionUtils.hasData(commentList)) {
				mediaLayout.setVisibility(View.VISIBLE);
				// Only the first comment is shown in the row itself; the others go to the nested
				// list.
				final OneWishCommentList comment = commentList.get(0);
				portrait.setVisibility(View.VISIBLE);
				ImageLoader.loadCircle(portrait, comment.replyUserIcon);
				// isLike 1 picks the praise_nor icon and lets clickSpot send a like. Any other
				// value picks praise_pre, and taps then do nothing.
				if (comment.isLike == 1) {
					Drawable drawable = UIUtils.getDrawable(R.drawable.one_wish_ico_praise_nor);
					// setCompoundDrawables draws nothing without bounds, so the bounds are set to
					// the drawable's intrinsic size.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					spot.setCompoundDrawables(null, drawable, null, null);
				} else {
					Drawable drawable = UIUtils.getDrawable(R.drawable.one_wish_ico_praise_pre);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					spot.setCompoundDrawables(null, drawable, null, null);
				}
				spot.setText(comment.likeCount + "");
				clickSpot(comment);
				// mediaType 2 loads url as an image in pic, and tapping it opens the browse screen
				// with that one image. mediaType 3 hands url and audioTime to the voice view.
				if (comment.mediaType == 2) {
					pic.setVisibility(View.VISIBLE);
					playView.setVisibility(View.GONE);
					ImageLoader.load(pic, comment.url);
					pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<ImageBean> arrayList = new ArrayList<>();
							ImageBean imageBean = new ImageBean();
							imageBean.setBigPhotoUrl(comment.url);
							arrayList.add(imageBean);
                            ToolsUtil.startBrowseActivity(arrayList, "none");
						}
					});
				} else if (comment.mediaType == 3) {
					pic.setVisibility(View.GONE);
					playView.setVisibility(View.VISIBLE);
					playView.setUrl(comment.url);
					playView.setTime(comment.audioTime);
					playView.setPlayListener(new VoicePlayView.OnVoicePlayListener() {
						@Override
						public void voicePlay(MediaPlayUtils utils) {
							// Stops the previous player only if it is a different instance and
							// still playing, then records this one. The time reset applies to this
							// row's playView.
							if (utils != mediaPlayUtils &&
									mediaPlayUtils != null &&
									mediaPlayUtils.isPlaying()) {
								mediaPlayUtils.stopPlay();
								playView.setTime(comment.audioTime);
							}
							mediaPlayUtils = utils;
						}
					});
				}

				// The expandable section appears only when there are further comments. Its open
				// state is kept in the first comment's expend field, so a rebound row reopens the
				// way it was left; bind uses non-animated expand and collapse.
				if (taskList.wishCommentList.size() > 1) {
					expansionLayout.setVisibility(View.VISIBLE);
					expansionHeader.setVisibility(View.VISIBLE);
					if (comment.expend == 0) {
						expansionLayout.collapse(false);
						mRecyclerView.setAdapter(null);
						down.setImageResource(R.drawable.one_wish_arrow_down);
					} else {
						// The adapter is cleared before initOthers so its null check passes and
						// the nested list is rebuilt from this task's comments, not from a reused
						// row's.
						mRecyclerView.setAdapter(null);
						initOthers(taskList);
						expansionLayout.expand(false);
						down.setImageResource(R.drawable.one_wish_arrow_up);
					}
					expansionHeader.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Toggles the section with animation and records the new state on the
							// comment. Collapsing drops the nested adapter, so the next expand
							// builds it again.
							if (expansionLayout.isExpanded()) {
								comment.expend = 0;
								expansionLayout.collapse(true);
								mRecyclerView.setAdapter(null);
								down.setImageResource(R.drawable.one_wish_arrow_down);
							} else {
								initOthers(taskList);
								comment.expend = 1;
								expansionLayout.expand(true);
								down.setImageResource(R.drawable.one_wish_arrow_up);
							}
						}
					});
				} else {
					expansionHeader.setVisibility(View.INVISIBLE);
					expansionLayout.setVisibility(View.GONE);
				}
			} else {
				portrait.setVisibility(View.INVISIBLE);
				expansionHeader.setVisibility(View.INVISIBLE);
				expansionLayout.setVisibility(View.GONE);
			}

		}

		/**
		 * Builds the nested list from every comment after the first, as a subList view of the
		 * task's comment list, and only when no adapter is attached. Its voice callback follows
		 * the same stop-previous rule as the row's own player and resets the first comment's
		 * audioTime on this row's playView.
		 */
		private void initOthers(final OneWishTaskList taskList) {
			if (mRecyclerView.getAdapter() == null) {
				OneWishMineItemAdapter adapter = new OneWishMineItemAdapter(mContext,
						taskList.wishCommentList.subList(1, taskList.wishCommentList.size()));
				adapter.setVoicePlayListener(new OneWishMineItemAdapter.OnVoicePlayListener() {
					@Override
					public void voicePlay(OneWishCommentList list, MediaPlayUtils utils) {
						if (utils != mediaPlayUtils &&
								mediaPlayUtils != null &&
								mediaPlayUtils.isPlaying()) {
							mediaPlayUtils.stopPlay();
							playView.setTime(taskList.wishCommentList.get(0).audioTime);
						}
						mediaPlayUtils = utils;
					}
				});
				mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
				mRecyclerView.setAdapter(adapter);
			}
		}

		/**
		 * Only a comment with isLike 1 sends addLike. On success it shows OneWishLikeDialog when
		 * response.point is above 0, sets isLike to 2, adds one to likeCount and redraws the whole
		 * list so the icon and count update.
		 */
		private void clickSpot(final OneWishCommentList comment) {
			spot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (comment.isLike == 1) {
						NetworkDataApi.getInstance().addLike(comment.wishCommentId, new NetWorkCallBackImpl() {
							@Override
							public boolean onSuccess(String url, Object result) {
								OneWishLikeResponse response = (OneWishLikeResponse) result;
								if (response.point > 0) {
									OneWishLikeDialog.showDialog(1, response.point, mContext.getFragmentManager());
								}
								comment.isLike = 2;
								comment.likeCount = comment.likeCount + 1;
								OneWishMineAdapter.this.notifyDataSetChanged();
								return super.onSuccess(url, result);
							}

							@Override
							public boolean onFailure(String url, HttpException ex) {
								return super.onFailure(url, ex);
							}
						});
					}
				}
			});
		}
	}
}
