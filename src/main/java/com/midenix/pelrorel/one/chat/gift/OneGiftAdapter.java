/*
 * A pager adapter that splits the gift list into pages of eight, with one OneGiftFragment per
 * page. setGiftBeans must run before the pager asks for pages. It builds the fragment list only
 * once, so a later list that needs more pages keeps the old fragment count. getItem gives each
 * fragment its slice of the list, and notify maps a flat gift index to a page and a slot.
 */
package com.midenix.pelrorel.one.chat.gift;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OneGiftAdapter extends FragmentStatePagerAdapter {
    
    
    private List<OneGiftList> giftBeans;
    private List<OneGiftFragment> fragments;
    
    public void setGiftBeans(List<OneGiftList> giftBeans) {
        this.giftBeans = giftBeans;
        if (fragments == null) {
            fragments = new ArrayList<OneGiftFragment>();
            // This is ceiling division by 8: 17 gifts give (17-1)/8 = 2, plus 1, so 3 pages.
            int count = (giftBeans.size()-1)/8;
            count += 1;
            for (int i = 0; i < count; i++){
                OneGiftFragment fragment = new OneGiftFragment();
                fragments.add(fragment);
            }
        }
    }
    
    public OneGiftAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        OneGiftFragment fragment = fragments.get(position);
        fragment.setIndex(position);
        // Every page except the last gets a full slice of eight, and the last page takes the rest.
        // With 17 gifts, page 2 gets subList(16, 17).
        if (position < getCount()-1) {
            fragment.setGiftData(giftBeans.subList(position * 8, (position+1) * 8));
        } else {
            fragment.setGiftData(giftBeans.subList(position * 8, giftBeans.size()));
        }
        return fragment;
    }
    
    @Override
    public int getCount() {
        if(giftBeans == null || giftBeans.size() == 0){
            return 0;
        }else{
            return (giftBeans.size()-1)/8+1;
        }
    }
    
    /**
     * The flat index is split into page and slot; for example, index 10 refreshes slot 2 on page
     * 1.
     */
    public void notify(int position) {
        OneGiftFragment fragment = fragments.get(position/8);
        fragment.notify(position%8);
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager recreate every page when notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }
}
