/*
 * Shows a waiting screen for one order and, when told to, polls the server for that order's
 * status. OnePayH5Activity starts it with the order id and later sends the sync.order.status local
 * broadcast, whose receiver starts a polling task every 3 seconds. When the server reports the
 * order paid, the stored VIP flag may be updated, the pay page is closed by broadcast and this
 * screen finishes; after 20 unpaid polls it gives up.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.feedback.FeedBackUtil;
import com.midenix.pelrorel.presenter.Presenter;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OneSyncStatusActivity extends OneBaseActivity {

  private MyReceiver myReceiver;
  private String mOrder;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_one_sync_status);
    mOrder = getIntent().getStringExtra("order");
    myReceiver = new MyReceiver();
    // Registered in onCreate, so a broadcast sent before this screen is created is missed.
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(myReceiver, new IntentFilter("sync.order.status"));
  }

  private class MyReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
      getVipStatus();
    }
  }

  /**
   * Only orderStatus 1 acts; any other status does nothing and the next tick asks again. On 1 the
   * user is marked VIP in memory and in preferences only if isVipUser is positive, the pay page is
   * closed through WX_PAY_UI_SUCCESS, and this screen finishes after 500 ms while the phone dialog
   * shows.
   */
  private void getOrderStatus(final String orderId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("orderId", orderId);
    NetworkDataApi.getInstance().queryOrderStatus(params, new Presenter() {

      @Override public boolean onSuccess(String tag, BaseResponse response) {
        OrderStatusResponse statusResponse = (OrderStatusResponse) response;
        if (statusResponse.orderStatus == 1) {
          if (statusResponse.isVipUser > 0) {
            MyApplication.getInstance().getUser_2().setVipLevel(1);
            UserPreference.saveUserVip(UserPreference.getUserId(), 1);
          }
          UIUtils.showToast(MyApplication.getInstance().getString(R.string.fufc));
          LocalBroadcastManager.getInstance(UIUtils.getContext())
              .sendBroadcast(new Intent("com.pelrorel.WX_PAY_UI_SUCCESS"));
          UIUtils.postDelayed(new Runnable() {
            @Override public void run() {
              OneSyncStatusActivity.this.finish();
            }
          }, 500);
          FeedBackUtil.showPhoneDialog(OneSyncStatusActivity.this, 1);
        }
        return true;
      }
    });
  }

  ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
  private ScheduledFuture scheduledFuture;

  /**
   * The null check keeps repeated broadcasts from starting a second task. The first poll runs
   * after 1 s and then every 3 s, so the 20th poll, about 58 s in, finishes the screen and shows
   * the phone dialog.
   */
  public void getVipStatus() {
    LogUtil.i("google pay", "getVipStatus");
    if (scheduledFuture == null) {
      Runnable runnable = new Runnable() {
        public void run() {
          getOrderStatus(mOrder);
          times++;
          LogUtil.i("google pay", String.format("times :: %s", times));
          if (times >= 20) {
            finish();
            FeedBackUtil.showPhoneDialog(OneSyncStatusActivity.this, 1);
          }
        }
      };
      scheduledFuture = executorService.scheduleAtFixedRate(runnable, 1, 3, TimeUnit.SECONDS);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling and shutting down here is what ends the polling task, including after a finish
    // from the 20th tick.
    if (scheduledFuture != null) {
      scheduledFuture.cancel(true);
    }
    scheduledFuture = null;
    executorService.shutdown();
    times = 0;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
  }

  private int times;

  // back is ignored while the order status is being synced
  @Override public void onBackPressed() {
  }
}
