/*
 * Turns emoticon text codes inside a CharSequence into inline image spans. One shared instance
 * loads the codes from the emoticon_name string array, pairs them by index with the drawables in
 * mIconIds, and compiles a single alternation regex over all codes. Each span method runs that
 * regex over the text, looks up the drawable for every match, decodes a bitmap at a target size,
 * and attaches an ImageSpan covering exactly the matched characters. The pairing depends on the
 * string array order matching the mIconIds order.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类
 */
public class SmileyParser {
	/**
	 * Index i here must correspond to entry i of R.array.emoticon_name; buildSmileyToRes refuses
	 * to run unless both have the same length.
	 */
	public static final int[] mIconIds = { R.drawable.imo_01,
			R.drawable.imo_02, R.drawable.imo_03, R.drawable.imo_04,
			R.drawable.imo_05, R.drawable.imo_06, R.drawable.imo_07,
			R.drawable.imo_08, R.drawable.imo_09, R.drawable.imo_10,
			R.drawable.imo_11, R.drawable.imo_12, R.drawable.imo_13,
			R.drawable.imo_14 };
	private final String[] mSmileyTexts;
	private final HashMap<String, Integer> mSmileyToRes;
	private final Pattern mPattern;
	private final Context mContext;

	private static SmileyParser mInstance = null;

	/**
	 * Not synchronized, and the context passed on the first call is kept for the life of the
	 * instance; later calls ignore their argument.
	 */
	public static SmileyParser getInstance(Context paramContext) {
		if (mInstance == null) {
			mInstance = new SmileyParser(paramContext);
		}
		return mInstance;
	}

	private SmileyParser(Context paramContext) {
		mContext = paramContext;
		// take the symbol string and build regex
		mSmileyTexts = mContext.getResources().getStringArray(
				R.array.emoticon_name);

		// Order matters: buildSmileyToRes checks the length match and fills the lookup map before
		// buildPattern reads the same texts, so the pattern never holds a code without a resource
		// ID.
		mSmileyToRes = buildSmileyToRes();
		mPattern = buildPattern();
	}

	// build hashMap between text and resource ID
	private HashMap<String, Integer> buildSmileyToRes() {
		if (mIconIds.length != mSmileyTexts.length) {
			// should never happen
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}
		HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(
				mSmileyTexts.length);

		// A duplicate code string keeps only the later index's drawable, since put overwrites the
		// earlier entry.
		for (int i = 0; i < mSmileyTexts.length; i++) {
			smileyToRes.put(mSmileyTexts[i], mIconIds[i]);
		}
		return smileyToRes;
	}

	// build symbol string and image id pattern
	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(
				mSmileyTexts.length * 3);

		// Because buildSmileyToRes already required exactly 14 texts, the loop below appends at
		// least one '|', so the final replacement always swaps a '|' for ')'.
		patternString.append('(');
		// Each code is quoted so characters such as ')' or '*' match literally; codes "a" and "b"
		// give (\Qa\E|\Qb\E). At a given position the alternatives are tried in array order, so if
		// one code is a prefix of another, the earlier-listed one wins.
		for (String s : mSmileyTexts) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// replace the last '|' with ')'
		patternString.replace(patternString.length() - 1, patternString
				.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	public CharSequence addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);

		int h, w;
		// 18 dp is converted to pixels, and the icon is scaled to a square of that size whatever
		// its original aspect ratio.
		w = UIUtils.dip2px(18);
		h = w;

