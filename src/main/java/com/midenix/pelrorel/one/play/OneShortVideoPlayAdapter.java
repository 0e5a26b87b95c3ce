/*
 * Adapter for the two-column short video grid: one card per item with the first frame and
 * nickname, plus a load-more footer after the items once there are more than 19. Tapping a card
 * opens OneShortVideoPlayerActivity with the video, author and tag data as intent extras. The
 * owning fragment swaps the list with setOthers and sets the footer state with setLoadComplete,
 * then notifies the adapter itself.
 */
package com.midenix.pelrorel.one.play;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.recommend.OneLoadMoreHolder;
import com.midenix.pelrorel.one.svideo.player.OneShortVideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class OneShortVideoPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held by reference from the fragment, so changes show only after a notify call.
   */
  private List<OneOther> others;
  private Context mContext;
  /**
   * Passed to the footer holder on each bind.
   */
  private boolean loadComplete;
  private MediaPlayUtils mediaPlayUtils;
  private RequestOptions options;

  public void setOthers(List<OneOther> others) {
    this.others = others;
  }

  public OneShortVideoPlayAdapter(Context context, List<OneOther> list) {
    mContext = context;
    others = list;
    options = RequestOptions.bitmapTransform(new RoundedCorners(UIUtils.dip2px(6)));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 1 is a video card and 2 the footer; getItemViewType returns no other value, so the null
    // return is not reached.
    if (viewType == 1) {
      View root = LayoutInflater.from(mContext)
          .inflate(R.layout.one_short_video_play_layout, parent, false);
      return new VideoHolder(root);
    } else if (viewType == 2) {
      return OneLoadMoreHolder.getHolder(mContext, parent);
    }
    return null;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == 1) {
      VideoHolder videoHolder = (VideoHolder) holder;
      videoHolder.bind(others.get(position));
    } else if (getItemViewType(position) == 2) {
      ((OneLoadMoreHolder) holder).setLoadComplete(loadComplete);
    }
  }

  public void setLoadComplete(boolean complete) {
    loadComplete = complete;
  }

  @Override public int getItemViewType(int position) {
    // The footer sits just past the last item, only with more than 19 items, e.g. 25 items give
    // cards at 0-24 and the footer at 25; 19 items give no footer.
    if (others.size() > 19 && position == others.size()) {
      return 2;
    } else {
      return 1;
    }
  }

  @Override public int getItemCount() {
    // Must agree with getItemViewType: one extra row only when the footer exists.
    return others.size() > 19 ? others.size() + 1 : others.size();
  }

  private class VideoHolder extends RecyclerView.ViewHolder {
    public ImageView mVideoImage;
    public TextView nickName;

    public VideoHolder(View itemView) {
      super(itemView);
      mVideoImage = itemView.findViewById(R.id.play_image);
      nickName = itemView.findViewById(R.id.play_item_nickname);
    }

    public void bind(final OneOther other) {
      // Loads the first frame image with the default portrait drawable for both fallback
      // arguments.
      ImageLoader.load(mVideoImage, other.audio.originalFirstFramePath,
          R.drawable.one_portrait_default_big, R.drawable.one_portrait_default_big);
      mVideoImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(mContext, OneShortVideoPlayerActivity.class);
          intent.putExtra("short_video_path", other.audio.path);
          intent.putExtra("short_frame_path", other.audio.originalFirstFramePath);
          intent.putExtra("short_video_width", other.audio.width);
          intent.putExtra("short_video_height", other.audio.height);
          intent.putExtra("state", other.status);
          intent.putExtra("icon", other.userIcon);
          intent.putExtra("nick", other.nickName);
          intent.putExtra("content", other.text);
          intent.putExtra("score", other.score);
          intent.putExtra("userId", other.userId);
          // labelList must be an ArrayList of Parcelable items at runtime, or this cast or the
          // extra fails.
          intent.putParcelableArrayListExtra("tag", (ArrayList) other.labelList);
          mContext.startActivity(intent);
        }
      });
      nickName.setText(other.nickName);
    }
  }
}
