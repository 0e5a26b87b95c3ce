/*
 * Lets the user tick and edit adventure options in two sections. The options are fetched through
 * the presenter on create and saved on leaving. setRiskList splits the fetched options by sex
 * under two header rows, and records the already ticked ones in herList and myList. Row holders
 * keep those lists and the modify flag up to date as boxes are ticked or text is edited. finish
 * keeps the user on the screen until both lists hold four options, then offers to save if anything
 * changed. saveRiskOpation closes the screen once the presenter reports the save.
 */
package com.midenix.pelrorel.one.game;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.InputMethodUtil;
import com.midenix.pelrorel.view.custome.MyDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 冒险选项设置页面
 */

public class OneRiskSettingActivity extends MvpBaseActivity<OneRiskSettingPresenter> implements View.OnClickListener,OneRiskView {

    private RecyclerView mRecyclerView;
    private TextView rule;
    /**
     * Ticked options with sex 1, filled from the response and then kept in step by the tick
     * listener.
     */
    private List<OneRiskOption> herList;
    private List<OneRiskOption> myList;//自己的列表
    /**
     * Every option row without the two headers; this is the list sent to the presenter when
     * saving.
     */
    private List<OneRiskOption> allList;
    /**
     * Set on any tick change or press of the alter button; finish reads it to decide whether to
     * ask about saving.
     */
    private boolean modify;//是否有修改

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_risk_setting_activity);
        initView();
        // Both lists exist before the request, so setRiskList and the tick listeners can add to
        // them.
        herList = new ArrayList<>();
        myList = new ArrayList<>();
        mBasePresenter.getAdventureSetList();
    }

    @Override
    protected OneRiskSettingPresenter createPresenter() {
        return new OneRiskSettingPresenter();
    }

    private void initView() {

        rule = (TextView) findViewById(R.id.risk_rule);
        rule.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.risk_recycler);
        // Hidden until setRiskList has rows to show.
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case  R.id.risk_rule:

                // Shows the rules dialog on the platform fragment manager with an empty tag.
                new OneRiskRuliDialog().show(getFragmentManager(),"");

                break;

        }

    }

    /**
     * Each advView entry becomes a type 2 row; sex 1 goes to the first section and any other sex
     * to the second; entries with choose 1 also go into herList or myList. For example, two sex-1
     * entries and three others give rows [header, h1, h2, header, m1, m2, m3], while allList holds
     * only the five options.
     */
    @Override
    public void setRiskList(OneRiskResponse riskList) {

        mRecyclerView.setVisibility(View.VISIBLE);
        List<OneRiskOption> herDatas = new ArrayList<>();
        List<OneRiskOption> mineDatas = new ArrayList<>();

        for (int i = 0; i < riskList.advView.size(); i++) {

            OneAdvView adv = riskList.advView.get(i);
            OneRiskOption option = new OneRiskOption();
            option.choose = adv.choose;
            option.content = adv.content;
            option.type = 2;
            option.sex = adv.sex;
            option.adventureSetId = adv.guid;
            if (adv.sex == 1) {
                herDatas.add(option);
                if (adv.choose == 1){
                    herList.add(option);//选中的添加进 herList
                }
            } else {
                mineDatas.add(option);
                if (adv.choose == 1){
                    myList.add(option);//自己的列表
                }
            }
        }

        // Header rows have type 1 and stay out of allList, so they are never saved.
        OneRiskOption title1 = new OneRiskOption();
        title1.type = 1;
        title1.content = getString(R.string.fatn);
        title1.choose = 0;

        allList = new ArrayList<>();
        List<OneRiskOption> allDatas = new ArrayList<>();
        allDatas.add(title1);
        allDatas.addAll(herDatas);
        allList.addAll(herDatas);

        OneRiskOption title2 = new OneRiskOption();
        title2.type = 1;
        title2.content = getString(R.string.fan);
        title2.choose = 0;

        allDatas.add(title2);
        allDatas.addAll(mineDatas);
        allList.addAll(mineDatas);



        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setNestedScrollingEnabled(false);
        // The same option objects sit in allDatas, allList and the ticked lists, so a change made
        // in a row is seen by all of them.
        MyAdapter myAdapter = new MyAdapter(allDatas, this);
        mRecyclerView.setAdapter(myAdapter);

    }

    /**
     * Called by the presenter after a successful save. It closes the progress dialog opened in
     * finish, then uses super.finish so the checks in finish are skipped.
     */
    @Override
    public void saveRiskOpation() {

        DialogUtils.closeProgressFragment();
        UIUtils.showToast(getString(R.string.baocc));
        super.finish();
    }

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(EditText editText) {

        editText.setFocusable(true);
        editText.setClickable(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it shows the keyboard only if it was
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void finish() {

        // Leaving is refused while either list holds fewer than four options. The tick listener
        // stops either list from growing past four by ticking, so in practice both must reach
        // four.
        if(herList.size() < 4 || myList.size() < 4) {

            DialogUtils.showSingleButtonFragment(UIUtils.getString(R.string.one_female_game_exit), getString(R.string.haod), getFragmentManager());

        }else {

            if(modify) {

                DialogUtils.showTwoBtnDialogFragmentNew("",getString(R.string.weibc), new MyDialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {

                        // allList is sent on confirm, and the screen closes later in
                        // saveRiskOpation. If allList is empty, finish runs again and repeats the
                        // checks above.
                        if (CollectionUtils.hasData(allList)) {
                            DialogUtils.showProgressFragment("", getSupportFragmentManager());
                            mBasePresenter.setModifySet(allList);

                        } else {

                            finish();
                        }
                    }

                    // Nothing is done on cancel, so the screen stays open with its edits.
                    @Override
                    public void onCancel() {

                    }

                }, getSupportFragmentManager());

            }else{

                super.finish();
            }
        }
    }

    /**
     * Shows header and option rows from one list, using each row's type as the view type.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<OneRiskOption> datas;
        private Context mContext;

        public MyAdapter(List<OneRiskOption> option, Context context) {
            datas = option;
            mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            OneRiskOption option = datas.get(position);
            return option.type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Type 2 gets the editable option layout; any other type gets the header layout.
            if (viewType == 2) {
                return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_risk_holder, parent, false));
            }
            return new MyHeadHolder(LayoutInflater.from(mContext).inflate(R.layout.one_risk_head_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OneRiskOption option = datas.get(position);
            // The cast matches onCreateViewHolder only while rows have type 1 or 2.
            if (option.type == 1) {
                ((MyHeadHolder) holder).bind(option);
            } else {
                ((MyHolder) holder).bind(option, position, getItemCount());
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    //冒险列表
    public class MyHolder extends RecyclerView.ViewHolder {

        private CheckBox check;
        private EditText content;
        private TextView alter;
        private View line;
        private View bottom;

        public MyHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.risk_holer_check);
            content = itemView.findViewById(R.id.risk_holder_edit);
            alter = itemView.findViewById(R.id.risk_holder_alter);
            line = itemView.findViewById(R.id.risk_title_line);
            bottom = itemView.findViewById(R.id.risk_title_bottom);
        }

        /**
         * Binds one option row: the box shows choose, and the text stays read-only until the alter
         * button switches to edit mode.
         */
        public void bind(final OneRiskOption option, int position, int length) {
            // The previous listener is cleared first, so a recycled holder's old option is not
            // changed by this call.
            check.setOnCheckedChangeListener(null);
            check.setChecked(option.choose != 0);
            content.setText(option.content);

            content.setClickable(false);
            // TYPE_NULL keeps the keyboard closed until edit mode is entered.
            content.setInputType(InputType.TYPE_NULL);//不弹出键盘
            // Text is capped at eight characters.
            content.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(8)
            });

            // Widens the box's touch area by 5 dp, converted to pixels, on each side.
            int padding = UIUtils.dip2px(5);
            UIUtils.expandViewTouchDelegate(check, padding, padding, padding, padding);

            alter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text and tick are read when the button is pressed, not at bind time.
                    setAlterState(option, content.getText().toString(), check.isChecked() ? 1 : 0);
                }
            });

            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The row's text is copied into the option on every tick change, so unsaved
                    // typing is kept too.
                    option.choose = isChecked ? 1 : 0;
                    option.content = content.getText().toString();

                    if (isChecked) {
                        if (option.sex == 0) {

                            // A fifth tick is refused, and the box is unticked again. That
                            // setChecked(false) runs this listener again on the unticked branch,
                            // which sets modify and removes an option that was never added.
                            if(myList.size() > 3){

                                UIUtils.showToast(getString(R.string.zuidxs));
                                check.setChecked(false);//取消选中
                                option.choose = 0;
                            }else{
                                modify = true;
                                myList.add(option);//自己的列表
                            }

                        } else {
                            if(herList.size() > 3){
                                //超过3个,就不可选

                                UIUtils.showToast(getString(R.string.zuidxs));
                                check.setChecked(false);//取消选中
                                option.choose = 0;

                            }else {
                                modify = true;
                                herList.add(option);//对方的列表
                            }
                        }
                    } else {

                        // Unticking always counts as a change. The option leaves the list its sex
                        // selects: sex 0 means myList, any other value herList.
                        modify = true;
                        if (option.sex == 0) {
                            myList.remove(option);
                        } else {
                            herList.remove(option);
                        }

                    }
                }
            });

            // Only the last row of the whole list shows the bottom view, e.g. position 6 of 7
            // rows.
            if(position == length-1){

                bottom.setVisibility(View.VISIBLE);
            }else{
                bottom.setVisibility(View.GONE);
            }

        }

        /**
         * The button's current label picks the action. The edit label switches the row to edit
         * mode and shows the keyboard; the other label writes the text into the option and locks
         * the row. Empty text is refused with a toast and the row stays in edit mode. modify is
         * set on every press.
         */
        private void setAlterState(OneRiskOption option, String content, int choose) {

            modify = true;
            if (alter.getText().toString().equals(getString(R.string.xiug))) {
                alter.setText(getString(R.string.baoc));

                this.content.setClickable(true);//可输入编辑
                this.content.setFocusable(true);
                this.content.requestFocus();
                this.content.setFocusableInTouchMode(true);

                alter.setTextColor(Color.parseColor("#FC007D"));
                this.content.setInputType(InputType.TYPE_CLASS_TEXT);//弹出键盘

                alter.setBackgroundResource(R.drawable.one_btn_shape_bg);//修改颜色

                // Puts the cursor after the last character.
                this.content.setSelection(this.content.getText().toString().length());//定位
                showSoftInputFromWindow(this.content);

            } else {

                // content is the text captured when the button was pressed.
                if (StringUtils.isEmpty(content)) {

                    UIUtils.showToast(getString(R.string.neirw));

                } else {

                    alter.setText(getString(R.string.xiug));
                    alter.setTextColor(Color.parseColor("#ffffff"));

                    this.content.setClickable(false);//不可编辑
                    this.content.setInputType(InputType.TYPE_NULL);//不弹出键盘
                    this.content.setFocusable(false);
                    // Edited text reaches the option, and so allList, here or on the next tick
                    // change.
                    option.content = this.content.getText().toString();
                    option.choose = check.isChecked() ? 1 : 0;

                    alter.setBackgroundResource(R.drawable.pp_btn_bg_fe044e_28);//修改颜色

                    InputMethodUtil.hide(this.content.getContext(),this.content);//隐藏键盘
                }

            }
        }
    }

    /**
     * Header row holder that only shows the option's content as a title.
     */
    public class MyHeadHolder extends RecyclerView.ViewHolder {

        private TextView show;

        public MyHeadHolder(View itemView) {
            super(itemView);
            show = itemView.findViewById(R.id.risk_holder_show);
        }

        public void bind(OneRiskOption option) {
            show.setText(option.content);
        }
    }
}
