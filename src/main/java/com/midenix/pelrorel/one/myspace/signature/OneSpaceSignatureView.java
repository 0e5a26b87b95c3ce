/*
 * A LinearLayout compound view that inflates a title and content row into itself. The host fills
 * in the signature text and can resize the title.
 */
package com.midenix.pelrorel.one.myspace.signature;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public class OneSpaceSignatureView extends LinearLayout {

	private TextView content;
	private TextView title;

	public OneSpaceSignatureView(final Context context) {
		super(context);
		init(context);
	}

	public OneSpaceSignatureView(final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OneSpaceSignatureView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * All three constructors end here. Inflating with this as the root attaches the layout's
	 * children directly, and the two TextViews are looked up once and kept.
	 */
	private void init(Context context) {
		View rootView = inflate(context, R.layout.one_space_signature_item, this);
		content = (TextView) rootView.findViewById(R.id.content);
		title = (TextView) rootView.findViewById(R.id.title);
	}

	public void setTitleTextSize(int size) {
		// Treats the size as scale-independent pixels, so it follows the user's font-size setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setContent(final String signature) {
		content.setText(signature);
	}
}
