/*
 * Shows the pre-game turntable screen for a one-to-one voice session. It reads both users' details
 * from a parcel in the launch intent, fills in the avatars, nicknames and tag views, and loads the
 * turntable bets and the other user's labels. Host classes are reached only by reflection through
 * this activity's class loader. Network replies come back through a dynamic proxy of a callback
 * interface and are dispatched on the request path. Pressing start runs three steps in order: a
 * balance request, then a call-status request, then opening the turntable voice-chat activity.
 */
package com.pelrorel.voice1v1call.turntable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.voice1v1call.OneConversationJudgeDialog;
import com.pelrorel.voice1v1call.R;
import com.pelrorel.voice1v1call.TurnpanTextDialog;
import com.pelrorel.voice1v1call.Util;
import com.pelrorel.voice1v1call.turntable.view.LuckPanLayout;
import com.pelrorel.voice1v1call.turntable.view.RotatePan;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Handles its own clicks for the give-up button, the start button and the bet-text view, all
 * registered in initView.
 */
public class StartTurnTableActivity extends AppCompatActivity implements View.OnClickListener {


    //  转盘
    private LuckPanLayout luckPanLayout;
    private RotatePan rotatePan;

    private ImageView mIcon;
    private ImageView manIcon;
    private TextView nick;
    private TextView manNick;

    private TextView turnDialogshowText;//竞猜詹台文字

    private ImageView smallPortrait;//下层头像
    private TagAdapter tagAdapter;//标签
    private RecyclerView userTags;
    private TextView tagPrompt;//标签提示
    private String LOG_TAG = "StartTurnTableActivity";

    private TurnpanTextDialog dialog;
    /**
     * Progress dialog shown by startPlay. It is created on the first press and reused after that.
     */
    private OneSendVoiceProcessDialog dialog1;
    /**
     * Key of the protocol parcel inside the intent extra named "bundle".
     */
    private static String KEY_PROTOCOL = "protocol";                       //跟开启活动一致
    String[] panTexts;

    private OneWrapLayout wrapLayout;

