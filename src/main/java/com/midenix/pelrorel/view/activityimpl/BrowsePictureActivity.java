/*
 * Shows a full-screen, swipeable gallery of the photos passed in the intent, with a page counter
 * and controls that depend on the entry tag: praising a photo, liking a dynamic, or deleting one
 * of the user's own photos. onCreate reads every extra first. Then initView finds the views and
 * builds the pager, initDrawables prepares the like icons, and initNewDynamicData wires the like
 * and delete controls. That last step needs both deleteIv and the drawables, so this order
 * matters. The pager listener keeps currentPosition and mDeletePosition on the visible page, and
 * the praise, delete and counter code read them; BrowsePicturePresenter does the network work and
 * calls back into setPraiseBtn, setPraiseBtnByPraise and the onDeletePhoto methods.
 */
package com.midenix.pelrorel.view.activityimpl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.net.image.PicassoUtil;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.event.LikeDynamicEvent;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.model.request.PhotoPraiseRequest;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.presenter.BrowsePicturePresenter;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.view.IBrowsePictureView;
import com.midenix.pelrorel.view.custome.MyAmimatorListener;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.midenix.pelrorel.view.custome.ZoomImageViewFressco;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view and as the network callback for the dynamic like request sent in
 * initNewDynamicData.
 */
public class BrowsePictureActivity extends OneBaseActivity implements View.OnClickListener, IBrowsePictureView, NetWorkCallBack {

  public static final String PHOTO_LIST = "photo_list";
  public static final String KEY_POSITION = "position";
  public static final String KEY_BYUSERID = "byuserid";

  public static final String KEY_NOTEID = "noteid";
  public static final String KEY_NICK = "user_nick";
  public static final String KEY_ICON = "user_icon";

  public static final String KEY_DYNAMIC_POSITION = "dynamic_position";
  public static final String KEY_DELETEID = "delete_id";
  public static final String FROM_CONTENT = "content";
  public static final String FROM_KEY = "browsepic";
  /**
   * FROM_TREND and FROM_HOME_DYNAMIC hold the same string. A tag equal to one therefore equals the
   * other: initNewDynamicData takes its home-dynamic branch, while initView and the praise code
   * treat the tag as FROM_TREND.
   */
  public static final String FROM_TREND = "from_dynamic";
  public static final String FROM_HERSPACE = "her_space";

  public static final String FROM_HOME_DYNAMIC = "from_dynamic";
  public static final String FROM_CHAT = "from_chat";
  public static final String FROM_MYSPACE = "my_space";


  public static final String FROM_NEW_V_DYNAMIC_Y = "from_n_v_dynamic_y";
  public static final String FROM_NEW_V_DYNAMIC_Y_SAME_SEX = "from_n_v_dynamic_y_samesex";

  public static final String FROM_NEW_V_DYNAMIC_M = "from_n_v_dynamic_me";


  public static final String NONE = "none";
  /**
   * Dynamic id from the "cid" extra. It keys the liked flag in SharePreferenceUtil and is sent
   * with the like request.
   */
  String cid = "";
  /**
   * List position of the dynamic in the caller, carried in LikeDynamicEvent; -1 when the extra is
   * absent.
   */
  int mDynamicItemPos = -1;
  private TextView mPicNum;
  private ViewPager mPager;
  private TextView mPicPraiseNum;
  /**
   * Page views indexed by pager position, filled by instantiateItem and looked up by destroyItem;
   * sized to the photo count when the pager is built.
   */
  private ImageView[] mImages;

  private ImageView mBtnIcon;
  private RelativeLayout mPicBtn;
  private ArrayList<ImageBean> photos;
  private String byUserId;
  private String noteId;
  private String icon;
  private String nick;
  private String fromTag;
  private String content;
  private BrowsePicturePresenter mPresenter;
  private MyPagerAdapter myPagerAdapter;
  /**
   * Follows currentPosition on every page change and picks which photo onDeletePhotoSuccess
   * removes.
   */
  protected int mDeletePosition;
  private int currentPosition;
  private boolean mHasChange;
  private AnimatorSet starAnim;