		while (matcher.find()) {
			// The matched text always comes from mSmileyTexts, so the map lookup is non-null and
			// the unboxing to int cannot fail.
			int resId = mSmileyToRes.get(matcher.group());
			// 将图片进行压缩
			Bitmap bm = lessenBitmap(mContext, resId, w, h);

			ImageSpan imageSpan = new ImageSpan(mContext, bm);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the emoticon out of
			// the image span.
			builder.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	public CharSequence addSmileySpansBySize(CharSequence text, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);

		int h, w;
		// size is in dp, so a size of 24 becomes the pixel edge of the square icon after
		// conversion.
		w = UIUtils.dip2px(size);
		h = w;

		while (matcher.find()) {
			int resId = mSmileyToRes.get(matcher.group());
			// 将图片进行压缩
			Bitmap bm = lessenBitmap(mContext, resId, w, h);

			ImageSpan imageSpan = new ImageSpan(mContext, bm);
			builder.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	public CharSequence addSmileySpans(CharSequence text, int width, int height) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			int resId = mSmileyToRes.get(matcher.group());
			// width and height go to BitmapUtil.decodeFile unchanged, so unlike the overloads
			// above they are not converted from dp.
			Bitmap bm = BitmapUtil.decodeFile(resId, width, height);
			ImageSpan imageSpan = new ImageSpan(mContext, bm);

			builder.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return builder;
	}

	public CharSequence addSmileySpansWithoutScal(CharSequence text,
			boolean isHalfScale) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			int resId = mSmileyToRes.get(matcher.group());
			// Half scale decodes the drawable at its resource-density size and hands 0.5 to
			// BitmapUtil.scaleBitmap; otherwise the decoded bitmap is used as is.
			if (isHalfScale) {
				Bitmap bm = BitmapFactory.decodeResource(mContext
						.getResources(), resId);
				float scale = (float) 0.5;
				bm = BitmapUtil.scaleBitmap(bm, scale);
				ImageSpan imageSpan = new ImageSpan(mContext, bm);

				builder.setSpan(imageSpan, matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				ImageSpan imageSpan = new ImageSpan(mContext, BitmapFactory
						.decodeResource(mContext.getResources(), resId));
				builder.setSpan(imageSpan, matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	public CharSequence addSmileySpans(SpannableStringBuilder textView,
			CharSequence text) {
		// Match offsets come from text but are applied to textView, so text must line up character
		// for character with textView's content; an offset past its end makes setSpan throw
		// IndexOutOfBoundsException.
		Matcher matcher = mPattern.matcher(text);

		int h, w;
		w = UIUtils.dip2px(18);
		h = w;

		while (matcher.find()) {
			int resId = mSmileyToRes.get(matcher.group());
			// 将图片进行压缩
			Bitmap bm = lessenBitmap(mContext, resId, w, h);

			ImageSpan imageSpan = new ImageSpan(mContext, bm);
			textView.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Returns the same builder it was given, now carrying the new spans.
		return textView;
	}

	public CharSequence addSmileySpans(SpannableStringBuilder textView,
			CharSequence text, int width, int height) {

		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			int resId = mSmileyToRes.get(matcher.group());
			Bitmap bm = BitmapUtil.decodeFile(resId, width, height);
			ImageSpan imageSpan = new ImageSpan(mContext, bm);

			textView.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return textView;
	}

	public CharSequence addSmileySpansWithoutScal(
			SpannableStringBuilder textView, CharSequence text) {
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			int resId = mSmileyToRes.get(matcher.group());
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
					resId);
			ImageSpan imageSpan = new ImageSpan(mContext, bm);

			textView.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return textView;
	}

	/**
	 * Returns the array the parser holds, not a copy.
	 */
	public String[] getmSmileyTexts() {
		return mSmileyTexts;
	}

	private final int FACE_IMG_DPI_WH = 18; // imgae layout

	/**
	 * Bitmap压缩
	 */
	public Bitmap lessenBitmap(Context context, int id, int screenWidth,
			int screenHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(id);
		Bitmap bm = BitmapFactory.decodeStream(is, null, options);
		try {
			if (is != null) {
				is.close();
				is = null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		int w = bm.getWidth();
		int h = bm.getHeight();
		// Each axis is scaled on its own: a 36x36 source with a 54-pixel target gives 1.5 on both
		// axes, while a 40x30 source would be stretched into a square.
		float scaleWidth = screenWidth / (float) w;
		float scaleH = screenHeight / (float) h;
		Matrix matrix = new Matrix();
		LogUtil.e("", "---------w>" + w + ",,,,h------>" + h);
		LogUtil.e("", "---------scaleWidth>" + scaleWidth + ",,,,scaleHeight------>" + scaleWidth);
		matrix.postScale(scaleWidth, scaleH);

		Bitmap b = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
		// createBitmap may hand back the source itself when no scaling is needed
		if (b != bm && !bm.isRecycled()) {
			bm.recycle(); // 及时回收Bitmap对象
		}
		return b;
	}

}
