/*
 * Registration step where the user confirms a country and a residential area, then moves on to
 * full-info entry carrying the phone number, the chosen ids and the step-0 data from the intent.
 * On creation it asks the LocationManager for network and GPS updates, requesting location
 * permission first on Android 6.0 and later. Each fix is geocoded on a worker thread, and the
 * first usable address fills the views and builds the area dialog. That dialog is built either
 * from local province data or from the presenter's server lookup, which returns in setProvince.
 * The dialog reports picks through selectAddress, and the country can be replaced through
 * OneSelectCountryActivity with request code 17.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.model.IdNamePair;
import com.midenix.pelrorel.model.response.Step0Reponse;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.midenix.pelrorel.view.custome.ResidentialAddressDialog;
import com.midenix.pelrorel.view.custome.UserInfoDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PPSelectAddressActivity extends MvpBaseActivity<PPSelectAddressPresenter> implements View.OnClickListener, UserInfoDialogListener, PPSelectAddressView {

    /**
     * Null until a geocode result or a server province list builds it; until then, tapping the
     * address icon does nothing.
     */
    private ResidentialAddressDialog mResidentialAddressDialog;
    private LocationManager myLocationManager;

    private TextView tvAddress, tvCountry;
    private Button btnNext;
    private CheckBox ivDh;
    private ImageView changeAddressIv;
    private int provinceId;
    private int cityId;
    private int countryId;
    private String phoneNum;
    private Step0Reponse step0Resonse;

    private ImageView imageViewDh;
    private int isTY = 1;//0访问 1同意

    @Override
    protected PPSelectAddressPresenter createPresenter() {
        return new PPSelectAddressPresenter();
    }


    /**
     * Registered for both providers in getLocation and removed in onDestroy; the status callbacks
     * are left empty.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(final Location location) {
            Log.e("location",location.toString()+"....");
            if (location != null) {
                Log.e("location",location.toString());
                // The geocoder may block on the network, so the lookup runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getAddress(location);
                    }
                }).start();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pp_new_select_country_activity);
        // May be null; the code below checks it before reading or writing the country.
        step0Resonse = getIntent().getParcelableExtra("KEY_STEP0");
        phoneNum = getIntent().getStringExtra("KEY_PHONE_NUM");
        myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        initView();
        getLocation();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request code used in getLocation. getLocation runs again only when
        // permission was granted; a denial is not asked again, and the country is picked by hand.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                LocationUtils.requestLocation();

                //定位权限被授予
                getLocation();
            }
        }
    }


    private void initView() {
        findViewById(R.id.select_country_back).setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCountry = findViewById(R.id.tv_country);
        btnNext =  findViewById(R.id.btn_next);

        imageViewDh = findViewById(R.id.iv1);
        ivDh = findViewById(R.id.iv_dh);
        ivDh.setChecked(true);

        tvAddress.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        findViewById(R.id.change_birth).setOnClickListener(this);
        findViewById(R.id.user_protocol).setOnClickListener(this);

        changeAddressIv = findViewById(R.id.change_address_iv);
        // Enlarges the icon's touch area by 100 dp, converted to pixels, on each side, so taps
        // near the small icon still open the address dialog.
        int expendDelta = UIUtils.dip2px(100);
        UIUtils.expandViewTouchDelegate(changeAddressIv, expendDelta, expendDelta, expendDelta, expendDelta);

        changeAddressIv.setOnClickListener(this);

        // Prefills the country from step-0 data when it has one; otherwise the geocoder or the
        // country picker sets it.
        if (step0Resonse != null && !StringUtils.isEmpty(step0Resonse.getCountry())) {
            tvCountry.setText(step0Resonse.getCountry());
        }
        TextView tvProtocl = findViewById(R.id.user_protocol);
        tvProtocl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Next does nothing while no country is shown, and shows a toast when the
                // checkbox, which starts checked, has been cleared.
                if (StringUtils.isEmpty(tvCountry.getText().toString())) {
                    return;
                }
                if (!ivDh.isChecked()) {
                    UIUtils.showToast(getString(R.string.qingxt));
                    return;
                }
                // provinceId and cityId are still 0 unless the user has picked an area in the
                // dialog.
                IntentUtils.toFullInfoV3(this, phoneNum, cityId, provinceId, countryId, step0Resonse);
                // finish removes this screen, so going back from the next step does not return
                // here.
                finish();
                break;
            case R.id.change_address:
            case R.id.change_address_iv:
                // No dialog exists before a geocode result or a province list arrives, so the tap
                // is ignored until then.
                if (mResidentialAddressDialog != null) {
                    mResidentialAddressDialog.showAtLocation(findViewById(R.id.main));
                }
                break;
            case R.id.change_birth:
                // The dialog's onCancel callback opens the full country list for result 17;
                // onConfirm is left empty.
                DialogUtils.showOneCountryDialogFragment(new MyDialogListener() {
                    @Override
                    public void onCancel() {
                        startActivityForResult(new Intent(PPSelectAddressActivity.this, OneSelectCountryActivity.class), 17);
                    }

                    @Override
                    public void onConfirm(DialogFragment fragment) {

                    }
                }, getFragmentManager());
                break;
            case R.id.select_country_back:
                finish();
                break;

            case R.id.user_protocol:

                startActivity(new Intent(PPSelectAddressActivity.this, OneRegistProtocolActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from OneSelectCountryActivity: both the shown country and the step-0 copy
            // passed onward are updated, and a null intent leaves both unchanged.
            case 17:
                if (data != null) {
                    String country = data.getStringExtra("countryName");
                    String countryISO = data.getStringExtra("isoCode");
                    if (step0Resonse != null) {
                        step0Resonse.setCountry(country);
                        step0Resonse.setIsoCode(countryISO);

                    }
                    tvCountry.setText(country);
                }
                break;
        }
    }

    /**
     * 获取定位信息的方法
     *
     * @return 网络与GPS定位中较新的位置，均无时为null
     */
    private Location getLocation() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置为高精度定位
        criteria.setAltitudeRequired(false);// 设置是否要求海拔
        criteria.setBearingRequired(false);// 设置是否要求方位
        criteria.setCostAllowed(true);// 设置是否允许运营商收费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置低功耗
        netWorkIsOpen();
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        Location locationGPS = null;
        Location locationNet = null;
        // Below Android 6.0, permissions are granted at install, so updates are registered
        // directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check_lacation = ContextCompat.checkSelfPermission(this, permissions[0]);//ACCESS_COARSE_LOCATION
            int check_location = ContextCompat.checkSelfPermission(this, permissions[1]);//ACCESS_FINE_LOCATION
            // PERMISSION_GRANTED is 0 and a denial is -1, so the OR is 0 only when both coarse and
            // fine are granted; otherwise both are requested with code 1, and no location is read
            // on this call.
            if ((check_lacation | check_location) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1);//请求权限
                }else{
                    if(netWorkIsOpen()){
                        // Updates at most every 500 ms or 1 metre go to locationListener; the last
                        // known fix is read only to build the return value.
                        myLocationManager.requestLocationUpdates
                                (LocationManager.NETWORK_PROVIDER, 500, 1, locationListener);

                        locationNet = myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    }

                    if(gpsIsOpen()){
                        myLocationManager.requestLocationUpdates
                                (LocationManager.GPS_PROVIDER, 500, 1, locationListener);

                        locationGPS = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    }

                }
            } else { //SDK < 23 低于6.0系统
                if(netWorkIsOpen()){
                    myLocationManager.requestLocationUpdates
                            (LocationManager.NETWORK_PROVIDER, 500, 1, locationListener);

                    locationNet = myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                }

                if(gpsIsOpen()){
                    myLocationManager.requestLocationUpdates
                            (LocationManager.GPS_PROVIDER, 500, 1, locationListener);

                    locationGPS = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

            }


            if(locationNet == null && locationGPS == null){
                return null;
            }

            if(locationNet == null ){
                return locationGPS;
            }else if(locationGPS == null){
                return locationNet;
            }else{
                long time1 = locationGPS.getTime();
                long time2 = locationNet.getTime();
                // Ties go to GPS: the network fix wins only when it is strictly newer, e.g. GPS at
                // 1000 and network at 2000 returns the network fix.
                if(time1 < time2){
                    return locationNet;
                }else{
                    return locationGPS;
                }
            }
        }

    /**
     * 判断Gps是否可用
     *
     */
    private boolean gpsIsOpen() {
        // The provider state is read on each call rather than cached, so a provider switched on
        // later is seen on the next getLocation call.
        boolean enabled = myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return enabled;
    }

    private boolean netWorkIsOpen(){
        boolean networkIsOpen = myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return networkIsOpen;
    }

    /**
     * 根据经纬度获取地理位置
     *
     * @param location
     * @return
     */
    private synchronized List<Address> getAddress(Location location) {
        List<Address> result = null;
        try {
            if (location != null) {
                // The Geocoder uses the device locale, so the country name text depends on the
                // phone's language, and that affects the string comparison below.
                Geocoder gc = new Geocoder(this, Locale.getDefault());
                // An exception from the lookup is caught below and leaves the views unchanged.
                result = gc.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                // init is checked and set inside this synchronized method, so of several fixes
                // only the first non-empty result updates the views; later fixes are still
                // geocoded but ignored.
                if (result.size() > 0 && !init) {
                    init = true;
                    final Address address = result.get(0);
                    // Lookups run one at a time off the main thread; the views are filled on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Admin area and sub-locality are joined with no separator.
                            tvAddress.setText(address.getAdminArea() + address.getSubLocality());
                            String country = address.getCountryName();
                            tvCountry.setText(country);
                            // When the country name equals this literal, the area dialog is built
                            // from local province and city data; any other country is sent to the
                            // server, which answers in setProvince.
                            if ("中国".equals(country)) {

                                initChinaDialog();
                            } else {
                                mBasePresenter.getProvinces(country);
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    private void initChinaDialog() {
        // Builds one OneCityList per province by reading that province's cities by its id, so the
        // dialog gets provinces and city lists in the same order.
        ArrayList<IdNamePair> provinces = OneSelectCountryUtils.getChinaProvinces(this);

        ArrayList<OneCityList> cityIdNamePairs = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            OneCityList oneCityList = new OneCityList();
            ArrayList<IdNamePair> oneCities = OneSelectCountryUtils.getChinaCity(this, provinces.get(i).getId());
            oneCityList.provinceId = provinces.get(i).getId();
            oneCityList.cities = oneCities;
            cityIdNamePairs.add(oneCityList);
        }
        // Replaces any earlier dialog; the listener routes picks to selectAddress.
        mResidentialAddressDialog = new ResidentialAddressDialog(this, provinces, cityIdNamePairs, 0, 0);
        mResidentialAddressDialog.setListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both provider registrations, so no further geocode threads start for this
        // destroyed activity.
        myLocationManager.removeUpdates(locationListener);
    }

    /**
     * Set once the first geocoded address fills the views; guarded by getAddress being
     * synchronized.
     */
    private boolean init;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * These dialog listener callbacks are empty; on this screen, selectAddress is the only one
     * that acts.
     */
    @Override
    public void selectDegree(int index, String degree) {

    }

    @Override
    public void selectPurpose(int index, String purposeChar) {

    }

    @Override
    public void selectBirthday(String birthday) {

    }

    @Override
    public void selectAddress(IdNamePair province, IdNamePair city) {

        // A missing side means the pick is incomplete, so nothing is stored.
        if (province == null || city == null) {
            return;
        }
        LogUtil.i(TAG, province.getId() + "==" + city.getId());
        // Ids arrive as strings and are parsed to int; a non-numeric id throws
        // NumberFormatException.
        provinceId = Integer.parseInt(province.getId());
        cityId = Integer.parseInt(city.getId());
        // When the city carries its province's name, the name is shown once, e.g. a province and
        // city both named X show X rather than X-X.
        if (province.getName().equals(city.getName())) {
            tvAddress.setText(province.getName());
        }else{
            tvAddress.setText(province.getName() + "-" + city.getName());
        }
        // Also writes the pick to the shared user object, so it lasts beyond this screen's fields.
        MyApplication.getInstance().getUser_2().setProvinceId(Integer.parseInt(province.getId()));
        MyApplication.getInstance().getUser_2().setCityId(Integer.parseInt(city.getId()));
    }

    @Override
    public void setProvince(ArrayList<OneProvince> onProvinces) {
        // Converts the server's province list into the parallel province and city-list structures
        // the dialog expects, indexed by position.
        ArrayList<IdNamePair> provinces = new ArrayList<>();
        ArrayList<OneCityList> cityIdNamePairs = new ArrayList<>();
        for (int i = 0; i < onProvinces.size(); i++) {
            IdNamePair idNamePair = new IdNamePair();
            idNamePair.setIndex(i);
            idNamePair.setId(onProvinces.get(i).level2Code + "");
            idNamePair.setName(onProvinces.get(i).level2name);
            provinces.add(idNamePair);

            OneCityList oneCityList = new OneCityList();
            oneCityList.provinceId = onProvinces.get(i).level2Code + "";
            oneCityList.cities = new ArrayList<>();


            List<OneCity> oneCities = onProvinces.get(i).regionLevel2List;
            for (int j = 0; j < oneCities.size(); j++) {
                OneCity oneCity = oneCities.get(j);
                IdNamePair idNamePair1 = new IdNamePair();
                // A city without a level3 name falls back to its level2 name, while its id is
                // always taken from level3Code.
                if (oneCity.level3 == null) {
                    idNamePair1.setName(oneCity.level2);
                } else {
                    idNamePair1.setName(oneCity.level3);
                }
                idNamePair1.setId(oneCity.level3Code+"");
                idNamePair1.setIndex(j);
                oneCityList.cities.add(idNamePair1);

            }
            cityIdNamePairs.add(oneCityList);
        }
        // Replaces any dialog built earlier, for example by initChinaDialog.
        mResidentialAddressDialog = new ResidentialAddressDialog(this, provinces, cityIdNamePairs, 0, 0);
        mResidentialAddressDialog.setListener(this);

    }

    @Override
    public void setAddress(OneAddressResponse address) {
        // A null response leaves the current country and address text as they are.
        if (address != null) {
            String city = address.city;
            String country = address.country;
            tvCountry.setText(country);
            tvAddress.setText(city);

        }
    }
}
