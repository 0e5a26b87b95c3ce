/*
 * Shows a user's profile as a short RecyclerView list of sections: an optional self-introduction,
 * a wrap of basic tag chips, a slot that hosts an interaction fragment, and an interests grid. The
 * constructor fixes the section order in types. getItemViewType maps each position to the constant
 * stored there, and onCreateViewHolder and onBindViewHolder switch on it to build and fill the
 * matching holder. The interaction section removes its own entry from types when its fragment
 * reports empty. A static helper wires a say-hi button against a stored record of users already
 * greeted.
 */
package com.midenix.pelrorel.one.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.AreaView;
import com.midenix.pelrorel.model.bean.GetPersonalDataOptionsBean;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.city.OneCityPresenter;
import com.midenix.pelrorel.one.city.OneSayHiDao;
import com.midenix.pelrorel.one.play.HerConversationHolder;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OneInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A position's view type is the constant stored at that index of types, so these values also
     * name the sections.
     */
    public final static int MY_INTRODUCE = 1;

    public final static int BASIC_INFO = 2;

    public final static int DETAIL_INFO = 3;

    public final static int INFO_TITAL = 4;

    public final static int HER_CONVERSATION = 5;

    private Context mContext;

    private UserView mData;

    private List<Integer> types;



    /**
     * The introduction entry exists only when the sign text is non-empty, so later positions
     * shift. With a sign there are four items and basic info is at position 1; without one there
     * are three and it is at 0.
     */
    public OneInfoAdapter(Context context, UserView data) {
        mContext = context;
        mData = data;
        types = new ArrayList<>();
        if (!StringUtil.isEmpty(data.getSign())) {
            types.add(MY_INTRODUCE);
        }
        types.add(BASIC_INFO);
        types.add(DETAIL_INFO);
        types.add(INFO_TITAL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with the parent passed but not attached, so
        // RecyclerView itself adds the item view.
        switch (viewType) {
            case MY_INTRODUCE:
                return new MyIntroduceHolder(LayoutInflater.from(mContext).inflate(R.layout.info_my_introduce, parent, false));
            case BASIC_INFO:
                return new BasicInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.one_info_basic, parent, false));
            case DETAIL_INFO:
                return new DetailInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.one_info_detail, parent, false));
            case INFO_TITAL:
                return new InfoTitalHolder(LayoutInflater.from(mContext).inflate(R.layout.one_info_tital, parent, false));
            case HER_CONVERSATION:
                // This holder is built with the context and user directly, which is why
                // onBindViewHolder has nothing to do for this type.
                return new HerConversationHolder(LayoutInflater.from(mContext).inflate(R.layout.one_detail_conversation, parent, false), mContext, mData);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the same types list that drove creation, so each cast below
        // matches the holder made for that position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case MY_INTRODUCE:
                MyIntroduceHolder myIntroduceHolder = (MyIntroduceHolder) holder;
                myIntroduceHolder.bind(mData);
                break;
            case BASIC_INFO:
                ((BasicInfoHolder) holder).bind(mData);
                break;
            case DETAIL_INFO:
                ((DetailInfoHolder) holder).bind(mData);
                break;
            case INFO_TITAL:
                ((InfoTitalHolder) holder).bind(mData);
                break;
            case HER_CONVERSATION:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, so the list lookup stays in
        // range.
        return types.get(position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class MyIntroduceHolder extends RecyclerView.ViewHolder {

        public TextView introduce;

        public MyIntroduceHolder(View itemView) {
            super(itemView);
            introduce = (TextView) itemView.findViewById(R.id.info_my_introduce_text);
        }

        public void bind(UserView data) {
            introduce.setText(data.getSign());
        }
    }

    public class BasicInfoHolder extends RecyclerView.ViewHolder {

        public OneWrapLayout wrapLayout;

        private List<String> data = new ArrayList<>();

        public BasicInfoHolder(View itemView) {
            super(itemView);
            wrapLayout = (OneWrapLayout) itemView.findViewById(R.id.detail_wrap_layout);
        }

        /**
         * Adds chips in a fixed order: sex (1 gives R.string.nv, any other value R.string.nan),
         * age with its suffix, height only above 100, weight only above 30, then education,
         * occupation and affective status when non-empty. Because addTextView skips text already
         * shown, binding the same user again adds nothing, and two fields with equal text give one
         * chip.
         */
        public void bind(UserView data) {
            addTextView(data.getSex() == 1 ? mContext.getString(R.string.nv) : mContext.getString(R.string.nan));
            addTextView(data.getAge() + UIUtils.getString(R.string.sui));
            if (data.getHeight() > 100) {
                addTextView(data.getHeight() + "cm");
            }
            if (data.getWeight() > 30) {
                addTextView(data.getWeight() + "kg");
            }
            AreaView nativePlace = data.getNativePlace();
            if (nativePlace != null) {
                StringUtils.isEmpty(nativePlace.getProvinceName());
            }
            if (!StringUtils.isEmpty(data.getEducation())) {
                addTextView(data.getEducation());
            }
            if (!StringUtils.isEmpty(data.getOccupation())) {
                addTextView(data.getOccupation());
            }
            if (!StringUtils.isEmpty(data.getAffective())) {
                addTextView(data.getAffective());
            }

        }

        /**
         * Every chip is a new TextView with the info background and 14 dp text. The 11 dp side gap
         * sits on the left under Arabic and on the right otherwise, to match the mirrored rows of
         * OneWrapLayout, with 9 dp below. The params must be MarginLayoutParams, because
         * OneWrapLayout casts each child's params to that type.
         */
        private void addTextView(String s) {
            if (data.contains(s)) return;
            data.add(s);
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setText(s);
            textView.setBackgroundResource(R.drawable.one_detail_info_bg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            if (LanguageUtil.getLanguageCode().contains("ar")) {
                params.setMargins(UIUtils.dip2px(11), 0, 0, UIUtils.dip2px(9));
            } else {
                params.setMargins(0, 0, UIUtils.dip2px(11), UIUtils.dip2px(9));
            }
            wrapLayout.addView(textView, params);
        }
    }

    public class InfoTitalHolder extends RecyclerView.ViewHolder {

        public RecyclerView content;

        public InfoTitalHolder(View itemView) {
            super(itemView);
            content = (RecyclerView) itemView.findViewById(R.id.detail_hob_content);
        }

        /**
         * With no interests the item is hidden as GONE but keeps its entry in types. Otherwise
         * every bind gives the nested list a fresh three-column grid manager and a fresh adapter.
         */
        public void bind(UserView data) {
            List<GetPersonalDataOptionsBean> interests = data.getInterests();
            if (!CollectionUtils.hasData(interests)) {
                itemView.setVisibility(View.GONE);
                return;
            }
            content.setLayoutManager(new OneFullGridLayoutManager(mContext, 3));
            content.setAdapter(new OneDetailHobadapter(mContext, interests));
        }
    }

    public class DetailInfoHolder extends RecyclerView.ViewHolder {

        public DetailInfoHolder(View itemView) {
            super(itemView);
        }

        /**
         * The first bind adds a fragment into detail_info_content; later binds keep it. mContext must be a
         * FragmentActivity; otherwise the cast throws, and the exception is caught and printed.
         */
        public void bind(UserView data) {
            try {
                if (((FragmentActivity) mContext).getSupportFragmentManager()
                        .findFragmentById(R.id.detail_info_content) != null) {
                    return;
                }
                // The user reaches the fragment as a parcelable argument under the key userView.
                OneDetailInteractFragment fragment = new OneDetailInteractFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("userView", data);
                fragment.setArguments(bundle);
                ((FragmentActivity) mContext).getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.detail_info_content, fragment, "")
                        .commit();

                // When the fragment reports nothing to show, DETAIL_INFO is removed by value,
                // since Integer.valueOf selects remove(Object) and not the index overload. The
                // full refresh then moves every later section up one position.
                fragment.setEmptyListener(new OneDetailInteractFragment.EmptyCallbackListener() {
                    @Override
                    public void onEmptyCallback() {
                        types.remove(Integer.valueOf(DETAIL_INFO));
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setData(UserView data) {
    }

    /**
     * A stored value of 1 for this user shows the button pressed and not clickable. Otherwise a
     * click sends the say-hi request. Only on success does the button take the pressed look, stop
     * taking clicks and record the id, so a failed request leaves it ready for another tap.
     */
    public static void bind(final Context context, final View sayHi, final String userId) {
        int sayHiById = OneSayHiDao.getSayHiById(userId);
        if (sayHiById != 1) {
            sayHi.setClickable(true);
            sayHi.setBackgroundResource(R.drawable.detail_button_sayhibutton);
            sayHi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OneCityPresenter.sayHi(userId, new NetWorkCallBackImpl() {
                        @Override
                        public boolean onSuccess(String successMsg, Object data) {
                            sayHi.setBackgroundResource(R.drawable.detail_button_sayhibutton_press);
                            sayHi.setClickable(false);
                            OneSayHiDao.insertSayHiId(userId);
                            return super.onSuccess(successMsg, data);
                        }

                        @Override
                        public boolean onFailure(String failMsg, HttpException e) {
                            return super.onFailure(failMsg, e);
                        }
                    });
                }
            });
        } else {
            sayHi.setClickable(false);
            sayHi.setBackgroundResource(R.drawable.detail_button_sayhibutton_press);
        }
    }

}