    {
        // Starts as eight nulls, so the bet-text click does nothing until updateTurntable replaces
        // the array with the loaded bets.
        panTexts = new String[8];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_turn_table);
        // Order matters here. Views must be found before initUserInfo writes into them, and
        // initUIDataWithParams must fill the TurntableProtocol singleton before initUserInfo and
        // getGirlBetsAndTag read the sex and user IDs from it.
        initView();
        initUIDataWithParams();
        initUserInfo();
        getGirlBetsAndTag();

    }


    private void initView() {
        mIcon = (ImageView) findViewById(R.id.voice_icon);
        nick = (TextView) findViewById(R.id.voice_nick);
        manIcon = (ImageView) findViewById(R.id.man_voice_icon);
        manNick = (TextView) findViewById(R.id.man_voice_nick);
//        第二层转盘
        luckPanLayout = (LuckPanLayout) findViewById(R.id.turntable_layout);
        rotatePan = (RotatePan) findViewById(R.id.rotatePan);
        turnDialogshowText = (TextView) findViewById(R.id.turn_open);//点击展示竞猜内容
        smallPortrait = (ImageView) findViewById(R.id.voice_icon_small);

        wrapLayout = (OneWrapLayout) findViewById(R.id.turnable_tags);
        initTagLayout();
        TextView giveUpBtn = (TextView) this.findViewById(R.id.give_up_btn);
        TextView startBtn = (TextView) this.findViewById(R.id.start_btn);
        giveUpBtn.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        turnDialogshowText.setOnClickListener(this);


    }

    private void initTagLayout() {
        /* 标签*/
        tagPrompt = (TextView) this.findViewById(R.id.turntable_tag_prompt);
        userTags = (RecyclerView) this.findViewById(R.id.turntable_user_tag);
        userTags.setLayoutManager(new GridLayoutManager(this, 3));
        userTags.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int margin = Util.dip2px(StartTurnTableActivity.this.getApplicationContext(), 6);
                // Only the middle column of the three-column grid gets a 6dp gap on both sides.
                // Positions 1, 4 and 7 give 1 for % 3, while columns 0 and 2 keep zero offsets, so
                // there is a 6dp space between neighbouring cells.
                if (position % 3 == 1) {
                    outRect.set(margin, 0, margin, 0);
                }
            }
        });
        tagAdapter = new TagAdapter();
        userTags.setAdapter(tagAdapter);
    }


    private void initUIDataWithParams() {
        try {
            ClassLoader classLoader = this.getClassLoader();
            // The protocol class is found by name so that the parcel can be cast to the type this
            // loader defines.
            Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TurntableProtocol");
            Log.i(LOG_TAG, clazz.getSimpleName());
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("bundle");
            // Must be set before getParcelable so the parcel is unmarshalled with the class from
            // this loader.
            bundle.setClassLoader(classLoader);
            Object o = clazz.cast(bundle.getParcelable(KEY_PROTOCOL));

            // Each public field is copied by name into the local singleton. A missing field, a
            // wrong type or a null bundle throws into the catch, and the singleton then keeps
            // whatever values it already held for the process.
            TurntableProtocol.getInstance().mChannelID = (String) clazz.getField("mChannelID").get(o);
            TurntableProtocol.getInstance().mUserID = (String) clazz.getField("mUserID").get(o);
            TurntableProtocol.getInstance().mIcon = (String) clazz.getField("mIcon").get(o);
            TurntableProtocol.getInstance().mNickName = (String) clazz.getField("mNickName").get(o);
            TurntableProtocol.getInstance().otherIcon = (String) clazz.getField("otherIcon").get(o);
            TurntableProtocol.getInstance().otherUserID = (String) clazz.getField("otherUserID").get(o);
            TurntableProtocol.getInstance().otherNickName = (String) clazz.getField("otherNickName").get(o);
            TurntableProtocol.getInstance().pageState = (int) clazz.getField("pageState").get(o);
            TurntableProtocol.getInstance().sex = (int) clazz.getField("sex").get(o);
            Log.i(LOG_TAG, "protocol ::  " + TurntableProtocol.getInstance().toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Only a toast is shown, and onCreate goes on to use whatever the singleton contains.
            Toast.makeText(this, R.string.tonghy, Toast.LENGTH_SHORT).show();
        }

    }

    //    初始化双方用户信息
    private void initUserInfo() {

        // When sex is 0, the local user fills the man_ views and the other user fills the upper
        // ones; any other value swaps them. The small portrait and the tag prompt always show the
        // other user.
        if (TurntableProtocol.getInstance().sex == 0) {
            Util.loadRoundCornerImage(manIcon, TurntableProtocol.getInstance().mIcon, 33);
            manNick.setText(TurntableProtocol.getInstance().mNickName);
            nick.setText(TurntableProtocol.getInstance().otherNickName);
//            女头像
            Util.loadRoundCornerImage(mIcon, TurntableProtocol.getInstance().otherIcon, 33);
        } else {
            Util.loadRoundCornerImage(manIcon, TurntableProtocol.getInstance().otherIcon, 33);
            manNick.setText(TurntableProtocol.getInstance().otherNickName);
            nick.setText(TurntableProtocol.getInstance().mNickName);
            Util.loadRoundCornerImage(mIcon, TurntableProtocol.getInstance().mIcon, 33);
        }
        Util.loadRoundCornerImage(smallPortrait, TurntableProtocol.getInstance().otherIcon, 12);
        // The other user's nickname is wrapped in a pink font tag and followed by a string
        // resource, and Html.fromHtml renders the result.
        tagPrompt.setText(Html.fromHtml("<font color='#FC007D'>" + TurntableProtocol.getInstance().otherNickName + "</font>" + getString(R.string.deyx)));
    }


    //    设置头像
    private void setIcon(ImageView view, String url) {
        try {
            ClassLoader classLoader = this.getClassLoader();
            // Calls the static loadCircle(ImageView, String) of an image loader class found by
            // name. Any failure is only logged.
            Class clazz = classLoader.loadClass("com.dalmerel.net.image.ImageLoader");
            Log.i(LOG_TAG, clazz.getSimpleName());
            Method method = clazz.getMethod("loadCircle", ImageView.class, String.class);
            method.invoke(null, view, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    展示点击转盘中间文字之后弹出的界面文字对话框
    private void setPanText() {
        showTurnTextDialog(panTexts);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.give_up_btn) {
            // Giving up only closes this screen and sends no request.
            this.finish();
        } else if (v.getId() == R.id.start_btn) {
//            账号余额 getMyacount() 校验， 双方校验
            startPlay();
        } else if (v.getId() == R.id.turn_open) {
            //   竞猜转盘不为空时点击弹框
            if (panTexts != null && panTexts.length > 0 && panTexts[0] != null && !panTexts[0].isEmpty()) {
                setPanText();
            }

        }

    }

    /**
     * The progress dialog is dismissed by any successful callback, and by a failure of the
     * balance or call-status request, which also shows a toast.
     */
    private void startPlay() {
        // The click is reported first, and the progress dialog is shown before the balance request
        // so that its reply can close the dialog.
        startPlayLog();
//        判断男生余额
        showProgressDialog();
        getMyacount();
    }

    //  获得竞猜下注数据、获取标签
    private void getGirlBetsAndTag() {

        try {
            ClassLoader classLoader = this.getClassLoader();
            Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG, clazz.getSimpleName());
            Class params = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            // One proxy instance serves both requests. MyInvocationHandler tells their replies
            // apart by the path in args[0].
            Object obj = Proxy.newProxyInstance(classLoader, new Class[]{params}, new MyInvocationHandler());
            Method method = clazz.getMethod("getGirlBets", String.class, params);
            // Bets are requested for the user that initUserInfo placed in the upper views: the
            // other user when sex is 0, and the local user otherwise. Labels are always requested
            // for the other user.
            method.invoke(null, TurntableProtocol.getInstance().sex == 0 ? TurntableProtocol.getInstance().otherUserID : TurntableProtocol.getInstance().mUserID, obj);
            method = clazz.getMethod("getCommentLabel", String.class, params);
            method.invoke(null, TurntableProtocol.getInstance().otherUserID, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Second step of startPlay, called only from myAccount once the balance check passes. Its
     * reply reaches voiceStatus through the proxy.
     */
    private void getVoiceStatus() {
        try {
            ClassLoader classLoader = this.getClassLoader();
            Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG, clazz.getSimpleName());
            Class params = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            Object obj = Proxy.newProxyInstance(classLoader, new Class[]{params}, new MyInvocationHandler());
            Method method = clazz.getMethod("getUserVoiceStatus", String.class, params);
            method.invoke(null, TurntableProtocol.getInstance().otherUserID, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * First step of startPlay. Its reply reaches myAccount through onSuccess with the balance
     * path.
     */
    private void getMyacount() {
        try {
            ClassLoader classLoader = this.getClassLoader();
            Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG, clazz.getSimpleName());
            Class params = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            Object obj = Proxy.newProxyInstance(classLoader, new Class[]{params}, new MyInvocationHandler());
            Method method = clazz.getMethod("getMyAccount", params);
            method.invoke(null, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Implements the loaded callback interface through a dynamic proxy. It dispatches on the
     * method name and on args[0], the request path. A failed balance or call-status request closes
     * the progress dialog and shows a toast; other failures are ignored. Every success closes the
     * progress dialog, including the bets and label loads started in onCreate. Exceptions are only
     * logged.
     */
    private class MyInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                Log.i(LOG_TAG, "invoke," + "method: " + method.getName());
                if ("onFailure".equals(method.getName())) {
                    // 余额和通话状态请求失败时关闭进度框并提示，其余不做处理
                    if ("/v1/getAdventureSetList.dx".equals(args[0])) {

                    } else if ("/v1/getCommentLabel.dx".equals(args[0])) {

                    } else if ("/v1/getCallStatus.dx".equals(args[0])
                            || "/v1/getBalance.dx".equals(args[0])) {
                        closePgDilog();
                        Util.showToast(getApplicationContext(), getString(R.string.qingqs));
                    }

                } else if ("onSuccess".equals(method.getName())) {
                    // The bets and label replies started in onCreate can arrive before start is
                    // ever pressed, while dialog1 is still null; closePgDilog allows for that.
                    closePgDilog();
                    Log.i(LOG_TAG, "invoke," + "method,params: " + args[0] + " :: " + args[1]);
                    if ("/v1/getAdventureSetList.dx".equals(args[0])) {
                        updateTurntable(args[1]);
                    } else if ("/v1/getCommentLabel.dx".equals(args[0])) {
                        updateTag(args[1]);
                    } else if ("/v1/getCallStatus.dx".equals(args[0])) {
                        voiceStatus(args[1]);
                    } else if ("/v1/getBalance.dx".equals(args[0])) {
                        myAccount(args[1]);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return proxy;
        }
    }

    //    竞猜转盘content更新
    private void updateTurntable(Object o) {
        if (o != null) {
            try {
                ClassLoader classLoader = this.getClassLoader();
                Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.game.OneRiskResponse");
                Log.i(LOG_TAG, clazz.getSimpleName());
                // Reflection returns a boxed Integer, which the cast unboxes. If the bets field is
                // null, panTexts becomes null, and the guard in onClick checks for that.
                int scale = (int) clazz.getField("scale").get(o);
                String[] bets = (String[]) clazz.getField("bets").get(o);
                Log.i(LOG_TAG, "scale = " + scale + " bets = " + Arrays.toString(bets));


                panTexts = bets;
                // The bets and scale are also kept in DataManager's shared data alongside
                // panTexts.
                DataManager.getData().panText = panTexts;
                DataManager.getData().scale = scale;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //    标签更新
    private void updateTag(Object o) {
        if (o != null) {
            try {
                ClassLoader classLoader = this.getClassLoader();
                Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.CommentLabelReponse");
                Log.i(LOG_TAG, clazz.getSimpleName());
                String[] tags = (String[]) clazz.getField("labels").get(o);
                Log.i(LOG_TAG, " labels == " + Arrays.toString(tags));
                // Labels must be stored in the shared data before notifyDataSetChanged, because
                // TagAdapter reads its count and its items from there.
                DataManager.getData().Labels = tags;
                if (tags != null) {
                    userTags.setVisibility(View.VISIBLE);
                    tagAdapter.notifyDataSetChanged();

                    userTags.setVisibility(View.GONE);//隐藏标签
                    // addTagName reads Labels.length, so the null check above is required before
                    // calling it.
                    addTagName();
                }

            } catch (Exception e) {
                // On any failure both tag views become INVISIBLE, so they still keep their space
                // in the layout.
                userTags.setVisibility(View.INVISIBLE);
                wrapLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void addTagName() {
        // Each label becomes a checked, non-clickable CheckBox, so the tags appear selected but
        // cannot be toggled. New views are appended to wrapLayout.
        for (int i=0;i<DataManager.getData().Labels.length;i++){
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(DataManager.getData().Labels[i]);
            checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.tag_bg2));
            checkBox.setTextColor(Color.WHITE);
            checkBox.setBackgroundResource(R.drawable.tag_bg2);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            checkBox.setPadding(Util.dip2px(this, 8), Util.dip2px(this, 3), Util.dip2px(this, 8), Util.dip2px(this, 3));
            ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 8dp on the right and 10dp at the bottom, converted to pixels by
            // Util.dip2px.
            p.setMargins(0, 0, Util.dip2px(this, 8), Util.dip2px(this, 10));
            checkBox.setChecked(true);
            checkBox.setClickable(false);
            wrapLayout.addView(checkBox,p);
        }
    }

    /**
     * Shows the labels from DataManager's shared data in the grid. It keeps no list of its own, so
     * it needs notifyDataSetChanged whenever Labels changes.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagHolder> {

        @Override
        public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.tag_layout2, parent, false);
            return new TagHolder(view);
        }

        @Override
        public void onBindViewHolder(TagHolder holder, int position) {
            try {
                // An out-of-range position or a null Labels array is caught here and only logged.
                holder.labelView.setText(DataManager.getData().Labels[position]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null Labels array gives an empty grid.
            return DataManager.getData().Labels != null ? DataManager.getData().Labels.length : 0;
        }
    }

    private class TagHolder extends RecyclerView.ViewHolder {

        TextView labelView;

        public TagHolder(View itemView) {
            super(itemView);
            // The inflated root of tag_layout2 is cast directly, so that layout's root must be a
            // TextView.
            labelView = (TextView) itemView;
        }
    }

    //    情侣通话检测
    private void voiceStatus(Object o) {
        if (o != null) {
            try {
                ClassLoader classLoader = this.getClassLoader();
                Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.voice.OneVoiceUserStatusResponse");
                Log.i(LOG_TAG, clazz.getSimpleName());
                // online is tested first, so a user with online 3 gets that toast even when
                // callStatus is also 2. openTTPage runs only when neither case holds.
                int online = (int) clazz.getField("online").get(o);
                int callStatus = (int) clazz.getField("callStatus").get(o);

                if (online == 3) {//不在线
                    Util.showToast(getApplicationContext(), getString(R.string.duifs));

                } else if (callStatus == 2) {//在通同通话中
                    Util.showToast(getApplicationContext(), getString(R.string.duifm));
                } else {
                    openTTPage();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void myAccount(Object o) {
        if (o != null) {
            try {
                ClassLoader classLoader = this.getClassLoader();
                Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.conversation.OneBalanceResponse");
                Log.i(LOG_TAG, clazz.getSimpleName());
                int balance = (int) clazz.getField("balance").get(o);
                int isVipUser = (int) clazz.getField("isVipUser").get(o);
                Log.i(LOG_TAG, "balance == " + balance);
                // A balance below 1000 opens the check dialog with type 3 and stops the chain
                // there, while 1000 or more continues. For example, 999 shows the dialog and 1000
                // moves on to getVoiceStatus.
                if (balance < 1000) {
                    showManCheckDialog(3);
                } else {
                    getVoiceStatus();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void openTTPage() {
        try {
            ClassLoader classLoader = this.getClassLoader();
            Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TurntableUtil");
            Log.i(LOG_TAG, clazz.getSimpleName());
            Method method = clazz.getMethod("sendTurntableMsg", String.class,String.class);
            // Passes the other user's ID first and the local user's ID second.
            method.invoke(null, TurntableProtocol.getInstance().otherUserID,TurntableProtocol.getInstance().mUserID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the chat activity opens even if the reflective send fails.
        // It receives the same "bundle" extra this activity was started with, and this screen then
        // finishes.
        Intent intent = new Intent(this, TurntableVoiceChatViewActivity.class);
        intent.putExtra("bundle",getIntent().getBundleExtra("bundle"));
        startActivity(intent);
        finish();
    }

    //    展示情侣一对一余额不足弹框
    private void showManCheckDialog(int type) {
        // The dialog's arguments are the given type, a payFrom of 12 and the other user's ID as
        // fromId.
        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("payFrom", 12);
        bundle.putString("fromId", TurntableProtocol.getInstance().otherUserID);
        dialog.setArguments(bundle);

        dialog.show(getFragmentManager(), "");
    }

    private void showProgressDialog() {
        // The dialog is reused across start presses, so each activity holds at most one instance.
        if (dialog1 == null) {
            dialog1 = new OneSendVoiceProcessDialog();
        }
        dialog1.show(getFragmentManager());
    }

    private void closePgDilog() {
        // Does nothing when the dialog was never created, as happens for replies that arrive
        // before start is pressed.
        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }

    //    上报点击开始按钮
    private void startPlayLog() {
        try {
            ClassLoader classLoader = this.getClassLoader();
            Class clazz = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG, clazz.getSimpleName());
            Method method = clazz.getMethod("pullServer", String.class, int.class);
            // Reports the start click as "startplay" with 0. A failure is only logged and does not
            // stop startPlay.
            method.invoke(null, "startplay", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    显示转盘每块对应的文字的dialog
    private void showTurnTextDialog(String[] texts) {
        // The dialog is built once with the array held at the first open, and later opens show
        // that same instance.
        if (dialog == null) {
            dialog = new TurnpanTextDialog(texts);
        }
        dialog.show(getSupportFragmentManager());

    }
}
