/*
 * Shows one image in a pager page. The path arrives through the fragment's argument bundle and is
 * loaded once the view exists.
 */
package com.midenix.pelrorel.one.myspace.uploadimg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;

public class OneSpaceImageBrowserFragment extends Fragment {


	private static final String KEY_PATH = "params1";

	/**
	 * Stores the path in the arguments instead of a field. The framework restores arguments when
	 * it recreates the fragment, so the page can reload its image.
	 */
	public static OneSpaceImageBrowserFragment getNewInstance(String path) {
		OneSpaceImageBrowserFragment fragment = new OneSpaceImageBrowserFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PATH, path);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle
		savedInstanceState) {
		return inflater.inflate(R.layout.one_space_image_browser_fragment, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final ImageView imageView = (ImageView) view.findViewById(R.id.image);
		// With no arguments, for example when created without the factory, the ImageView is left
		// empty.
		if (getArguments() != null) {
			ImageLoader.load(imageView, getArguments().getString(KEY_PATH));
		}
	}
}