  /**
   * Parallel list read one index ahead of photos: page i maps to deleteBeans entry i + 1 for the
   * id to delete.
   */
  public ArrayList<? extends OneGetUserPhotosResponse.PhotosBean> deleteBeans;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_browsepicture);
    photos = getIntent().getParcelableArrayListExtra(PHOTO_LIST);
    fromTag = getIntent().getStringExtra(FROM_KEY);
    content = getIntent().getStringExtra(FROM_CONTENT);
    currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
    mDeletePosition = currentPosition;
    byUserId = getIntent().getStringExtra(KEY_BYUSERID);
    noteId = getIntent().getStringExtra(KEY_NOTEID);
    nick = getIntent().getStringExtra(KEY_NICK);
    icon = getIntent().getStringExtra(KEY_ICON);
    cid = getIntent().getStringExtra("cid");
    topicId = getIntent().getIntExtra("topicId", 0);
    mDynamicItemPos = getIntent().getIntExtra(KEY_DYNAMIC_POSITION, -1);
    // deleteBeans is null when the extra is missing; it is only read inside the delete confirm
    // handler's try block, or after a successful delete.
    deleteBeans = getIntent().getParcelableArrayListExtra(KEY_DELETEID);

    mPresenter = new BrowsePicturePresenter(this);
    initView();
    initDrawables();
    initNewDynamicData();
  }

  void initNewDynamicData() {
    // Hidden by default. Only the FROM_MYSPACE branch below shows it.
    deleteIv.setVisibility(View.GONE);
    if (!StringUtil.isEmpty(fromTag)) {
      if (fromTag.equals(FROM_NEW_V_DYNAMIC_Y)) {// 异性动态列表进入，显示喜欢按钮
        setTvOtherLikeDisplay(tvOtherLike, cid);
        llLikeContainer.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // One-shot guard: once the flag is saved for this cid, later taps do nothing, even
            // after reopening the screen.
            if (!SharePreferenceUtil.getUserDynamicLikedState(cid)) {
              NetworkDataApi.likeDynamicContent(cid, BrowsePictureActivity.this.topicId, 3, BrowsePictureActivity.this);
              // The flag, label and icon change right away without waiting for the response, and
              // the callback methods never revert them.
              SharePreferenceUtil.saveUserDynamicLikedState(cid);
              tvOtherLike.setText(R.string.yixh);
              tvOtherLike.setCompoundDrawables(drawable1,null,null,null);
              // Posts the caller's list position so code holding the list can mark that dynamic as
              // liked.
              EventBus.getDefault().post(new LikeDynamicEvent(mDynamicItemPos));
            }
          }
        });
      }else if(fromTag.equals(FROM_HOME_DYNAMIC)){
        // 首页动态列表进入，不做处理
      }else if (fromTag.equals(FROM_NEW_V_DYNAMIC_Y_SAME_SEX)) {// 同性动态列表进入，隐藏喜欢按钮
        llLikeContainer.setVisibility(View.GONE);
      } else if (fromTag.equals(FROM_MYSPACE)) {// 自己空间进入，显示删除按钮
        deleteIv.setVisibility(View.VISIBLE );
      }else if(fromTag.equals(NONE)){
        deleteIv.setVisibility(View.GONE);
        llLikeContainer.setVisibility(View.GONE);
      }
    }
  }
  TextView tvOtherLike;
  ImageView deleteIv;
  Drawable drawable1,drawable2;
  int topicId;
  View llLikeContainer;
  /**
   * setCompoundDrawables draws a drawable using its own bounds, so each icon gets bounds equal to
   * its minimum size here; without bounds the icon would not appear.
   */
  void initDrawables(){
    drawable1 = getResources().getDrawable(R.drawable.dynamic_icon_liked);
    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
    drawable2 = getResources().getDrawable(R.drawable.dynamic_icon_like);
    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
  }

  /**
   * Chooses between the "liked" label with drawable1 and the "like" label with drawable2 from the
   * stored flag. It needs initDrawables to have run first.
   */
  public void setTvOtherLikeDisplay(TextView followTv,String cid) {
    boolean liked = SharePreferenceUtil.getUserDynamicLikedState(cid);
    if (liked) {
      followTv.setText(R.string.yixh);
      followTv.setCompoundDrawables(drawable1,null,null,null);
    } else {
      followTv.setText(R.string.xih);
      followTv.setCompoundDrawables(drawable2, null, null, null);
    }
  }
  private void initView() {
    tvOtherLike = (TextView) findViewById(R.id.tv_like_dynamic);
    llLikeContainer = findViewById(R.id.ll_like_contanier);
    mPicNum = (TextView) findViewById(R.id.browsepic_picnum);
    mPicBtn = (RelativeLayout) findViewById(R.id.browse_pic_btn);
    mBtnIcon = (ImageView) findViewById(R.id.browse_pic_btn_icon);
    mPager = (ViewPager) findViewById(R.id.viewpager);
    mPicPraiseNum = (TextView) findViewById(R.id.browse_pic_praise_num);
    mPicBtn.setOnClickListener(this);
    mPicBtn.setClickable(true);
    // Counter example: 5 photos opened at position 2 shows "3/5", or "5/3" when the language check
    // for Arabic passes. A single photo hides the counter.
    if (photos != null) {
      if (photos.size() == 1) {
        mPicNum.setVisibility(View.GONE);
      }
      if (Utils.checkLanguage("ar")) {
        mPicNum.setText(photos.size() + "/" + (currentPosition + 1));
      } else {
        mPicNum.setText((currentPosition + 1) + "/" + (photos.size()));
      }
    }

    // The praise button stays only for FROM_TREND or an unlisted tag. When fromTag is empty,
    // neither the button nor the like container is hidden here.
    if (!StringUtil.isEmpty(fromTag)) {
      if (fromTag.equals(FROM_TREND)) {
        // 动态进入，保留按钮
      } else if (fromTag.equals(FROM_MYSPACE)) {
        mBtnIcon.setVisibility(View.GONE);
        mPicBtn.setVisibility(View.GONE);
      } else if (fromTag.equals("space")) {
        mBtnIcon.setVisibility(View.GONE);
        mPicBtn.setVisibility(View.GONE);
      } else if (fromTag.equals(NONE)) {
        mBtnIcon.setVisibility(View.GONE);
        mPicBtn.setVisibility(View.GONE);
      }
      if (!fromTag.equals(FROM_NEW_V_DYNAMIC_Y)){
        llLikeContainer.setVisibility(View.GONE);
      }
    }

    initViewPager();
    // deleteIv is found after the pager is built; initNewDynamicData runs after initView, so it
    // sees the view.
    deleteIv = (ImageView) findViewById(R.id.iv_delete);
  }

  private void initViewPager() {
    // With no photos the method returns early, leaving myPagerAdapter and mImages null and the
    // pager empty.
    if (photos == null || photos.size() == 0) return;
    mImages = new ImageView[photos.size()];
    myPagerAdapter = new MyPagerAdapter();
    mPager.setAdapter(myPagerAdapter);
    mPager.setCurrentItem(currentPosition);
    // Only the first page asks the presenter for its praise state; later pages use each bean's
    // local praised flag in onPageSelected.
    if (!"space".equals(fromTag)) {
      mPresenter.preIsPhotoPraise(photos.get(currentPosition).getPhotoId());
    }
    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int arg0) {
        LogUtil.i(TAG, "onPageScrollStateChanged(int arg0) :: " + arg0);
      }

      @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
        LogUtil.i(TAG, "onPageScrolled(int arg0, float arg1, int arg2) :: " + arg0 + ":" + arg1 + "::" + arg2);
      }

      @Override public void onPageSelected(int postion) {
        // postion 为选中页的索引值
        LogUtil.i(TAG, "onPageSelected(int arg0) :: " + postion);
        currentPosition = postion;
        mDeletePosition = currentPosition;
        if (Utils.checkLanguage("ar")) {
          mPicNum.setText(photos.size() + "/" + (currentPosition + 1));
        } else {
          mPicNum.setText((currentPosition + 1) + "/" + (photos.size()));
        }
        // A photo praised in this session (set when the praise animation ends) disables the
        // button; any other photo re-enables it.
        if (photos.get(currentPosition).isPraiseLocal()) {
          setPraiseBtn(false);
        } else {
          setPraiseBtn(true);
        }
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.browse_pic_btn:
        clickPicBtn();
        break;
    }
  }

  private void clickPicBtn() {
    // Only FROM_TREND sends a praise. The request goes out and the animation starts in the same
    // tap, without waiting for the response.
    if (FROM_TREND.equals(fromTag)) {//点赞
      PhotoPraiseRequest photoPraiseRequest = new PhotoPraiseRequest();
      photoPraiseRequest.setByPraiseUserId(byUserId);
      // The note id from the intent wins; when it is empty, the current photo's own note id is
      // used.
      if (StringUtil.isEmpty(noteId)) {
        photoPraiseRequest.setNotesId(photos.get(currentPosition).getNotesId());
      } else {
        photoPraiseRequest.setNotesId(noteId);
      }
      photoPraiseRequest.setPhotoId(photos.get(currentPosition).getPhotoId());
      photoPraiseRequest.setIsIcon(1);
      mPresenter.prePhotoPraise(photoPraiseRequest, photos.get(currentPosition), nick, icon);
      createPraiseAnim();
      starAnim.start();
    }
  }

  /**
   * While a set is still running, starAnim is non-null and is reused, and another end listener is
   * added to it. After the set ends, the listener clears the field and the next tap builds a new
   * set.
   */
  protected void createPraiseAnim() {
    if (starAnim == null) {
      starAnim = new AnimatorSet();
    }
    // The listener clears starAnim at the end, so the next click builds a fresh set. It then marks
    // the praised photo as praised locally, which disables the button on later visits to that
    // page.
    final int praisedPos = currentPosition;
    starAnim.addListener(new MyAmimatorListener() {
      @Override public void onAnimationEnd(Animator animation) {
        //所有动画结束后移除
        starAnim = null;
        photos.get(praisedPos).setPraiseLocal(true);
        if (currentPosition == praisedPos) {
          setPraiseBtn(false);
        }
      }
    });
    if (mBtnIcon != null) {
      // 缩放效果
      PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
      PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);
      ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(mBtnIcon, pvh1, pvh2);
      scaleAnim.setDuration(500);
      scaleAnim.setRepeatCount(1);
      scaleAnim.setRepeatMode(ValueAnimator.REVERSE);
      starAnim.playTogether(scaleAnim);
    }
  }

  /**
   * For FROM_TREND, enabling also hides the praise count. For FROM_MYSPACE the button is hidden
   * whatever enable is. Other tags leave the views unchanged.
   */
  @Override public void setPraiseBtn(boolean enable) {
    if (FROM_TREND.equals(fromTag)) {
      if (enable) {
        mPicBtn.setClickable(true);
        mPicPraiseNum.setVisibility(View.GONE);
      } else {
        mPicBtn.setClickable(false);
        mPicBtn.setFocusable(true);
      }
    } else if (FROM_MYSPACE.equals(fromTag)) {
      mPicBtn.setClickable(true);
      mBtnIcon.setBackgroundResource(R.drawable.selector_broser_delete);
      mPicBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Unlike setPraiseBtn, this never touches the praise count, and every tag except FROM_TREND gets
   * a clickable button.
   */
  @Override public void setPraiseBtnByPraise(boolean enable) {
    if (FROM_TREND.equals(fromTag)) {
      if (enable) {
        mPicBtn.setClickable(true);
      } else {
        mPicBtn.setClickable(false);
        mPicBtn.setFocusable(true);
      }
    } else {
      mPicBtn.setClickable(true);
    }
  }

  private class MyPagerAdapter extends PagerAdapter {

    /**
     * instantiateItem returns the page view itself, so the key object and the view are compared by
     * identity.
     */
    @Override public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    @Override public int getCount() {
      return photos.size();
    }

    /**
     * The length check skips positions beyond the array's size.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      if (position < mImages.length) {
        container.removeView(mImages[position]);
      }
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      ZoomImageViewFressco imageView = new ZoomImageViewFressco(getApplicationContext());
      // Strings that pass the URL check load through PicassoUtil; anything else is treated as a
      // local URI for the zoom view.
      if (StringUtil.isUrl(photos.get(position).getBigPhotoUrl())) {
        PicassoUtil.loadSourceImg(photos.get(position).getBigPhotoUrl(), imageView);
      } else {
        imageView.setImageURI(Uri.parse(photos.get(position).getBigPhotoUrl()));
      }


      // Tapping a photo closes the whole screen.
      imageView.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          finish();
        }
      });
      container.addView(imageView);
      mImages[position] = imageView;
      // Every page creation replaces this single listener. The handler reads mDeletePosition when
      // confirmed, so it always targets the page showing at that moment.
      deleteIv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          DialogUtils.showTwoBtnDialogFragmentNew("", getString(R.string.quedy), new MyDialogListener() {
            @Override public void onConfirm(DialogFragment dialogFragment) {
            try {
              // If the lookup throws, for example with no deleteBeans or an index past its end,
              // the exception is caught and no delete request is made.
              String id = deleteBeans.get(mDeletePosition+1).get_id();
              mPresenter.deletePhoto(id);
            }catch (Exception e){
            }
            }

            @Override public void onCancel() {

            }
          }, getSupportFragmentManager());

        }
      });
      return imageView;
    }
  }

  @Override public void onDeletePhotoFail() {
    // Closes the progress dialog, as the success path also does.
    DialogUtils.closeProgressFragment();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Marks a change and sets result code 4417 for the caller. It then drops the deleted photo from
   * both lists and rebuilds the pager with a new adapter, so the views are recreated from the
   * shortened list.
   */
  @Override public void onDeletePhotoSuccess() {
    LogUtil.e(TAG, "---onDeletePhotoSuccess-----");
    mHasChange = true;
    setResult(4417);

    // Guards removal; the matching deleteBeans entry is one index ahead, as in the delete handler.
    if (mDeletePosition < photos.size()) {
      ImageBean bean =photos.remove(mDeletePosition);
      deleteBeans.remove(mDeletePosition+1);
      LogUtil.e(TAG, "---onDeletePhotoSuccess-----remove--->" + bean);
    }
    myPagerAdapter = new MyPagerAdapter();
    mPager.setAdapter(myPagerAdapter);
    myPagerAdapter.notifyDataSetChanged();
    DialogUtils.closeProgressFragment();
    // When no photos remain, the screen closes.
    if (myPagerAdapter.getCount() > 0) {
      if (Utils.checkLanguage("ar")) {
        mPicNum.setText(photos.size() + "/" + (mPager.getCurrentItem() + 1));
      } else {
        mPicNum.setText((mPager.getCurrentItem() + 1) + "/" + (photos.size()));
      }
      // Example: 4 photos, deleting index 3 leaves 3. Since 3 < 4, the pager is asked for item 3,
      // and ViewPager clamps that to the last page, index 2.
      if (mDeletePosition == photos.size() + 1) {
        mPager.setCurrentItem(photos.size() - 1, false);
      } else if (mDeletePosition < photos.size() + 1) {
        mPager.setCurrentItem(mDeletePosition, false);
      }
    } else {
      finish();
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }


  @Override protected void onPause() {
    super.onPause();
  }

  /**
   * The NetWorkCallBack methods serve the dynamic like request. All four return false without
   * acting on the result.
   */
  @Override public boolean onFailure(String url, HttpException e) {
    return false;
  }

  @Override public boolean onLoading(String url, long count, long current, boolean isDownloading) {
    return false;
  }

  @Override public boolean onStart(String url) {
    return false;
  }

  @Override public boolean onSuccess(String url, Object o) {
    return false;
  }
}
