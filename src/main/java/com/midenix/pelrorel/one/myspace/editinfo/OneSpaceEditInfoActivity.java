/*
 * Shows the signed-in user's profile for editing and lets them pick interests. The screen has
 * three parts: a signature view at the top, a non-scrolling list of profile rows built from the
 * application's shared user view, and a three-column checkbox grid of interests filled when
 * setInterest receives data. Tapping a row opens a picker activity chosen by the row's position.
 * Any returning activity causes the rows to be rebuilt from the shared user view. Checked
 * interests collect in the grid adapter's set and are handed to the presenter in onDestroy, which
 * also unregisters the EventBus subscription made in onCreate.
 */
package com.midenix.pelrorel.one.myspace.editinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.myspace.Event.OneRefreshSpaceDataEvent;
import com.midenix.pelrorel.one.myspace.signature.OneSpaceEditSignatureActivity;
import com.midenix.pelrorel.one.myspace.signature.OneSpaceSignatureView;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.view.activityimpl.BirthdaySelectActivity;
import com.midenix.pelrorel.view.activityimpl.NativePlaceSelectActivity;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneSpaceEditInfoActivity extends MvpBaseActivity<OneSpaceEditInfoPresenter> implements View.OnClickListener, OneSpaceEditInfoView {
    /**
     * Snapshot of the application's user view, assigned on each prepareInfoData call; the click
     * handlers read the ids and values they pass to pickers from it.
     */
    private UserView userView;
    private MyInfoAdapter myInfoAdapter;
    private MyInterestAdapter myInterestAdapter;
    /**
     * Rows of the profile list in display order; onEdit maps adapter positions straight to these
     * indices, so adding, removing or reordering rows in prepareInfoData changes which picker each
     * row opens.
     */
    private ArrayList<MyEditableInfo> infos;
    private OneSpaceSignatureView oneSpaceSignatureView;
    private ScrollView scrollView;
    /**
     * Interest data from setInterest; stays null until then, and onDestroy saves interests only
     * when it is set.
     */
    private OneEditInfoResponese editInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_spce_edit_info_activity);
        initView();
        // Registered after initView because the event handler writes into the signature view;
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        oneSpaceSignatureView = (OneSpaceSignatureView) findViewById(R.id.signature);
        oneSpaceSignatureView.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.space_edit_scroll);
        String sign = MyApplication.getInstance().getUserView().getSign();
        if (!StringUtils.isEmpty(sign)) {
            oneSpaceSignatureView.setContent(sign);
        }
        // initEditInfo must run before the findInterest call below, because prepareInfoData is
        // what assigns userView.
        initEditInfo();
        initWantDo();

        mBasePresenter.findInterest(userView.getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signature:
                editSignature();
                break;
        }
    }

    private void editSignature() {
        startActivity(new Intent(this, OneSpaceEditSignatureActivity.class));
    }

    private void initEditInfo() {
        infos = prepareInfoData();
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_info);
        // Vertical scrolling and nested scrolling are turned off so the rows lay out at full
        // height inside the enclosing ScrollView, which does all the scrolling.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Keeps the list from taking focus.
        mRecyclerView.setFocusable(false);
        myInfoAdapter = new MyInfoAdapter();
        mRecyclerView.setAdapter(myInfoAdapter);
    }

    private void initWantDo() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_want_do);
        // Three interest checkboxes per row; the decoration below adds a 20dp bottom gap under
        // every cell.
        mRecyclerView.setLayoutManager(new GridLayoutManager(OneSpaceEditInfoActivity.this, 3));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, UIUtils.dip2px(20));
            }
        });
        myInterestAdapter = new MyInterestAdapter();
        mRecyclerView.setAdapter(myInterestAdapter);
    }

    @Override
    public void setInterest(OneEditInfoResponese editInfo) {
        this.editInfo = editInfo;
        // A null selection list is replaced with an empty one so the contains check in
        // onBindViewHolder and the copy in onDestroy have a list to work with.
        if(this.editInfo.userSelectInterest == null){
            this.editInfo.userSelectInterest = new ArrayList<>();
        }
        myInterestAdapter.setData(editInfo);
        myInterestAdapter.notifyDataSetChanged();
        // Returns the outer scroll view to the top once the grid has been refilled.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Rebuilds the rows from the application's current user view and also refreshes the userView
     * field. A null user view yields empty values, which the adapter shows as the prompt text.
     * Only the first row is a type 1 section title; the others are type 2 content rows.
     */
    public ArrayList<MyEditableInfo> prepareInfoData() {
        userView = MyApplication.getInstance().getUserView();
        ArrayList<MyEditableInfo> myEditableInfos = new ArrayList<>();
        MyEditableInfo jibz = new MyEditableInfo(1, getString(R.string.jibz), null);
        myEditableInfos.add(jibz);

        MyEditableInfo nic = new MyEditableInfo(2, getString(R.string.nic), userView == null ? "" : userView.getNickName());
        myEditableInfos.add(nic);

        MyEditableInfo xingbie = new MyEditableInfo(2, getString(R.string.xingbie), getSex(userView));
        xingbie.canEdit = false;
        myEditableInfos.add(xingbie);

        // Age is shown with the R.string.sui suffix whenever a user view exists, including an age
        // of 0.
        MyEditableInfo age = new MyEditableInfo(2, getString(R.string.age), userView == null ? "" : (userView.getAge() + getString(R.string.sui)));
        myEditableInfos.add(age);

        // A height of 0 is treated as unset and gives an empty value; 170 becomes "170cm". Weight
        // below works the same way with "kg".
        MyEditableInfo sheng = new MyEditableInfo(2, getString(R.string.sheng), (userView != null && userView.getHeight() != 0) ? (userView.getHeight() + "cm") : "");
        myEditableInfos.add(sheng);

        MyEditableInfo tiz = new MyEditableInfo(2, getString(R.string.tiz), (userView != null && userView.getWeight() != 0) ? (userView.getWeight() + "kg") : "");
        myEditableInfos.add(tiz);

        // the hometown entry is built but not shown in the list
        MyEditableInfo jiax = new MyEditableInfo(2, getString(R.string.jiax), getHometown(userView));
        jiax.canEdit = false;

        MyEditableInfo xuel = new MyEditableInfo(2, getString(R.string.xuel), userView == null ? "" : userView.getEducation());
        myEditableInfos.add(xuel);

        MyEditableInfo zhiy = new MyEditableInfo(2, getString(R.string.zhiy), userView == null ? "" : userView.getOccupation());
        myEditableInfos.add(zhiy);

        return myEditableInfos;
    }

    /**
     * Joins province and city with one space, treating a null part as empty; for province "P" and
     * a null city the result is "P ". Returns "" when the user view or native place is null or
     * both names are empty.
     */
    private String getHometown(UserView userView) {
        if (userView == null) {
            return "";
        }

        if (userView.getNativePlace() != null) {
            String provinceName = userView.getNativePlace().getProvinceName();
            String cityName = userView.getNativePlace().getCityName();
            if (StringUtil.isEmpty(provinceName) && StringUtil.isEmpty(cityName)) {
                return "";
            }
            if (provinceName == null) {
                provinceName = "";
            }
            if (cityName == null) {
                cityName = "";
            }

            return provinceName + " " + cityName;
        }

        return "";
    }

    private String getSex(UserView userView) {
        if (userView == null) {
            return "";
        } else {
            // A sex value of 1 picks R.string.nv; every other value, including 0, picks
            // R.string.nan.
            return getString(userView.getSex() == 1 ? R.string.nv : R.string.nan);
        }
    }

    private class MyInterestAdapter extends RecyclerView.Adapter<MyInterestHolder> {
        private OneEditInfoResponese editInfo;
        /**
         * Ids of the currently checked interests. Because it is a TreeSet, repeated adds from
         * rebinding collapse, and onDestroy saves the ids in ascending order.
         */
        public Set<Integer> interestSelect = new TreeSet<>();

        @Override
        public MyInterestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyInterestHolder(UIUtils.inflate(R.layout.one_space_interests_item));
        }

        @Override
        public void onBindViewHolder(MyInterestHolder holder, int position) {
            holder.radioButton.setText(editInfo.allInterest.get(position).name);
            // The toggle listener and pre-selected rows both record interest.id.
            holder.radioButton.setTag(editInfo.allInterest.get(position).id);

            if (editInfo != null && editInfo.allInterest != null) {
                OneInterest interest = editInfo.allInterest.get(position);
                // Pre-selected ids are added to interestSelect as their rows are bound, so the set
                // holds both earlier selections and the user's toggles.
                if (editInfo.userSelectInterest.contains(interest.id)) {
                    holder.radioButton.setChecked(true);
                    interestSelect.add(interest.id);
                } else {
                    holder.radioButton.setChecked(false);
                }
            }

            // Each bind replaces the previous listener. The tag is set before setChecked, so any
            // listener that fires during that call reads the id of the row now being bound.
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Integer id = ((Integer) (buttonView.getTag()));

                    if (editInfo == null || editInfo.allInterest == null) {
                        return;
                    }

                    if (isChecked) {
                        interestSelect.add(id);
                    } else {
                        interestSelect.remove(id);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows until setData supplies a non-empty allInterest list.
            return (editInfo == null || CollectionUtils.isEmpty(editInfo.allInterest)) ? 0 : editInfo.allInterest.size();
        }

        public void setData(OneEditInfoResponese editInfo) {
            this.editInfo = editInfo;
            notifyDataSetChanged();
        }
    }

    private class MyInterestHolder extends RecyclerView.ViewHolder {
        public CheckBox radioButton;

        public MyInterestHolder(View itemView) {
            super(itemView);
            radioButton = (CheckBox) itemView.findViewById(R.id.radio_btn);
        }
    }

    private class MyInfoAdapter extends RecyclerView.Adapter {
        LayoutInflater inflater = LayoutInflater.from(OneSpaceEditInfoActivity.this);

        /**
         * MyEditableInfo.type 1 becomes view type 1 (title holder); every other type becomes 2
         * (content holder).
         */
        @Override
        public int getItemViewType(int position) {
            MyEditableInfo myEditableInfo = infos.get(position);
            if (myEditableInfo.type == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new InfoTitleHolder(inflater.inflate(R.layout.one_space_edit_info_title_item, parent, false));
            } else {
                return new InfoContentHolder(inflater.inflate(R.layout.one_space_edit_info_content_item, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyEditableInfo editableInfo = infos.get(position);
            if (editableInfo.type == 1) {
                ((InfoTitleHolder) holder).title.setText(editableInfo.title);
            } else {
                ((InfoContentHolder) holder).title.setText(editableInfo.title);
                // Empty values show the R.string.qingxz prompt in the highlight color instead of a
                // blank.
                if (!StringUtils.isEmpty(editableInfo.value)) {
                    ((InfoContentHolder) holder).value.setText(editableInfo.value);
                    ((InfoContentHolder) holder).value.setTextColor(Color.parseColor("#1F1F1F"));
                } else {
                    ((InfoContentHolder) holder).value.setText(R.string.qingxz);
                    ((InfoContentHolder) holder).value.setTextColor(Color.parseColor("#FC007D"));
                }

                // canEdit only controls the arrow's visibility; it does not stop onEdit from being
                // called for the row.
                if (editableInfo.canEdit) {
                    ((InfoContentHolder) holder).arrow.setVisibility(View.VISIBLE);
                } else {
                    ((InfoContentHolder) holder).arrow.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    }

    private class InfoTitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        public InfoTitleHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Content rows handle their own clicks; title rows get no listener.
     */
    private class InfoContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView value;
        ImageView arrow;

        public InfoContentHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            value = (TextView) view.findViewById(R.id.value);
            arrow = (ImageView) view.findViewById(R.id.arrow);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index in infos, which onEdit treats as
            // the row's identity.
            int position = getAdapterPosition();
            onEdit(position);
        }
    }

    /**
     * Cases follow the order built in prepareInfoData: 1 nickname, 3 age (edited through the
     * birthday picker), 4 height, 5 weight, 6 education, 7 occupation. Position 0 (the title) and
     * position 2 (sex) have no case, so tapping them does nothing. The first goToSelect argument
     * is the picker type, not the position: for example, education passes 2 and occupation passes
     * 1.
     */
    private void onEdit(int position) {
        switch (position) {
            case 1:
                editNickName();
                break;
            case 3:
                selectBirthday();
                break;
            case 4:
                goToSelect(4, userView.getHeight());
                break;
            case 5:
                goToSelect(5, userView.getWeight());
                break;
            case 6:
                goToSelect(2, userView.getEducationId());
                break;
            case 7:
                goToSelect(1, userView.getOccupationId());
                break;
            case 8:
                goToSelect(3, getAffectiveId(userView.getAffective()));
                break;
        }
    }

    /**
     * Maps an affective string to its 1-based index in R.array.emotion, so a match with the second
     * entry gives 2; null or no match gives 0.
     */
    private int getAffectiveId(String affective) {
        if (affective == null) {
            return 0;
        }

        String[] stringArray = getResources().getStringArray(R.array.emotion);
        for (int i = 0; i < stringArray.length; i++) {
            if (affective.equals(stringArray[i])) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * The type is sent both as an extra and as the request code; value carries the current id or
     * measurement to preselect.
     */
    public void goToSelect(int type, int value) {
        Intent intent = new Intent(this, OneMultiSelectActivity.class);
        intent.putExtra("KEY_MULTI_EDIT_TYPE", type);
        intent.putExtra("KEY_MULTI_EDIT_ID", value);
        startActivityForResult(intent, type);
    }

    /**
     * Reuses the signature editor, passing the KEY_FLAG value and the current nickname under
     * "sign".
     */
    private void editNickName() {
        Intent intent = new Intent(this, OneSpaceEditSignatureActivity.class);
        intent.putExtra("KEY_FLAG", 8199);
        intent.putExtra("sign", userView.getNickName());
        startActivityForResult(intent, 4226);
    }

    private void selectBirthday() {
        Intent intent = new Intent(this, BirthdaySelectActivity.class);
        intent.putExtra("KEY_BIRTHDAY", userView.getBirthday());
        startActivityForResult(intent, 4391);
    }

    private void selectNativePlace() {
        Intent intent = new Intent(this, NativePlaceSelectActivity.class);
        // The province, city and KEY_FROM_PAGE extras are added only when a native place exists.
        // KEY_FROM_PAGE is forwarded from this activity's own intent, defaulting to 0.
        if (userView.getNativePlace() != null) {
            intent.putExtra("KEY_PROVINCE_ID", userView.getNativePlace().getProvinceId());
            intent.putExtra("KEY_CITY_ID", userView.getNativePlace().getCityId());
            intent.putExtra("KEY_FROM_PAGE", getIntent().getIntExtra("KEY_FROM_PAGE", 0));
        }
        startActivityForResult(intent, 4393);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode and resultCode: every returning child, cancelled or not, causes the
        // rows to be rebuilt from the application's user view. A change shows up here only once
        // that shared object holds it.
        infos = prepareInfoData();
        myInfoAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThrean(OneRefreshSpaceDataEvent event) {
        // Only event value 1 refreshes the signature, reading it again from the application's user
        // view.
        if (event.event == 1) {
            oneSpaceSignatureView.setContent(MyApplication.getInstance().getUserView().getSign());
        }
    }

    @Override
    protected void onDestroy() {
        // Runs only after setInterest has delivered data. The adapter's checked ids replace the
        // selection list and are handed to the presenter before the activity is torn down.
        if (editInfo != null && editInfo.userSelectInterest != null && myInterestAdapter != null) {
            editInfo.userSelectInterest.clear();
            for (Integer selectId : myInterestAdapter.interestSelect) {
                editInfo.userSelectInterest.add(selectId);
            }
            mBasePresenter.putInterest(editInfo.userSelectInterest);
        }

        super.onDestroy();
        // Unregistered after super.onDestroy, undoing the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected OneSpaceEditInfoPresenter createPresenter() {
        return new OneSpaceEditInfoPresenter();
    }
}
