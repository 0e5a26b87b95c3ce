/*
 * Shows two status rows, one for the ID card and one for the phone, and makes their labels and tap
 * behaviour follow the status returned by the presenter. Each onStart asks the presenter for the
 * status, and the presenter answers through setIdentityStatus. That method shows the bottom layout
 * and turns each row's data into a state code for setIdentityState. Tapping a row opens the card
 * or phone screen, but rows set non-clickable in states 1 and 0 ignore taps.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;

public class OneIdentityActivity extends MvpBaseActivity<OneIdentityPresenter>
        implements View.OnClickListener, OneIdentityView {

    private RelativeLayout cardLayout;
    private RelativeLayout phoneLayout;

    private TextView card;
    private TextView phone;

    /**
     * Stays hidden until the first non-null status response arrives, so rows never show their
     * layout defaults.
     */
    private LinearLayout bottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_identity_activity);

        cardLayout = (RelativeLayout) findViewById(R.id.identity_card);
        cardLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.identity_phone);
        phoneLayout.setOnClickListener(this);

        card = (TextView) findViewById(R.id.identity_card_state);
        phone = (TextView) findViewById(R.id.identity_phone_state);

        bottomLayout = (LinearLayout) findViewById(R.id.identity_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the card or phone screen refreshes both rows;
        // the arguments are passed as-is, the same pair OneIdentityUtils sends.
        mBasePresenter.getIdentStatus(1, 101);
    }

    @Override
    protected OneIdentityPresenter createPresenter() {
        return new OneIdentityPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.identity_card:
                startActivity(new Intent(this, OneCardActivity.class));
                break;

            case R.id.identity_phone:
                startActivity(new Intent(this, OnePhoneIdentityActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Sets a row's label, colour, arrow icon and clickability from a state code. Codes 1 and 0
     * remove the arrow and lock the row, while -1 and -2 add the arrow and unlock it. Any other
     * code changes nothing, so the row keeps its previous look.
     */
    private void setIdentityState(RelativeLayout layout, TextView text, int state) {
        switch (state) {
            case 1:
                text.setText(R.string.yirz);
                text.setTextColor(Color.parseColor("#cdcdcd"));
                text.setCompoundDrawables(null, null, null, null);
                layout.setClickable(false);
                break;
            case 0:
                text.setText(R.string.shenhz);
                text.setTextColor(Color.parseColor("#fcb710"));
                text.setCompoundDrawables(null, null, null, null);
                layout.setClickable(false);
                break;

            case -1:
                text.setText(R.string.shenhw);
                text.setTextColor(Color.parseColor("#1F1F1F"));
                Drawable drawable = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack);
                // setCompoundDrawables draws with the drawable's existing bounds, so without this
                // the arrow would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text.setCompoundDrawables(null, null, drawable, null);
                text.setCompoundDrawablePadding(UIUtils.dip2px(6));
                layout.setClickable(true);
                break;

            case -2:
                text.setText(R.string.qurz);
                text.setTextColor(Color.parseColor("#1F1F1F"));
                // Reuses the variable declared in case -1, because all switch cases share one
                // scope; it is assigned again here.
                drawable = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text.setCompoundDrawables(null, null, drawable, null);
                text.setCompoundDrawablePadding(UIUtils.dip2px(6));
                layout.setClickable(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void setIdentityStatus(OneIdentityResponse response) {
        // A null response leaves the screen untouched, with the bottom layout still hidden.
        if (response != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            // The phone row has only two outcomes: a non-empty mobile number gives state 1,
            // anything else gives -2.
            if (!StringUtils.isEmpty(response.mobileNo)) {
                setIdentityState(phoneLayout, phone, 1);
            } else {
                setIdentityState(phoneLayout, phone, -2);
            }
            // The card row takes the server's authStatus directly, so authStatus 0 gives a locked
            // row. A missing userIdent is treated as -1.
            if (response.userIdent != null) {
                setIdentityState(cardLayout, card, response.userIdent.authStatus);
            } else {
                setIdentityState(cardLayout, card, -1);
            }
        }
    }

    @Override
    public void setGameModify(OneGameStatusResponse response) {

    }
}
