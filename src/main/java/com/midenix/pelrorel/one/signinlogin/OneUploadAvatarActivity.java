/*
 * The avatar comes from CameraFragment or the album picker and then passes through the crop
 * screen. It arrives back as an ImageCropEvent on EventBus, which is registered in onCreate and
 * unregistered in onDestroy. The crop result is previewed locally and handed to the presenter to
 * upload. The presenter answers through the IUploadAvatarView callbacks: uploadIconSuccess locks
 * the pickers, getUserBigIconSuccess shows the server image, and startHome moves on. Back closes
 * an open camera first and otherwise moves on too.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.myspace.Event.ImageCropEvent;
import com.midenix.pelrorel.one.myspace.auth.OneGreetActivity;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneWayOfMakeFriendsActivity;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.view.IUploadAvatarView;
import com.midenix.pelrorel.view.fragmentimpl.CameraFragment;
import com.midenix.pelrorel.view.widget.InviteDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registration step 3: take or pick an avatar (cropped, then uploaded) and optionally enter an
 * invitation code. Skipping or a finished upload goes on to the onboarding: interests for men,
 * the greeting switch for women.
 */
public class OneUploadAvatarActivity extends OneBaseActivity implements IUploadAvatarView, View.OnClickListener {

    /**
     * Intent extra for the sex: 1 is a woman, and any other value, including the missing default
     * 0, is treated as a man.
     */
    public static final String KEY_SPACE_SEX = "KEY_SPACE_SEX";
    public static final String KEY_NICK_NAME = "nickName";
    /**
     * Tag of a picture picked from the album; the crop screen sends it back in ImageCropEvent.from.
     * A photo taken by CameraFragment comes back tagged "isRegiest".
     */
    private static final int FROM_REGIST_ALBUM = 8196;
    private static final int REQUEST_ALBUM = 4233;
    /**
     * Lets closeCamera find the camera fragment that openCamera added.
     */
    private static final String CAMERA_TAG = "regist_camera";

    private ImageView avatar;
    private TextView invite;
    private View camera;
    private int sex;
    private OneUploadAvatarPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_upload_avatar_activity);
        presenter = new OneUploadAvatarPresenter(this);
        sex = getIntent().getIntExtra(KEY_SPACE_SEX, 0);

        avatar = (ImageView) findViewById(R.id.upload_avatar_image);
        invite = (TextView) findViewById(R.id.upload_avatar_invite);
        camera = findViewById(R.id.upload_avatar_camera);
        TextView nick = (TextView) findViewById(R.id.upload_avatar_nick);
        nick.setText(getIntent().getStringExtra(KEY_NICK_NAME));
        // Shows the placeholder portrait for the sex until a picture is picked.
        avatar.setImageResource(sex == 1 ? R.drawable.one_portrait_female_circle : R.drawable.one_portrait_male_circle);

        avatar.setOnClickListener(this);
        invite.setOnClickListener(this);
        findViewById(R.id.upload_avatar_pick).setOnClickListener(this);
        findViewById(R.id.upload_avatar_skip).setOnClickListener(this);
        // Needed for iconPrepared to receive crop results. Without the unregister in onDestroy,
        // the bus would keep this finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.upload_avatar_image || id == R.id.upload_avatar_pick) {
            // Both the avatar and the pick button open the same camera-or-album chooser, anchored
            // to the pick button.
            OneCameraOrAlbumSelectDialog dialog = new OneCameraOrAlbumSelectDialog(this);
            dialog.setListener(new OneCameraOrAlbumSelectDialog.OnCameraAlbumSelectListener() {
                @Override
                public void onSelectSex(int choice) {
                    // 0 is the camera row, 1 the album row.
                    if (choice == 0) {
                        openCamera();
                    } else {
                        // The FROM_REGIST_ALBUM tag comes back as the crop event's from, which
                        // lets iconPrepared accept the picture.
                        IntentUtils.toSelectPic(OneUploadAvatarActivity.this, 1, FROM_REGIST_ALBUM, REQUEST_ALBUM);
                    }
                }
            });
            dialog.show(findViewById(R.id.upload_avatar_pick));
        } else if (id == R.id.upload_avatar_invite) {
            // The invite dialog gets the presenter, so the code is checked there.
            new InviteDialog(this, R.style.NobackDialog, presenter).show();
        } else if (id == R.id.upload_avatar_skip) {
            startHome();
        }
    }

    /**
     * CameraFragment reads isRegiest from this activity's intent; with 1 it sends the taken photo
     * to the crop screen.
     */
    private void openCamera() {
        // Must be set before the fragment is created, because CameraFragment reads it from this
        // intent.
        getIntent().putExtra("isRegiest", 1);
        // The container is shown first. commitAllowingStateLoss keeps the transaction from
        // throwing if the state was already saved.
        camera.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.upload_avatar_camera, new CameraFragment(), CAMERA_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Returns whether a camera fragment was open, so onBackPressed can tell a back that closes the
     * camera from one that leaves.
     */
    private boolean closeCamera() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CAMERA_TAG);
        if (fragment == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        camera.setVisibility(View.GONE);
        return true;
    }

    @Subscribe
    public void iconPrepared(ImageCropEvent event) {
        // Accepts only this screen's sources, "isRegiest" from the camera or "8196" from the
        // album, and ignores crop events meant for other screens.
        if ("isRegiest".equals(event.from) || String.valueOf(FROM_REGIST_ALBUM).equals(event.from)) {
            // Does nothing for an album picture, since no camera fragment is open then.
            closeCamera();
            ImageLoader.loadCircle(avatar, event.path);
            // The local file is previewed at once, before the upload finishes.
            presenter.uploadAvatar(event.path);
        }
    }

    /**
     * Replaces the invite label with the done text and disables it, so no second code can be
     * entered.
     */
    public void setInviteTextReadOnly() {
        invite.setText(R.string.upload_avatar_invite_done);
        invite.setEnabled(false);
    }

    @Override
    public void uploadIconSuccess() {
        // After a successful upload, the avatar and the pick button stop taking taps, so no
        // further picture is picked. The page does not move on by itself.
        avatar.setEnabled(false);
        findViewById(R.id.upload_avatar_pick).setEnabled(false);
    }

    @Override
    public void startHome() {
        // Women go to the greeting switch and everyone else to the interests page. finish keeps
        // back from returning here.
        Intent intent = new Intent(this, sex == 1 ? OneGreetActivity.class : OneWayOfMakeFriendsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void getUserBigIconSuccess(String bigUrl) {
        // Replaces the local preview with the server's large image.
        ImageLoader.loadCircle(avatar, bigUrl);
    }

    @Override
    public void onBackPressed() {
        // The first back closes an open camera, and a back with no camera open goes on to the next
        // step.
        if (!closeCamera()) {
            startHome();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
