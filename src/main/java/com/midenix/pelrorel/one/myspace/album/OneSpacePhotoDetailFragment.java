/*
 * Shows one album photo at full size with its caption below it. getNewInstance puts the photo into
 * the fragment arguments as a Parcelable, and onViewCreated reads it back once the view exists. A
 * fragment built any other way shows only the bare layout.
 */
package com.midenix.pelrorel.one.myspace.album;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;

/**
 * One page of OneSpacePhotoDetailActivity: the full photo and its caption.
 */
public class OneSpacePhotoDetailFragment extends Fragment {

    private static final String KEY_PHOTO = "photo";

    /**
     * Use this factory rather than the constructor, because arguments in the Bundle survive the
     * system recreating the fragment and plain fields would not.
     */
    public static OneSpacePhotoDetailFragment getNewInstance(OneGetUserPhotosResponse.PhotosBean photo) {
        OneSpacePhotoDetailFragment fragment = new OneSpacePhotoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PHOTO, photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.one_space_photo_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        OneGetUserPhotosResponse.PhotosBean photo = getArguments() == null ? null
                : (OneGetUserPhotosResponse.PhotosBean) getArguments().getParcelable(KEY_PHOTO);
        // With no arguments or no photo, the image and caption keep their layout defaults.
        if (photo == null) {
            return;
        }
        ImageLoader.load(imageView, photo.getImagePath(), R.drawable.one_space_photo_default_bg,
                R.drawable.one_space_photo_default_bg);
        // An empty caption is set GONE, so it takes no space, rather than showing an empty line.
        if (StringUtils.isEmpty(photo.getDesc())) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(photo.getDesc());
        }
    }
}
