/*
 * Builds a bottom popup with a cancel and confirm bar above two side-by-side wheels: provinces on
 * the left, and on the right the cities of the chosen province. The choices are held as two
 * indexes. Turning the province wheel sets the city index to 0 and rebuilds the city wheel through
 * initCity, which looks up the city list whose provinceId equals the chosen province's id. Confirm
 * dismisses the popup and passes the pairs at the current indexes to the listener; either pair may
 * be null. The pickers are created before initProvince and initCity run, because both write into
 * them.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.IdNamePair;
import com.midenix.pelrorel.one.signinlogin.OneCityList;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with two wheels, province and city. The city wheel follows the province; the
 * confirm button hands both pairs to the listener's selectAddress.
 */
public class ResidentialAddressDialog extends PopupWindow {

    private final List<IdNamePair> mProvinces;
    private final List<OneCityList> mCities;
    private int mProvinceIndex;
    private int mCityIndex;
    private final PickerView2 mProvincePicker;
    private final PickerView2 mCityPicker;
    private UserInfoDialogListener mListener;

    public ResidentialAddressDialog(Context context, ArrayList<IdNamePair> provinces,
                                    ArrayList<OneCityList> cities, int provinceIndex, int cityIndex) {
        super(context);
        // Null lists become empty lists so every size check below still works. With no provinces,
        // the wheel shows one blank entry.
        mProvinces = provinces != null ? provinces : new ArrayList<IdNamePair>();
        mCities = cities != null ? cities : new ArrayList<OneCityList>();
        // Indexes are kept as given here; initProvince and initCity set one past the end of its
        // list back to 0.
        mProvinceIndex = provinceIndex;
        mCityIndex = cityIndex;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(context, R.string.cancel);
        TextView confirm = createButton(context, R.string.confirm);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mProvincePicker = new PickerView2(context);
        mCityPicker = new PickerView2(context);
        wheels.addView(mProvincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mCityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a non-null background, let a touch outside the
        // popup or the Back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initProvince runs first because initCity reads the province index through getProvince to
        // choose its list.
        initProvince();
        initCity();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does not lose the choice, because getProvince and getCity read
                // the index fields, which dismiss does not touch.
                dismiss();
                if (mListener == null) {
                    return;
                }
                // selectAddress declares IllegalAccessException, so the call has to catch it. A
                // failure is only printed.
                try {
                    mListener.selectAddress(getProvince(), getCity());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private TextView createButton(Context context, int textRes) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels and truncates; at density 2.0 this gives 24px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void initProvince() {
        // The array always has at least one slot, so an empty list still gives a wheel with one
        // blank entry and a max value of 0. With 3 provinces the wheel gets 3 names and a max
        // value of 2.
        String[] names = new String[Math.max(mProvinces.size(), 1)];
        names[0] = "";
        for (int i = 0; i < mProvinces.size(); i++) {
            names[i] = mProvinces.get(i).getName();
        }
        // An index past the end, for example 5 with 3 provinces, falls back to the first entry.
        if (mProvinceIndex >= mProvinces.size()) {
            mProvinceIndex = 0;
        }
        mProvincePicker.setMinValue(0);
        mProvincePicker.setMaxValue(names.length - 1);
        mProvincePicker.setDisplayedValues(names);
        mProvincePicker.setValue(mProvinceIndex);
        // Each province change puts the city back at 0 and rebuilds the city wheel, so the city
        // index always refers to the new province's list.
        mProvincePicker.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
                mProvinceIndex = newVal;
                mCityIndex = 0;
                initCity();
            }
        });
    }

    /**
     * Returns the cities of the first OneCityList whose provinceId equals the selected province's
     * id and whose cities are non-null. A missing province, a null id or no match gives a new
     * empty list.
     */
    private List<IdNamePair> currentCities() {
        IdNamePair province = getProvince();
        if (province != null) {
            for (OneCityList list : mCities) {
                if (list != null && province.getId() != null && province.getId().equals(list.provinceId)
                        && list.cities != null) {
                    return list.cities;
                }
            }
        }
        return new ArrayList<>();
    }

    private void initCity() {
        List<IdNamePair> cities = currentCities();
        String[] names = new String[Math.max(cities.size(), 1)];
        names[0] = "";
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getName();
        }
        // Without this reset, a city index kept from a longer list could point past the end of the
        // new one.
        if (mCityIndex >= cities.size()) {
            mCityIndex = 0;
        }
        mCityPicker.setMinValue(0);
        mCityPicker.setMaxValue(names.length - 1);
        mCityPicker.setDisplayedValues(names);
        mCityPicker.setValue(mCityIndex);
        mCityPicker.setOnValueChangedListener(new PickerView2.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView2 picker, int oldVal, int newVal) {
                mCityIndex = newVal;
            }
        });
    }

    private IdNamePair getProvince() {
        // Null when the province list is empty, so the blank entry yields no pair.
        return mProvinceIndex < mProvinces.size() ? mProvinces.get(mProvinceIndex) : null;
    }

    private IdNamePair getCity() {
        // The list is looked up again here, so the city always belongs to the province selected at
        // confirm time.
        List<IdNamePair> cities = currentCities();
        return mCityIndex < cities.size() ? cities.get(mCityIndex) : null;
    }

    public void setListener(UserInfoDialogListener listener) {
        mListener = listener;
    }

    public void showAtLocation(View parent) {
        // Anchors the popup to the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
