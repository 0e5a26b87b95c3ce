/*
 * Builds a chat input bar: it inflates a layout into itself, finds the text field, voice record
 * button, emoticon and "add" panels, media icons, gift icons and intercept panel, and sends every
 * user action to a host-supplied ChatInputBoxListener. Typing is tracked by a text watcher that
 * keeps msgContent and the send button's enabled state in step. The emoticon and add panels are
 * opened and closed only through emoticonToggle and sendAdd, whose flags mirror their visibility.
 * Recording swaps the input layout for a record-time strip through height animations that chain
 * into each other. The host should call setContext and setListener before the voice switch, gift
 * and dialog paths are used, because those read the activity and listener fields.
 */
package com.midenix.pelrorel.view.custome;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.util.KeyBoardUtil;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SmileyParser;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.holder.SayHiHolder;

import java.io.File;
import java.util.HashMap;

/**
 * Implements the click, emoticon and add-view callbacks, so taps on child views arrive in onClick
 * and emoticon picks arrive in emoticonCallBack or deleteEmoticon.
 */
public class ChatInputBox extends RelativeLayout implements View.OnClickListener,Emoticon.EmoticonListener,
        SendAddView.SendAddViewListener {
    protected static final String TAG = "ChatInputBox";
    /**
     * Minimum gap in milliseconds between two accepted taps on the video layout.
     */
    public final static int TIME_INTERVAL = 1000;
	private RelativeLayout mRoot;
	private RelativeLayout mInputSelectArea;
	private EditText mInputBoxEt;
	private ChatRecordButton mRecordPressBotton;
	private View mCardLayout;
	private LinearLayout mPicLayout;

	private LinearLayout mVideoLayout;

	private ImageView mPicIcon;
	private ImageView mVideoIcon;
	private ImageView mEmoIconBoy;
	private ImageView mGift;
	private ImageView mGiftBoy;
	private TextView mSendBtn;
	
	private Emoticon mEmoticon;
	private SendAddView mSendAddViewLayout;
	private ImageView mCameraIcon;
	/**
	 * Time of the last accepted video tap. Starting at 0 lets the first tap pass, because
	 * currentTimeMillis minus 0 is always at least 1000.
	 */
	private long mLastClickTime = 0;
	private ChatInputBoxListener mListener;
	public OnChatInputBoxInteractionListener mOnChatInputBoxInteractionListener;
	private ChatInputBoxRecordListener mRecordListener;
	
	/**
	 * Trimmed text kept by the text watcher and set to null by sendMsg. emoticonCallBack reads it
	 * to decide on a leading space, and setEtTextFocus reads it to choose between moving the
	 * cursor and requesting focus.
	 */
	private String msgContent = null;
	private RelativeLayout          mInputLayout;
    private RelativeLayout          mRecordTimeLayout;
    private TextView                mRecordTime;
    private ProgressBar             mRecordBar;
    
	/**
	 * addToggle and emoToggle mirror whether the add panel and the emoticon panel are visible.
	 * Both are changed only inside sendAdd and emoticonToggle, so the flags and the views stay in
	 * step.
	 */
	private boolean                 addToggle       = false;
    private boolean                 emoToggle   = false;
    /**
     * Height recorded by inputLayoutClose before it collapses the input layout, then used by
     * inputLayoutOpen as the target. It stays 0 until the first collapse.
     */
    private int						inputLayoutHeight = 0;
    private boolean notNeedSoundSwitch = false;
    /**
     * Hosting activity given by setContext. The permission check, SayHiHolder and the gift dialog
     * all need it, and it is null until setContext runs.
     */
    private OneBaseActivity context;
    private View chatMediaSelectView;
    public RelativeLayout rlInputRightContainer;
    private ImageView imgPlusInput;
    private ImageView conversation;
    private LinearLayout converLayout;
    private FrameLayout inteceptBtn;
    private boolean disableGiftBotton;
    private SayHiHolder sayHiHolder;
    private Context mcontext;
    private int source;
    private String from;
    boolean giftForbidden;
    private TextView mInterceptBtnText;
    private View mInterceptPanel;

	public ChatInputBox(Context context) {
		super(context);
		// initView runs before mcontext is assigned, so setup code must not read mcontext. The
		// listeners read it only later, when events fire.
		initView(context);
		mcontext = context;
	}

	public ChatInputBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		mcontext = context;
	}

	public ChatInputBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		mcontext = context;
	}
	
	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the parent attaches the layout's children, so the
		// findViewById calls below resolve against them.
		layoutInflater.inflate(R.layout.chat_input_box, this);
		findView(context);
	}
	
	/**
	 * The order matters: initEvents attaches listeners to the views found above it, and the
	 * switcher tag must be set before isSwitchText can run, because unboxing a missing tag would
	 * throw.
	 */
	private void findView(Context context) {
		mInputBoxEt = (EditText) findViewById(R.id.chat_input_et);
		mRecordPressBotton = (ChatRecordButton) findViewById(R.id.record_press_botton);
		mActionSwtcher = (ImageView) findViewById(R.id.action_switcher);
		mEmoticon = (Emoticon) findViewById(R.id.chat_input_emoticon);
		mSendAddViewLayout = (SendAddView) findViewById(R.id.chat_input_add);
		mRoot = (RelativeLayout) findViewById(R.id.input_box_root);
		mInputSelectArea = (RelativeLayout) findViewById(R.id.chat_input_select_area);

		mVideoIcon = (ImageView) findViewById(R.id.chat_input_pic_icon);
		mGift=(ImageView) findViewById(R.id.chat_input_gift);
		mGiftBoy=(ImageView) findViewById(R.id.chat_input_gift_boy);
		mCardLayout = findViewById(R.id.chat_input_card_layout);
		mPicLayout = (LinearLayout) findViewById(R.id.chat_input_pic_layout);
		mPicLayout.setOnClickListener(this);

		converLayout = (LinearLayout)findViewById(R.id.chat_input_conversation_layout);

		converLayout.setOnClickListener(this);
		conversation = (ImageView)findViewById(R.id.chat_input_conversation);

		conversation.setOnClickListener(this);
        mPicIcon = (ImageView) findViewById(R.id.chat_input_pic_icon);
		mVideoLayout =(LinearLayout) findViewById(R.id.chat_input_video_layout);
		mCameraIcon=(ImageView) findViewById(R.id.chat_input_camera_icon);
		// Non-male users get a different background on the camera icon.
		if(!ToolsUtil.isMan()){
					mCameraIcon.setBackgroundResource(R.drawable.one_chat_secret_selector);
		}
        findViewById(R.id.chat_input_camera_layout).setOnClickListener(this);
		mEmoIconBoy = (ImageView) findViewById(R.id.chat_input_emo_icon);
   		mSendBtn = (TextView)findViewById(R.id.chat_input_send_btn);
   		
   		mInputLayout = (RelativeLayout)findViewById(R.id.input_layout);
   		mRecordTimeLayout = (RelativeLayout)findViewById(R.id.record_time_layout);
   		mRecordTime = (TextView)findViewById(R.id.record_time_text);
   		mRecordBar = (ProgressBar)findViewById(R.id.record_time_progressbar);

		inteceptBtn = (FrameLayout) findViewById(R.id.intercept_btn);
		inteceptBtn.setOnClickListener(this);
        findViewById(R.id.chat_input_card_layout).setOnClickListener(this);
		mInterceptPanel=findViewById(R.id.intercept_panel);
		mInterceptBtnText = (TextView) findViewById(R.id.intercept_btn_text);

   		// A tag of true means text mode, with the field shown. switchRadio rewrites it on every
   		// mode change.
   		mActionSwtcher.setTag(true);
        imgPlusInput = (ImageView) findViewById(R.id.img_plus_input);
        imgPlusInput.setOnClickListener(this);
        chatMediaSelectView = findViewById(R.id.chat_media_select);
		// 0 and 8 are the values of View.VISIBLE and View.GONE.
		mCardLayout.setVisibility(ToolsUtil.isSimpleRegist()?0:8);
		mVideoLayout.setVisibility(View.VISIBLE);
		mCardLayout.setVisibility(View.VISIBLE);
		setChatMediaSelectViewVisibility(View.GONE);
		imgPlusInput.setVisibility(View.GONE);
		mSendBtn.setVisibility(View.VISIBLE);
        rlInputRightContainer = (RelativeLayout) findViewById(R.id.rl_input_right_container);
        initEvents(context);
		mSendBtn.setText(R.string.fas);
		// The gift icon variant follows the same sex check as the camera icon.
		setGiftIcon(ToolsUtil.isMan());

	}
	/**
	 * Besides swapping the background, setClickable(false) stops touches from reaching onClick, so
	 * an empty field cannot be sent by tapping the button.
	 */
	private void setSendBtnState(boolean isEnable){
		if(isEnable){
			mSendBtn.setBackgroundResource(R.drawable.pp_btn_bg_fc007d_28_10);
			mSendBtn.setClickable(true);
		}else{
			mSendBtn.setBackgroundResource(R.drawable.pp_btn_bg_e5e5e5_28);
			mSendBtn.setClickable(false);
		}
	}
	
	/**
	 * The camera layout is hidden only when OneChatNewActivity.sendAllCount is above -1. The other
	 * three views become INVISIBLE, so they keep their space. Vertical centering of the picture
	 * layout is skipped when the "ar" language check is true, and the icon gets a 15dp left margin
	 * converted to pixels.
	 */
	public void hideSecret(){
		if(OneChatNewActivity.sendAllCount>-1) {
			findViewById(R.id.chat_input_camera_layout).setVisibility(View.GONE);
		}
		converLayout.setVisibility(View.INVISIBLE);
		mVideoLayout.setVisibility(View.INVISIBLE);
		mCardLayout.setVisibility(View.INVISIBLE);
		if(!UIUtils.checkLanguage("ar")) {
			mPicLayout.setGravity(Gravity.CENTER_VERTICAL);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPicIcon.getLayoutParams();
		params.leftMargin = UIUtils.dip2px(15);
		mPicIcon.setLayoutParams(params);

	}

    public View getChatMediaSelectView() {
        return chatMediaSelectView;
    }

    public void setChatMediaSelectViewVisibility(int state) {
		LogUtil.e("chatMediaSelectView:=======",(chatMediaSelectView.getVisibility()==0?"1":"======")+"");
    }

    public void setOnChatInputBoxInteractionListener(OnChatInputBoxInteractionListener listener) {
        mOnChatInputBoxInteractionListener = listener;
    }
	
    private void initEvents(Context context) {
    	// When the select area is open, a touch on the field notifies the listener and closes the
    	// panels. Returning false lets the EditText still handle the touch itself, for cursor,
    	// focus and keyboard.
    	mInputBoxEt.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(selectAreaIsShow()) {
					if(mListener != null) {
						mListener.onTouchEditText();
					}
					closeAllSelectInput();
				}
				return false;
			}
		});
    	mInputBoxEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus reports the same event as a click, so the host sees both paths the
				// same way.
				if(hasFocus) {
					if(mListener != null) {
						mListener.onClickEditText();
					}
				}
			}
		});
    	mInputBoxEt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onClickEditText();
				}
			}
		});
    	mInputBoxEt.addTextChangedListener(new MyTextWatcher(){
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    			// Trimming makes whitespace-only input count as empty. For example, "  " becomes
    			// "", and the send button is disabled.
    			msgContent = s.toString().trim();
       			if(!StringUtil.isEmpty(msgContent)){
       				setSendBtnState(true);
       			}else{
       				setSendBtnState(false);
       			}
    		}
    	});
    	// The record button delivers the file path and the length in seconds, which go straight to
    	// onRecordVoice. Starting a recording does nothing here.
    	mRecordPressBotton.setRecordEventListener(new ChatRecordButton.RecordEventListener() {
			@Override
			public void onFinishedRecord(String audioPath, int secs) {
				com.dalmerel.common.utils.LogUtil.i(TAG, "onFinishedRecord file: " + audioPath + " exists:" + new File(audioPath).exists() + " secs:" + secs);
				if(mListener != null) {
					mListener.onRecordVoice(secs, audioPath);
				}
			}

			@Override
			public void onStartRecord() {
			}
		});
		
    	mEmoticon.setEmoticonListener(this);
    	mSendAddViewLayout.setSendAddViewListener(this);
    	mVideoLayout.setOnClickListener(this);
    	mEmoIconBoy.setOnClickListener(this);
    	mPicIcon.setOnClickListener(this);
    	mCameraIcon.setOnClickListener(this);
		mVideoIcon.setOnClickListener(this);
		mGift.setOnClickListener(this);
    	mGiftBoy.setOnClickListener(this);
    	mSendBtn.setOnClickListener(this);
    	mActionSwtcher.setOnClickListener(this);
		mInterceptPanel.setOnClickListener(this);
	}

	void showSendOrPlus(boolean show) {
		// When the user's sex is 1 the bar is left unchanged. Otherwise the send button is shown
		// and the plus icon hidden.
		if (MyApplication.getInstance().getUserView().getSex() == 1) {
			return;
		}
		mSendBtn.setVisibility(View.VISIBLE);
		imgPlusInput.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		int resourceId = v.getId();
		// Dispatches by view id. An icon and its surrounding layout share a case, so either target
		// triggers the same action.
		switch (resourceId) {
			case R.id.chat_input_send_btn:
				sendMsg();
				break;
			case R.id.chat_input_pic_icon:
			case R.id.chat_input_pic_layout:
				openPicSelector();
				break;

			case R.id.action_switcher:
				actionToggle();
				break;
				
			case R.id.chat_input_emo_icon:
				openEmoSelector();
				break;
			case R.id.chat_input_camera_icon:
			case R.id.chat_input_camera_layout:
	        	if(mListener != null) {
					mListener.startCamera();
				}
                  break;	
				
		    case R.id.chat_input_video_layout:
		    	// ignore repeated taps within TIME_INTERVAL
	        	if(System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
	        		if(mListener != null) {
	        			mListener.startVideoCall();
	        		}
	        		// The timestamp moves only when a tap is accepted. Taps at 0, 600 and 1100 ms:
	        		// the first runs, 600 is dropped (600 < 1000), and 1100 runs (1100 - 0 >=
	        		// 1000).
	        		mLastClickTime = System.currentTimeMillis();
	        		}
                  break;	
		
						
	    	case R.id.chat_input_card_layout:
	    	case R.id.chat_input_gift:
	    	case R.id.chat_input_gift_boy:
	    		handleOpeGift();
	    		break;
			case R.id.img_plus_input:
				setChatMediaSelectViewVisibility(chatMediaSelectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				findViewById(R.id.chat_input_line_2).setVisibility(chatMediaSelectView.getVisibility());
                if (mOnChatInputBoxInteractionListener != null) {
                    mOnChatInputBoxInteractionListener.onInteraction(chatMediaSelectView.getVisibility()== View.VISIBLE? View.GONE : View.VISIBLE);
                }
                // The keyboard is closed whenever the media view ends up visible.
                if (chatMediaSelectView.getVisibility() == View.VISIBLE) {
                    closeKeyBoard();
                }
                break;
			case R.id.intercept_btn:
				// Forwards the intercept button tap to the host.
				mListener.onClickInterceptGiftButton();
				break;
			case R.id.chat_input_conversation_layout:
			// This is the last case, so no break is needed.
			case R.id.chat_input_conversation:
				openConversation();
	    	}


	}

	private void openConversation() {
		if(mListener!=null){
			mListener.startConversation();
		}
	}

	/**
	 * Once disableGiftBotton has been called, gift taps are ignored. Otherwise the keyboard is
	 * closed first and the listener is then notified.
	 */
	public void handleOpeGift(){
		if(disableGiftBotton){
			return;
		}
		KeyBoardUtil.closeKeybord(mInputBoxEt,getContext());

		mListener.onVipGiftClick();
	}


	public void setUserId(String userId){
		this.userId=userId;
	}
	/**
	 * The holder is created once from the activity field and reused. The type is 10 when from
	 * equals "99" and 5 otherwise, and source 531 overrides either to 11; for example, from "99"
	 * with source 531 gives 11. On success the popup closes and user data is reloaded.
	 */
	public void openGift(){
		if (sayHiHolder == null) {
			sayHiHolder = new SayHiHolder(context,true);
			sayHiHolder.hideSimpleSayHi();
		}
		sayHiHolder.setIsChat(true);
		int sayHiType = (null!=from&&from.equals("99")?10:5);
		if (source!=0&&source == 531){
			sayHiType = 11;
		}
		sayHiHolder.showPopWin(new SayHiHolder.SayHiInterface() {
			@Override
			public void onSayHiEndSuccess() {
				sayHiHolder.closeAll();
				LogInPresenter.loadUserDatas();
			}

			@Override
			public void onSayHiEndFailure() {
				sayHiHolder.closeAll();
			}
		},userId,sayHiType);
	}
	/**
	 * One-way switch: nothing in this class sets the flag back to false.
	 */
	public void disableGiftBotton(){
		disableGiftBotton=true;
	}

	public void setGiftState(boolean isFree){
		mGift.setImageResource(R.drawable.input_icon_gift_color);
	}
	public void setGiftIcon(boolean showMale) {
		mGift.setImageResource(showMale?R.drawable.one_chat_gift_maled:R.drawable.one_chat_gift);
	}

	/**
	 * Flips between text and voice mode, based on the current switcher tag.
	 */
	private void actionToggle() {
		isSwitchText();
		switchText(!isSwitchText());
	}

	private boolean isSwitchText() {
		// A tag of true means the text field is shown. The cast relies on findView having set the
		// tag.
		return (Boolean)mActionSwtcher.getTag();
	}

	/**
	 * Entering voice mode needs RECORD_AUDIO. When it is missing, a request is made with code 4403
	 * and the mode stays text for this call. Returning to text needs no check.
	 */
	public void switchText(boolean isText) {
		if (!isText) {
			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, 4403)) {
				switchRadio(isText);
			}
		} else {
			switchRadio(isText);
		}
	}

	/**
	 * true shows the field and hides the record button. false does the reverse and clears the
	 * typed text, which in turn disables the send button through the text watcher.
	 */
	public void switchRadio(boolean isRadio) {
		if (isRadio) {
			mActionSwtcher.setImageResource(R.drawable.one_input_icon_voice);
			mInputBoxEt.setVisibility(View.VISIBLE);
			mRecordPressBotton.setVisibility(View.GONE);
		} else {
			mActionSwtcher.setImageResource(R.drawable.input_icon_keyboard);
			mInputBoxEt.setVisibility(View.GONE);
			mRecordPressBotton.setVisibility(View.VISIBLE);
			mInputBoxEt.setText(null);
		}
		mActionSwtcher.setTag(isRadio);
	}


	/**
	 * Uses the activity from setContext. When the permission is missing, it requests that
	 * permission together with WRITE_EXTERNAL_STORAGE and returns false, whatever the user later
	 * chooses.
	 */
	public boolean checkSelfPermission(String permission, int code){
		if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(context, new String[]{permission,"android.permission.WRITE_EXTERNAL_STORAGE"}, code);
			return false;
		}else{
			return true;
		}
	}


	public void setPressBotton(String text) {
		mRecordPressBotton.setText(text);
	}
	
	
	/**
	 * A true result from onClickVoice consumes the tap. Otherwise the listener hears about the tap
	 * when the area is hidden, the emoticon panel is closed, the listener is notified again if the
	 * add panel is open, and sendAdd then flips the add panel.
	 */
	private void openRecordVoice(View v) {
		if(mListener != null && mListener.onClickVoice()) {
			return ;
		}
		
		if(selectAreaIsShow()) {
			
		}else {
			if(mListener != null) {
				mListener.clickInputBtn(v.getId());
			}
		}
		
		if(emoToggle) {
			emoticonToggle();
		}
		
		if(addToggle) {
			if(mListener != null) {
				mListener.clickInputBtn(v.getId());
			}
		}
		sendAdd();
	}

		/**
		 * Clears the select area and every panel before handing off to the camera, so nothing is
		 * left open behind it.
		 */
		private void openRecoderVideo() {
		showSelectArea(false);
		closeAllSelectInput();
		
		if(mListener!=null){
			mListener.startCamera();
		}
	}

	/**
	 * Same clearing as the camera path, before the album is opened.
	 */
	private void openPicSelector() {
		showSelectArea(false);
		closeAllSelectInput();
		
		if(mListener!=null){
			mListener.starAlbum();
		}
	}
	
	/**
	 * The id 0 tells the listener the emoticon control was used. The add panel is closed first, so
	 * only one panel is open at a time. If the emoticon panel is already open, the listener is
	 * told again before emoticonToggle closes it.
	 */
	private void openEmoSelector() {
		if(selectAreaIsShow()) {
			
		}else {
			if(mListener != null) {
				mListener.clickInputBtn(0);
			}
		}
		
		if(addToggle) {
			sendAdd();
		}
		
		if(emoToggle) {
			if(mListener != null) {
				mListener.clickInputBtn(0);
			}
		}
		emoticonToggle();
	}
	private void sendMsg() {
		// Reads the field directly instead of msgContent, so the text sent is exactly what is on
		// screen, trimmed.
		String msgContent = mInputBoxEt.getText().toString().trim();
		// An empty send acts like a touch on the field: if panels are open, they are closed.
		if(StringUtil.isEmpty(msgContent)){
			if(selectAreaIsShow()) {
				if(mListener != null) {
					mListener.onTouchEditText();
				}
				closeAllSelectInput();
			}
			return;
		}
		if(mListener != null) {
			mListener.sendMsg(msgContent);
		}
		// Clearing the field runs the text watcher, which disables the send button again.
		this.msgContent = null;
		mInputBoxEt.setText(this.msgContent);
		setEtTextFocus();
	}
    /**
     * The keyboard is closed only when the add panel opens, so the two do not show together.
     */
    private void sendAdd() {
        if(!addToggle) {
            mSendAddViewLayout.setVisibility(View.VISIBLE);
            addToggle = true;
            KeyBoardUtil.closeKeybord(mInputBoxEt, mcontext);
        }else {
            mSendAddViewLayout.setVisibility(View.GONE);
            addToggle = false;
        }
    }
    private void emoticonToggle() {
    	if(!emoToggle) {
    		// Opening the emoticon panel first forces text mode, because picked emoticons are
    		// appended to the text field.
    		switchText(true);
    		KeyBoardUtil.closeKeybord(mInputBoxEt, mcontext);
            mEmoticon.setVisibility(View.VISIBLE);
            emoToggle = true;
            mEmoIconBoy.setBackgroundResource(R.drawable.one_chat_emotion_selected);
    	}else {
            mEmoticon.setVisibility(View.GONE);
            emoToggle = false;
            mEmoIconBoy.setBackgroundResource(R.drawable.one_chat_emotion_normal);
    	}
    }
    
    
    public void setSelectAreaHeight(int height) {
    	// Heights below 200 are ignored and the current height is kept. For example, 150 changes
    	// nothing, and 600 sets the area to 600.
    	if(height < 200) {
    		return ;
    	}
    	if(height != 0) {
    		if(mInputSelectArea != null) {
    			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mInputSelectArea
        				.getLayoutParams();
        		lp.height = height;
        		mInputSelectArea.setLayoutParams(lp);
    		}
    	}
    }


    public void onTouchRecord() {
    	// Starts the record chain: the input layout collapses, and its end listener then expands
    	// the record-time strip.
    	if(mInputLayout != null && mInputLayout.getVisibility() == View.VISIBLE){
    		inputLayoutClose(mInputLayout);
    	}
    }
    
    public void stopTouchRecord() {
    	// Reverses the chain: the strip collapses, and its end listener reopens the input layout
    	// to its saved height.
    	if(mRecordTimeLayout != null && mRecordTimeLayout.getVisibility() == View.VISIBLE) {
    		recordTimeLayoutClose(mRecordTimeLayout);
    	}
    }
    
    /**
     * Forwards a finished recording in the same way as the record button callback.
     */
    public void onReordSuccess(long duration, String filePath) {
        if(mListener != null) {
            mListener.onRecordVoice(duration, filePath);
        }
    }
    
    public void updateTime(int currentTime) {
        LogUtil.i("updateTime", ""+currentTime);
        // The value is used directly as progress, so its range is set by the bar's maximum in the
        // layout.
        mRecordBar.setProgress(currentTime);
    }
    
    public void onRecordCancle(boolean canceled) {
        // Cancel state turns the time text and the bar red, and the other state restores the
        // normal color and drawable.
        if(canceled) {
            mRecordTime.setTextColor(getResources().getColor(R.color.color_f63a1c));
            mRecordBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_progress_horizontal_red));
        } else {
            mRecordTime.setTextColor(getResources().getColor(R.color.color_52555c));
            mRecordBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_progress_horizontal));
        }
    }
    

    private void recordTimeLayoutOpen(final View view) {
        // The view is made visible before growing from 0, so the growth can be seen. The target is
        // 44dp converted to pixels.
        view.setVisibility(View.VISIBLE);
        final ValueAnimator valueAnimator = 
                createAnimator(view, 0, UIUtils.dip2px(44));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }
    
    private void recordTimeLayoutClose(final View view) {
        ValueAnimator valueAnimator =
                createAnimator(view, UIUtils.dip2px(44), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after the strip has fully collapsed does the input layout start to reopen,
                // so the two never animate at the same time.
                view.setVisibility(View.GONE);
                inputLayoutOpen(mInputLayout);
            } 
        });
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }
    
    private void inputLayoutClose(final View view) {
    	// The height must be read before animating, because after the collapse getHeight would
    	// return 0 and there would be nothing to restore.
    	inputLayoutHeight = view.getHeight();
    	ValueAnimator valueAnimator =
    			createAnimator(view, inputLayoutHeight, 0);
    	valueAnimator.addListener(new AnimatorListenerAdapter() {
    		@Override
    		public void onAnimationEnd(Animator animation) {
    			view.setVisibility(View.GONE);
    			recordTimeLayoutOpen(mRecordTimeLayout);
    		}
    	});
    	valueAnimator.setDuration(300);
    	valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }
    
    private void inputLayoutOpen(final View view) {
        view.setVisibility(View.VISIBLE);
        final ValueAnimator valueAnimator = 
                createAnimator(view, 0, inputLayoutHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }
    
    /**
     * Each frame writes the animated int into the layout height and reapplies the params, which
     * triggers a new layout pass. Callers set the duration, interpolator and listeners.
     */
    private ValueAnimator createAnimator(final View view, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
            }
        });
        return valueAnimator;
    }
    
    public void setContext(OneBaseActivity context) {
    	this.context = context;
    	// The record button also receives the activity.
    	mRecordPressBotton.setActivity(context);
    }
	public void setFrom(String from) {
		this.from = from;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public void setListener(ChatInputBoxListener listener) {
		mListener = listener;
	}

    public void setInputEtHint(String hint) {
        // A null or empty hint leaves the current hint in place.
        if(!StringUtil.isEmpty(hint)) {
            mInputBoxEt.setHint(hint);
        }
    }
    
    public void setInputEtHint(int res) {
        mInputBoxEt.setHint(res);
    }
    
    public void setInputEtHintTextColor(int color){
    	mInputBoxEt.setHintTextColor(color);
    }

    private SmileyParser parser;
    public void openKeyBoard(){
    	mInputBoxEt.setFocusable(true);
    	mInputBoxEt.requestFocus();
    	KeyBoardUtil.openKeybord(mInputBoxEt, mcontext);
    }
    public void closeKeyBoard(){
		KeyBoardUtil.closeKeybord(mInputBoxEt, mcontext);
    }
	/**
	 * The parser is fetched lazily. When text already exists, a space goes first, so "hi" becomes
	 * "hi " followed by the smiley. The "emo_name" entry is cast to CharSequence.
	 */
	@Override
	public void emoticonCallBack(HashMap<String, Object> emoMap) {
		if(parser == null){
    		parser = SmileyParser.getInstance(mcontext);
    	}
		if(!StringUtil.isEmpty(msgContent)){
			mInputBoxEt.append(" ");
		}
		mInputBoxEt.append(parser.addSmileySpans((CharSequence) emoMap.get("emo_name")));
		setEtTextFocus();
	}

	@Override
	public void deleteEmoticon() {
		if(parser == null){
    		parser = SmileyParser.getInstance(mcontext);
    	}
		// Works on trimmed text, so trailing spaces are removed along with the deleted part.
		String text = mInputBoxEt.getText().toString().trim();
		if(StringUtil.isEmpty(text) || text.length() <= 0){
			return;
		}
		// remove a whole smiley code if the text ends with one, otherwise a single character
		int end = 1;
		// The loop takes the first smiley text, in index order, that the text ends with. If that
		// text is 5 characters long, 5 are removed; if none match, one character is removed.
		for (int i = 0; i < SmileyParser.mIconIds.length; i++) {
			if (text.endsWith(parser.getmSmileyTexts()[i])) {
				end = parser.getmSmileyTexts()[i].length();
				break;
			}
		}
		String newtext = text.substring(0, text.length() - end);
		// The whole remaining text is rebuilt with spans, so earlier smileys still show as images.
		mInputBoxEt.setText(parser.addSmileySpans(newtext));
		setEtTextFocus();
	}
	/**
	 * The cursor is placed at the end of the text. If there is no content yet, the
	 * field only requests focus.
	 */
	public void setEtTextFocus(){
		// msgContent is null before the first text change and right after sendMsg resets it.
		if(msgContent != null){
			mInputBoxEt.setSelection(mInputBoxEt.length());
		}else{
			mInputBoxEt.requestFocus();
		}
	}
	/**
	 * Each open panel is closed. A panel that was closed stays closed.
	 */
	public void keyBoardShow(boolean isShow) {
		// A false argument does nothing, so hiding the keyboard never reopens a panel.
		if(isShow){
			if(emoToggle) {
				emoticonToggle();
			}
			if(addToggle) {
				sendAdd();
			}
		}
	}
	public boolean selectAreaIsShow() {
		return mInputSelectArea.getVisibility() == View.VISIBLE ? true : false;
	}
	public void showSelectArea(boolean isShow) {
		if(isShow) {
			mInputSelectArea.setVisibility(VISIBLE);
		}else {
			mInputSelectArea.setVisibility(GONE);
		}
    }
	
	
	/**
	 * Besides closing both panels, it reopens the input layout if a recording left it collapsed.
	 */
	public void closeAllSelectInput() {
		if(emoToggle) {
			emoticonToggle();
		}
		if(addToggle) {
			sendAdd();
		}
		if(mInputLayout != null && mInputLayout.getVisibility() == View.GONE){
			inputLayoutOpen(mInputLayout);
		}
	}

	public void setOnRecordVoiceListener(ChatInputBoxRecordListener listener) {
		// Stored for the host.
		mRecordListener = listener;
	}

	/**
	 * Callbacks the host implements. Most calls check mListener for null, but handleOpeGift and
	 * the intercept button call it directly, so setListener must come first.
	 */
	public interface ChatInputBoxListener {
		boolean onClickExpression();
		boolean onClickVoice();
		void clickInputBtn(int resourceId);
		void sendMsg(String msgContent);
		void starAlbum();
		void startCamera();
		void startCardMsg();
		void clickGift();
		void startVideoCall();
		void startConversation();
		void onClickEditText();
		void onTouchEditText();
		void onRecordVoice(long duration, String recorderSdcardStr);
		public void onClickInterceptGiftButton();
        public void onVipGiftClick();

    }

	/**
	 * The value passed is the opposite of the media view's visibility after the plus icon is
	 * tapped.
	 */
	public interface OnChatInputBoxInteractionListener {
		public void onInteraction(int visibili);
	}

    public interface ChatInputBoxRecordListener {
    	public void startRecordAudio();
        public void stopRecordAudio();
    }
    
    public void hidenSoundSwitch(boolean isHiden) {
        notNeedSoundSwitch = isHiden;
    }

	private FreeMsgGiftDialog msgGiftDialog;
	private String userId;

	/**
	 * The dialog is reused and reset before userId and the activity are applied again. The button
	 * text and flag depend on ToolsUtil.isAlipaySign. It is shown through the activity's support
	 * fragment manager, so setContext must come first.
	 */
	private void initDialog() {
		if (msgGiftDialog == null) {
			msgGiftDialog = new FreeMsgGiftDialog();
		}
		msgGiftDialog.reset();
		msgGiftDialog.setParams(userId, context);
		if(ToolsUtil.isAlipaySign()) {
			msgGiftDialog.setBtnStr(getContext().getString(R.string.goums),true);
		}else {
			msgGiftDialog.setBtnStr(getContext().getString(R.string.woyl),false);
		}
		msgGiftDialog.setPayDirect(getContext().getString(R.string.confirm));
		msgGiftDialog.show(context.getSupportFragmentManager(),"");
	}

	public void setInterceptPanel(boolean giftOrPurchase, int purchaseStatus) {
		// Stores giftOrPurchase and shows the panel with fixed button text.
		this.giftOrPurchase = giftOrPurchase;
		mInterceptPanel.setVisibility(View.VISIBLE);
		mInterceptBtnText.setText(R.string.huifbsylxfs);
	}
	public void setInterceptPanel(boolean isEnable, String strBtn) {
		// A disabled button gets grey text and stops taking clicks. The media select view is
		// hidden while the panel shows, and hideInterceptPanel brings it back.
		if (!isEnable) {
			mInterceptBtnText.setTextColor(Color.parseColor("#c2c2c2"));
			inteceptBtn.setClickable(false);
		}else{
			inteceptBtn.setClickable(true);
			mInterceptBtnText.setTextColor(getResources().getColor(R.color.c_FC0C6A));

		}
		mInterceptPanel.setVisibility(View.VISIBLE);
		chatMediaSelectView.setVisibility(View.GONE);
		mInterceptBtnText.setText(strBtn);
	}
	public void setInterceptVisable(boolean enable) {
	}

	public void hidenAddViewBtn() {
	}

	/**
	 * Declared here but assigned in findView, and public, so outside code can reach the switcher
	 * directly.
	 */
	public ImageView mActionSwtcher;
	boolean giftOrPurchase;
	public void setGiftForbidden(boolean giftForbidden){
		this.giftForbidden=giftForbidden;
	}

	/**
	 * Hides the panel only if it is visible, and always shows the media select view again when it
	 * exists.
	 */
	public void hideInterceptPanel() {
		if(mInterceptPanel!=null&&mInterceptPanel.getVisibility() == View.VISIBLE){
			mInterceptPanel.setVisibility(View.GONE);
		}

		if(chatMediaSelectView!=null){
			chatMediaSelectView.setVisibility(View.VISIBLE);
		}
	}
}
