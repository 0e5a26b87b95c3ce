package com.midenix.pelrorel.one.myspace.set;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.recommend.OneSearchUserDialog;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class OneSpaceAboutActivity extends AppCompatActivity {

    private TextView company, copyRight,pactetInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_space_about_activity);
        ((TextView)findViewById(R.id.space)).setText("V"+ ToolsUtil.getVersion()) ;

        TextView name = (TextView) findViewById(R.id.app_name);
        company = (TextView) findViewById(R.id.space_about_company);
        copyRight = (TextView) findViewById(R.id.space_about_copy_right);
        if(!StringUtils.isEmpty("Example Corp")) {
            company.setVisibility(View.VISIBLE);
            copyRight.setVisibility(View.VISIBLE);
            company.setText("Example Corp");
        } else {
            company.setVisibility(View.GONE);
            copyRight.setVisibility(View.GONE);
        }

        name.setText(UIUtils.getString(R.string.app_new_name));

        pactetInfo = (TextView)findViewById(R.id.space_about_packet);

        findViewById(R.id.space_about_surprise).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OneSearchUserDialog searchUserDialog = new OneSearchUserDialog();
                // DialogFragment.show only commits a fragment transaction, so the listener set
                // just below is in place before the user can type anything.
                searchUserDialog.show(getFragmentManager(),"");

                searchUserDialog.setSearchListener(new OneSearchUserDialog.OnSearchListener() {
                    @Override
                    public void search(String userId) {
                        IntentUtils.startDetailActivity(OneSpaceAboutActivity.this,userId);
                    }
                });

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        findViewById(R.id.space_about_logo).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String pactetName = MyApplication.getInstance().getPackageName();
                String versionCode = ToolsUtil.getVersionCode();
                String fid = ToolsUtil.getFid(UIUtils.getContext());
                // The push address is read from preferences under "pushServer", with a built-in
                // default when none has been saved.
                String push = SharePreferenceUtil.getString("pushServer", "http://push.chat-service.example:9095");
                pactetInfo.setVisibility(View.VISIBLE);
                // Builds one labelled line per item: package name, version code, channel id, a
                // fixed server address, and the push address.
                pactetInfo.setText("包名：" + pactetName + "\n版本号：" + versionCode + "\n渠道号：" + fid +"\n服务器地址："+"https://api.chat-service.example" +"\nPush地址："+push);

                return false;
            }
        });
    }

    /**
     * On API 23 and later this calls Context.checkSelfPermission by reflection and returns true
     * only for PERMISSION_GRANTED; any exception from lookup or invocation yields false. Below 23
     * it asks PackageManager.checkPermission for this package, where PERMISSION_GRANTED is 0, so
     * any nonzero result yields false.
     */
    public static boolean checkPermission(Context context,String permission) {
        boolean b = true ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission" ,  new Class[]{String.class});
                // invoke returns an Object that is unboxed to int here; a null or non-Integer
                // result throws and lands in the catch, which yields false.
                int result = (int) method.invoke(context  , permission);
                if (result == PackageManager.PERMISSION_GRANTED)
                    b = true ;
                else
                    b = false   ;
            } catch (Exception e){
                b = false ;
            }
        } else {
            PackageManager localPackageManager =context.getPackageManager();
            if (localPackageManager.checkPermission(permission,
                    context.getPackageName()) != 0)
                b = false ;
        }
        return b ;
    }



    /**
     * Returns a JSON string with "mac" and "device_id", or null if anything in the outer try
     * throws. The device id is chosen in this order: the telephony id when READ_PHONE_STATE is
     * granted, then the MAC address, then Settings.Secure.ANDROID_ID.
     */
    public static String  getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = null;
            if (checkPermission(context ,  android.Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId()  ;
            }

            String mac = null;
            FileReader fstream = null;
            try {
                // wlan0 is tried first. If that file is missing, eth0 is opened, and a
                // FileNotFoundException there escapes to the outer catch, so the whole method
                // returns null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }

            BufferedReader in = null;
            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line of the file is read. An IOException while reading leaves
                    // mac null.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    // The two readers are closed separately, each inside its own IOException
                    // guard, so a failure closing one does not stop the other from closing.
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // With org.json, put with a null value removes the key, so when no MAC was read the
            // output has no "mac" entry.
            json.put("mac", mac);

            // TextUtils.isEmpty treats null and "" alike, so a denied permission or an empty
            // telephony id both fall through to the MAC.
            if(TextUtils.isEmpty(deviceId)){
                deviceId = mac ;
            }

            if(TextUtils.isEmpty(deviceId)){
                deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", deviceId);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null  ;
    }


    public void test(View view) {

    }
}
