/*
 * Binds a user's photo list into thumbnail cells and blurs non-free photos when the list is
 * secret. Tapping any cell starts OneDetailPhotoActivity for result 17 with the full list, the
 * secret flag, and, if setUserView was called, the user's icon, nickname and sex. Before starting
 * it, it writes the global Constants.payFrom and payId values. setPhotos swaps the list without
 * notifying, so the owner must refresh the adapter afterwards.
 */
package com.midenix.pelrorel.one.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.util.Constants;

import java.util.ArrayList;

public class OneDetailPictureAdapter extends RecyclerView.Adapter<OneDetailPictureAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is held by reference and passed as-is to the next activity on click.
     */
    private ArrayList<OneGetUserPhotosResponse.PhotosBean> photos;
    private UserView userView;
    private boolean secret;

    public OneDetailPictureAdapter(Context context, ArrayList<OneGetUserPhotosResponse.PhotosBean> photos, boolean secret) {
        this.mContext = context;
        this.photos = photos;
        this.secret = secret;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.one_detail_picture_item_layout, parent, false));
        return viewHolder;
    }

    /**
     * Optional. Without it, clicks omit the user extras, and OneDetailPhotoActivity then gets null
     * icon and nickname and a default sex of 1.
     */
    public void setUserView(UserView userView) {
        this.userView = userView;
    }

    /**
     * Replaces the data but does not call notifyDataSetChanged, so the caller has to trigger the
     * refresh.
     */
    public void setPhotos(ArrayList<OneGetUserPhotosResponse.PhotosBean> photos, boolean secret) {
        this.photos = photos;
        this.secret = secret;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OneGetUserPhotosResponse.PhotosBean photo = photos.get(position);
        holder.picture.setVisibility(View.VISIBLE);
        // The "more" overlay is always hidden here, so every position shows only its picture.
        holder.moreLayout.setVisibility(View.GONE);
        // Uses the small image path, and blurs only when the list is secret and the photo's
        // getIsFree() is 0.
        if (secret && photo.getIsFree() == 0) {
            ImageLoader.load(photo.getSmallImagePath(), holder.picture, R.drawable.one_portrait_rect_default, R.drawable.one_portrait_rect_default, ImageLoader.FormDisplay.BITMPA_BLUR);
        } else {
            ImageLoader.load(holder.picture, photo.getSmallImagePath(), R.drawable.one_portrait_rect_default, R.drawable.one_portrait_rect_default);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OneDetailPhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("album", photos);
                bundle.putInt("index", position);
                bundle.putBoolean("secret", secret);
                // Global payment values are set before launching, with payId set only when a user
                // view is known.
                Constants.payFrom = 7;
                if (userView != null) {
                    bundle.putString("userIcon", userView.getUserIcon());
                    bundle.putString("nickName", userView.getNickName());
                    bundle.putInt("sex", userView.getSex());
                    Constants.payId = userView.getUserId();
                }
                // The view's context is cast to Activity to start for result with request code 17,
                // so that context must be an Activity.
                intent.putExtras(bundle);
                ((Activity) v.getContext()).startActivityForResult(intent, 17);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no cells.
        if (photos == null) {
            return 0;
        }
        return photos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public RelativeLayout moreLayout;
        public TextView moreNum;

        public ViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.detail_picture_item_picture);
            moreLayout = view.findViewById(R.id.detail_picture_more_layout);
            // moreNum is looked up but never filled in by this adapter.
            moreNum = view.findViewById(R.id.detail_picture_more_num);
        }
    }
}
