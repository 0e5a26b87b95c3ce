/*
 * Lets the user pick one country from a list sent by the server and returns it to the caller.
 * onCreate asks the presenter for the countries; the presenter later calls setCountry, which fills
 * a RecyclerView through the inner adapter. The adapter and the activity share selectIndex,
 * countryName and isoCode: a row tap updates all three and redraws the list. The complete button
 * returns the chosen name and ISO code.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;

import java.util.List;

public class OneSelectCountryActivity extends MvpBaseActivity<OneSelectCountryPresenter> implements View.OnClickListener, OneSelectCountryView {
    private RecyclerView mRecyclerView;
    /**
     * Index of the highlighted row; -1 means nothing has been chosen yet.
     */
    private int selectIndex;
    private String countryName;
    private String isoCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_select_country_activity);
        mBasePresenter.getCountries();
        initView();
        selectIndex = -1;
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.select_country_content);
        findViewById(R.id.select_country_complete).setOnClickListener(this);
    }

    @Override
    protected OneSelectCountryPresenter createPresenter() {
        return new OneSelectCountryPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_country_complete:
                // With no choice made, the activity finishes without setting a result, so the
                // caller gets the default cancelled result.
                if (!StringUtils.isEmpty(countryName)){
                    Intent data = new Intent();
                    data.putExtra("countryName", countryName);
                    data.putExtra("isoCode", isoCode);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
        }
    }

    @Override
    public void setCountry(OneSelectCountryResponse countries) {
        // An empty or missing list leaves the RecyclerView without an adapter, so nothing is
        // shown.
        if (CollectionUtils.hasData(countries.userRegionList)) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(new MyAdapter(countries.userRegionList, this));
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public ImageView check;
        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.select_country_name);
            check = itemView.findViewById(R.id.select_country_check);
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyHolder>{
        public List<OneUserRegionList> countries;
        public Context mContext;

        public MyAdapter(List<OneUserRegionList> countries, Context context) {
            this.countries = countries;
            mContext = context;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_select_country_item,parent,false));
        }

        @Override
        public void onBindViewHolder(MyHolder viewHolder, final int position) {
            // The row text is the level field of the region entry.
            viewHolder.name.setText(countries.get(position).level);
            // Each bound row is styled both ways so a recycled view loses an old highlight: pink
            // text with the check for the selected index, white text without it otherwise.
            if (selectIndex == position){
                viewHolder.check.setVisibility(View.VISIBLE);
                viewHolder.name.setTextColor(Color.parseColor("#FC007D"));
            }else {
                viewHolder.check.setVisibility(View.GONE);
                viewHolder.name.setTextColor(Color.parseColor("#ffffff"));
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound; notifyDataSetChanged rebinds
                    // every row, which clears the previous highlight and refreshes the captured
                    // positions.
                    selectIndex = position;
                    countryName = countries.get(position).level;
                    isoCode = countries.get(position).isoCode;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }
    }
}
