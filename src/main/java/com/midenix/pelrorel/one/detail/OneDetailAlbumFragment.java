/*
 * Shows one album photo with its date and its optional description. A secret photo that is not yet
 * free is drawn blurred, and tapping it starts an unlock flow. If the viewer's sex equals the sex
 * argument, a dialog is shown instead. Otherwise the advertisement list decides the path: unlock
 * with a stored coin amount, an ad dialog, a coin-price dialog, or a judge dialog. Each successful
 * unlock sets the photo's isFree to 1 and reloads the picture without blur through showSecretImg.
 * The photo, secret and sex values all come from the fragment arguments, so these must be set
 * before the view is created.
 */
package com.midenix.pelrorel.one.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.dalmerel.ui.fragment.BaseFragment;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.one.conversation.OneCoinPriceResponse;
import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseFreeDialog;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;
import com.midenix.pelrorel.one.recommend.advertisement.OneSubtractResponse;
import com.midenix.pelrorel.one.secret.OneSecretConsumeDialog;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OneDetailAlbumFragment extends BaseFragment {
    private ImageView picture;
    private TextView show, date;
    private OneGetUserPhotosResponse.PhotosBean photo;
    private boolean secret;
    /**
     * This value is compared against the current user's sex to decide whether a tap on a secret
     * photo may unlock it.
     */
    private int sex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_detail_album_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        photo = (OneGetUserPhotosResponse.PhotosBean) bundle.get("photo");
        picture = (ImageView) view.findViewById(R.id.detail_album_picture);
        secret = bundle.getBoolean("secret");
        sex = bundle.getInt("sex");
        // Only a secret photo with isFree == 0 gets the blurred load and the click handler. Every
        // other photo is loaded plainly in the else branch.
        if (secret && photo.getIsFree() == 0) {
            ImageLoader.load(photo.getImagePath(), picture,
                    R.drawable.one_portrait_rect_default, R.drawable.one_portrait_rect_default,
                    ImageLoader.FormDisplay.BITMPA_BLUR, false);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFree is checked again on each tap, because an earlier unlock sets it to 1.
                    // A tap after that just reloads the clear image instead of asking again.
                    if (photo.getIsFree() == 0) {
                        if (MyApplication.getInstance().getUserView().getSex() == sex) {
                            DialogUtils.showSingleButtonFragment(getString(R.string.henbq), getString
                                    (R.string.zaidd), getActivity().getFragmentManager());
                        } else {
                            NetworkDataApi.getInstance().floowAdv(3, new NetWorkCallBackImpl() {
                                @Override
                                public boolean onSuccess(String token, Object obj) {
                                    // The response is acted on only for the ad-list token with the
                                    // expected type. Any other result falls through to the default
                                    // handling.
                                    if ("/v1/getAdvList.dx".equals(token) && obj instanceof OneAdvertiseResponse) {
                                        final OneAdvertiseResponse response = (OneAdvertiseResponse) obj;
                                        if (CollectionUtils.hasData(response.advList) && response.advCount > 0) {
                                            // A stored non-zero "advLook" is used as the coin
                                            // amount for an immediate unlock. lookSecret resets it
                                            // to 0 once that unlock succeeds.
                                            int advLook = SharePreferenceUtil.getNum("advLook", 0);
                                            if (advLook != 0) {
                                                lookSecret(
                                                        advLook,
                                                        photo.getUserId(),
                                                        2,
                                                        photo.get_id());
                                            } else {
                                                OneAdvertiseFreeDialog.show(getActivity(), new OneAdvertiseFreeDialog.OnSecretListener() {
                                                    @Override
                                                    public void onSureClick() {
                                                        photo.setIsFree(1);
                                                        showSecretImg(picture, photo.getImagePath());
                                                    }
                                                }, ToolsUtil.isVip() ? 2 : 1,
                                                        photo.getUserId(),
                                                        photo.get_id(),
                                                        response.advList);
                                            }
                                        } else {
                                            // When there are no ads, VIP users, or builds where
                                            // IS_SHOW_ALIPAY is non-zero, go on to the coin-price
                                            // check. Everyone else gets the judge dialog with type
                                            // 1.
                                            if (ToolsUtil.isVip() || Constants.IS_SHOW_ALIPAY != 0) {
                                                checkCoinCount();
                                            } else {
                                                OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
                                                Bundle args = new Bundle();
                                                args.putInt("type", 1);
                                                dialog.setArguments(args);
                                                dialog.show(getActivity().getFragmentManager(), "");
                                                // This path returns false directly and skips the
                                                // superclass's success handling.
                                                return false;
                                            }
                                        }
                                    }
                                    return super.onSuccess(token, obj);
                                }

                                @Override
                                public boolean onFailure(String token, HttpException error) {
                                    return super.onFailure(token, error);
                                }
                            });
                        }
                    } else {
                        showSecretImg(picture, photo.getImagePath());
                    }
                }
            });
        } else {
            ImageLoader.load(picture, photo.getImagePath());
        }
        show = (TextView) view.findViewById(R.id.detail_album_show);
        date = (TextView) view.findViewById(R.id.detail_album_date);
        // The English locale keeps the yyyy-MM-dd output the same whatever the device locale is.
        // The creation time is passed to Date as milliseconds since the epoch.
        Locale locale = new Locale("en");
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", locale);
        date.setText(sd.format(new Date(photo.getCreateTime())));

        // The description view is hidden when the text is empty, and shown otherwise.
        // Concatenating with "" turns the value into a String for setText.
        if (StringUtil.isEmpty(photo.getDesc())) {
            show.setVisibility(View.GONE);
        } else {
            show.setVisibility(View.VISIBLE);
            show.setText("" + photo.getDesc());
        }
    }

    /**
     * Asks for the coin price of the owner's private photos. If the error code is 0, it offers a
     * consume dialog. A non-zero code shows the server's message, and a network failure shows a
     * generic toast.
     */
    private void checkCoinCount() {
        NetworkDataApi.getInstance().getCoinPrice(photo
                .getUserId(), new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String token, Object obj) {
                if (obj instanceof OneCoinPriceResponse) {
                    OneCoinPriceResponse response = (OneCoinPriceResponse) obj;
                    if (response.getErrorCode() == 0) {
                        OneSecretConsumeDialog dialog = new OneSecretConsumeDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("consume_coin", response.price.privatePhoto);
                        // Type 2 together with the photo and owner ids tells the dialog which
                        // photo the coins pay for. The dialog reads these from its arguments.
                        bundle.putInt("type", 2);
                        bundle.putString("userPhotoId", photo.get_id());
                        bundle.putString("userId", photo.getUserId());
                        dialog.setArguments(bundle);
                        dialog.show(getActivity().getFragmentManager(), "");
                        // The listener is attached after show(). Confirming marks the photo free
                        // and reveals it the same way as the other unlock paths.
                        dialog.setListener(new OneSecretConsumeDialog.OnSecretListener() {
                            @Override
                            public void onSureClick() {
                                photo.setIsFree(1);
                                showSecretImg(picture, photo.getImagePath());
                            }
                        });
                    } else {
                        UIUtils.showToast(response.getErrorMsg());
                    }
                }
                return super.onSuccess(token, obj);
            }

            @Override
            public boolean onFailure(String token, HttpException error) {
                UIUtils.showToast(R.string.huoqsjs);
                return super.onFailure(token, error);
            }
        });
    }

    /**
     * Spends price coins from the current user to open userPhotoId of toUserId. The tap handler
     * calls it with type 2 and the stored "advLook" amount.
     */
    private void lookSecret(final int price, final String toUserId, final int type, final
    String userPhotoId
    ) {
        NetworkDataApi.getInstance().subtractCoinForGroundGlass(
                UserPreference.getUserId(),
                price,
                toUserId,
                type, userPhotoId,
                new NetWorkCallBackImpl() {
                    @Override
                    public boolean onSuccess(String token, Object obj) {
                        OneSubtractResponse oneResponse = (OneSubtractResponse) obj;
                        if (oneResponse.getErrorCode() == 0) {
                            // Resetting "advLook" to 0 means the stored amount is used for a
                            // single unlock only. The next locked tap goes back to the ad dialog.
                            SharePreferenceUtil.saveNum("advLook", 0);
                            photo.setIsFree(1);
                            showSecretImg(picture, photo.getImagePath());
                        } else {
                            // If the error message equals the dongxbb string, checkSecretPic is
                            // opened on the top activity with mode 3 instead of showing a toast.
                            // This matching depends on the server text equalling the local string
                            // resource.
                            if (oneResponse.getErrorMsg().equals(getString(R.string.dongxbb))) {
                                OneChatUtils.checkSecretPic(MyApplication.getInstance().getTopActivityNew(), null, 3);
                            } else {
                                UIUtils.showToast(oneResponse.getErrorMsg());
                            }
                        }
                        return super.onSuccess(token, obj);
                    }

                    @Override
                    public boolean onFailure(String token, HttpException error) {
                        UIUtils.showToast(getString(R.string.chaks));
                        return super.onFailure(token, error);
                    }
                });
    }

    /**
     * Returns a new instance without arguments. The caller must attach the photo, secret and sex
     * bundle before the view is created.
     */
    public static OneDetailAlbumFragment createAlbumFragment(OneGetUserPhotosResponse.PhotosBean photo, boolean secret) {
        OneDetailAlbumFragment oneAlbumFragment = new OneDetailAlbumFragment();
        return oneAlbumFragment;
    }

    /**
     * Uses the two-argument load, which has no blur option, so the image shows in full.
     */
    private void showSecretImg(ImageView iv, String path) {
        ImageLoader.load(iv, path);
    }

}
