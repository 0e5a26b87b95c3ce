/*
 * Hosts two pages, OneRobPacketFragment and OneOnlineFragment, in a ViewPager joined to a
 * TabIndictor. A send-all button opens OneSendAllDialog. The page titles and the starting page
 * depend on whether the language is Arabic. Changes in hidden state are passed down to both pages,
 * and they also decide whether the send-all button animates in or is hidden.
 */
package com.midenix.pelrorel.one.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.chat.OneSendAllDialog;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.List;

public class OneFemaleFramgment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabIndictor tabIndictor;
    private TextView sendAllMsg;
    /**
     * Both pages in pager order; the same list is given to the adapter and to the tab indicator.
     */
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_female_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendAllMsg = (TextView) view.findViewById(R.id.online_send_all_msg);
        sendAllMsg.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.one_account_recommend_viewpager);
        tabIndictor = (TabIndictor) view.findViewById(R.id.online_account_tab);
        fragments = new ArrayList<>();
        Fragment f1 = new OneRobPacketFragment();
        Fragment f2 = new OneOnlineFragment();
        fragments.add(f1);
        fragments.add(f2);
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(myAdapter);
        // For Arabic the pager opens on the last page instead of the first.
        if (Utils.checkLanguage("ar")){
            mViewPager.setCurrentItem(fragments.size() - 1);
        }
        // Keeps one page alive on each side of the current one, which with two pages keeps both.
        mViewPager.setOffscreenPageLimit(1);
        tabIndictor.setupWithViewPager(mViewPager,fragments,null);
        // The button starts hidden, before showSendAllMsgAnim runs on it.
        sendAllMsg.setVisibility(View.GONE);
        OneOnlineUtils.showSendAllMsgAnim(sendAllMsg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Child fragments do not get onHiddenChanged from the parent's hide or show, so it is
        // forwarded to each page.
        if (CollectionUtils.hasData(fragments)){
            for (int i=0;i<fragments.size();i++){
                fragments.get(i).onHiddenChanged(hidden);
            }
        }
        if (!hidden){
            OneOnlineUtils.showSendAllMsgAnim(sendAllMsg);
        }else {
            sendAllMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.online_send_all_msg){
            // The dialog is shown with the activity's FragmentManager, not with
            // getChildFragmentManager.
            new OneSendAllDialog().show(getActivity().getFragmentManager(),"");
        }
    }

    public class MyAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private String titles[];

        public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            // Sized from the list but filled at indexes 0 and 1, so the list needs at least two
            // fragments.
            titles = new String[fragments.size()];
            // For Arabic the two titles are assigned in the opposite order, while the fragments
            // keep their order.
            if (UIUtils.checkLanguage("ar")){
                titles[0] = getString(R.string.qiangd);
                titles[1] = getString(R.string.hongb);
            }else {
                titles[0] = getString(R.string.hongb);
                titles[1] = getString(R.string.qiangd);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
