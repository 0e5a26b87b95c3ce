/*
 * Lets the user type a card number and pick one image for each of three slots, then sends the
 * number and all three image paths in a single upload request. Tapping a slot stores its index in
 * select and opens the picker. The picked image then arrives as an ImageCropEvent, which
 * iconPrepared writes into selectPath and picture at that same index. Each text edit and each
 * picked image re-runs commitable, which enables the commit button only when both the number and
 * all three slots are filled.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.myspace.Event.ImageCropEvent;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 卡片认证
 */

public class OneCardActivity extends OneBaseActivity implements
        View.OnClickListener {
    /**
     * Three tappable slot areas; each one sets select to 0, 1 or 2 before opening the picker.
     */
    private LinearLayout select1, select2, select3;
    private ImageView[] picture;
    /**
     * Index of the slot the picker was last opened for. iconPrepared writes to this index, so it
     * must be set before selectPicture runs.
     */
    private int select;
    private EditText num;
    private Button commit;

    /**
     * One picked image path per slot, parallel to picture. A null or empty entry keeps the commit
     * button disabled.
     */
    private String[] selectPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_card_activity);
        initView();
        selectPath = new String[3];
        EventBus.getDefault().register(this);
        // Starts disabled. It runs after initView because unclickCommit uses the button that
        // initView finds.
        unclickCommit();
    }

    private void initView() {
        num = (EditText) findViewById(R.id.card_num);
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks on every edit, so the button follows both the number and the picked
                // images.
                commitable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        select1 = (LinearLayout) findViewById(R.id.card_select_1);
        select1.setOnClickListener(this);
        select2 = (LinearLayout) findViewById(R.id.card_select_2);
        select2.setOnClickListener(this);
        select3 = (LinearLayout) findViewById(R.id.card_select_3);
        select3.setOnClickListener(this);
        picture = new ImageView[3];
        picture[0] = (ImageView) findViewById(R.id.card_pic_1);
        picture[1] = (ImageView) findViewById(R.id.card_pic_2);
        picture[2] = (ImageView) findViewById(R.id.card_pic_3);
        commit = (Button) findViewById(R.id.card_commit);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_commit:
                commit();
                break;
            case R.id.card_select_1:
                select = 0;
                selectPicture();
                break;
            case R.id.card_select_2:
                select = 1;
                selectPicture();
                break;
            case R.id.card_select_3:
                select = 2;
                selectPicture();
                break;
        }
    }

    private void commit() {
        // The progress dialog opened here is closed in both callbacks below.
        DialogUtils.showProgressFragment("", getSupportFragmentManager());
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 101);
        params.put("idcard", num.getText().toString());
        // The form parameters and all three selectPath entries go out in one upload call.
        NetworkDataApi.getInstance().uploadImage(new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object result) {
                BaseResponse response = (BaseResponse) result;
                DialogUtils.closeProgressFragment();
                // A nonzero error code counts as failure. The server message is shown and the
                // screen stays open, so the user can submit again.
                if (response.getErrorCode() != 0) {
                    UIUtils.showToast(response.getErrorMsg());
                    return false;
                }
                UIUtils.showToast(getString(R.string.shangcc));
                finish();
                return super.onSuccess(url, result);
            }

            @Override
            public boolean onFailure(String url, HttpException e) {
                DialogUtils.closeProgressFragment();
                UIUtils.showToast(getString(R.string.shangcs));
                return super.onFailure(url, e);
            }
        },params,selectPath);

    }

    /**
     * Enables commit only when the number has at least 10 characters and every slot has a path.
     * For example, a 9-character number stays disabled even with three images, and a 12-character
     * number with slot 3 empty also stays disabled.
     */
    private void commitable(){
        String s = num.getText().toString();
        if (StringUtils.isEmpty(s)){
            unclickCommit();
            return;
        }
        if (s.length() < 10){
            unclickCommit();
            return;
        }
        if (!StringUtils.isEmpty(selectPath[0])&&!StringUtils.isEmpty(selectPath[1])&&!StringUtils.isEmpty(selectPath[2])){
            commit.setTextColor(Color.parseColor("#ffffff"));
            commit.setEnabled(true);
        }else{
            unclickCommit();
        }
    }

    private void unclickCommit(){
        commit.setTextColor(Color.parseColor("#cdcdcd"));
        commit.setEnabled(false);
    }

    private void selectPicture() {
        // Clears the shared selection list before the picker opens. iconPrepared accepts only
        // events whose from equals "4387", the value passed here.
        Constants.mSelectedImage.clear();
        IntentUtils.toSelectPic(this, 1,
                4387, 0);
    }

    @Subscribe
    public void iconPrepared(ImageCropEvent event) {
        // Events from any other source are ignored. A match fills the slot chosen in onClick,
        // shows the image, and re-evaluates the button.
        if (event.from.equals("4387")) {
            selectPath[select] = event.path;
            ImageLoader.load(picture[select], event.path);
            commitable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
