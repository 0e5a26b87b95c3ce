/*
 * Supplies one page of a paged gift grid. Each instance covers a window of mPargerSize gifts from
 * the shared list, starting at mIndex * mPargerSize, and maps each local position to an index in
 * that list. getView reuses or inflates a cell through a ViewHolder tag. It then picks the price
 * text, the VIP price or discount line, the tag image and the VIP icon from the gift's price,
 * type, count and discount, and from ToolsUtil's VIP and sign checks. Tapping a cell hands its
 * Gift to the RootClickListener given at construction.
 */
package com.midenix.pelrorel.adapter.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.Gift;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.List;

/**
 * <P>礼物表情的gridview的适配器.</P>
 *
 */
public class GiftGridAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Full gift list shared by all pages; this adapter only reads the slice for its own page.
	 */
	private List<Gift> mGiftList;
	// 该GridView页面的index，即第几页的ViewPage
	private int mIndex;
	/**
	 * Number of cells per page, used both to size the last page and to offset positions.
	 */
	private int mPargerSize; //每页要放gridview item的长度
	private RootClickListener mRootClickListener;

	public GiftGridAdapter(Context context, List<Gift> giftList, int index,
			int pagersize, RootClickListener rootClickListener) {
		this.mContext = context;
		this.mGiftList = giftList;
		this.mIndex = index;
		this.mPargerSize = pagersize;
		this.mRootClickListener = rootClickListener;
	}

	@Override
	public int getCount() {
		// A full page returns mPargerSize; the last page returns the remainder. For 20 gifts and 8
		// per page, page 0 gives 8 (20 > 8), and page 2 gives 20 - 16 = 4 because 20 > 24 is
		// false.
		return mGiftList.size() > (mIndex + 1) * mPargerSize ? mPargerSize : (mGiftList.size() - mIndex * mPargerSize);
	}

	@Override
	public Object getItem(int position) {
		// Converts a local grid position into an index in the shared list, the same way getItemId
		// and getView do.
		return mGiftList.get(position + mIndex * mPargerSize);
	}

	@Override
	public long getItemId(int position) {
		return position + mIndex * mPargerSize;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Also checking the tag means a recycled view without a ViewHolder is inflated anew
		// instead of being cast.
		if (convertView == null || convertView.getTag() == null) { 
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gift_grid_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.gift_grid_item_name);
			holder.giftPriceTv = (TextView) convertView.findViewById(R.id.gift_grid_item_price); 
			holder.giftPicIv = (ImageView) convertView.findViewById(R.id.gift_grid_item_pic); 
			holder.sayHiCount = (TextView) convertView.findViewById(R.id.say_hi_count);
			holder.heartGiftIv = (ImageView) convertView.findViewById(R.id.is_heart);
			holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon); 
			holder.vipPrice = (TextView) convertView.findViewById(R.id.vip_price); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Index into the full list, for example position 3 on page 2 with 8 per page gives 19; the
		// click listener below captures it.
		final int pos = position + ( mIndex * mPargerSize );

		holder.nameView.setText(mGiftList.get(pos).getGiftName() + "");
		// Every branch sets vipPrice visibility explicitly, because recycled cells would otherwise
		// keep the VIP line from an earlier gift.
		if(mGiftList.get(pos).getPrice().intValue()!=0){ 
			// Default text for priced gifts; the type 1 branches below overwrite it, and the VIP
			// and normal branches without type 5 leave it as the price.
			holder.giftPriceTv.setText(mGiftList.get(pos).getPrice() + "");
			// Type 1 gifts split on count 0 versus more than 0. ToolsUtil.isZeroShowAlipaySign()
			// picks both the text resource and the tag drawable.
			if(mGiftList.get(pos).type==1&&mGiftList.get(pos).getCount()==0){
				if (ToolsUtil.isZeroShowAlipaySign())
				{
					holder.giftPriceTv.setText(R.string.qianyh);
					holder.heartGiftIv.setImageResource(R.drawable.free_tranlab);
				} else
				{
					holder.giftPriceTv.setText(R.string.jinsy);
					holder.heartGiftIv.setImageResource(R.drawable.alipay_sign_tag);
				}
				holder.vipPrice.setVisibility(View.INVISIBLE);
			}
			else if(mGiftList.get(pos).type==1&&mGiftList.get(pos).getCount()>0){
				if (ToolsUtil.isZeroShowAlipaySign())
				{
					holder.giftPriceTv.setText(R.string.yongyy);
					holder.heartGiftIv.setImageResource(R.drawable.free_tranlab);
				} else
				{
					holder.giftPriceTv.setText(R.string.lijsc);
					holder.heartGiftIv.setImageResource(R.drawable.alipay_sign_tag);
				}
				holder.vipPrice.setVisibility(View.INVISIBLE);
			}else if(ToolsUtil.isVip()){ //VIP用户 
				holder.vipPrice.setVisibility(View.INVISIBLE);
				if(mGiftList.get(pos).getType() == 5)
				{
					SpannableString discount = new SpannableString(mContext.getString(R.string.yongy)+mGiftList.get(pos).getCount()+mContext.getString(R.string.ge)); 
					// The colour span runs from character 2 up to, but not including, the last
					// character, so the first two characters and the trailing resource character
					// stay uncoloured.
					discount.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6138")), 2, discount.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.giftPriceTv.setText(discount);
				}
				else if(mGiftList.get(pos).getDiscount()==10||mGiftList.get(pos).getDiscount()==0){ //如果是10折,即原价
					holder.vipPrice.setVisibility(View.INVISIBLE); 
				}else{ // 显示VIP价格
					holder.vipPrice.setVisibility(View.VISIBLE); 
					holder.vipPrice.setText(mContext.getString(R.string.huiy)+mGiftList.get(pos).getVipPrice());
				}
			}else{ //普通用户  
				if(mGiftList.get(pos).getType() == 5){
					holder.vipPrice.setVisibility(View.INVISIBLE);
					SpannableString discount = new SpannableString(mContext.getString(R.string.huiymf)); 
					discount.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6138")), 2, discount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.giftPriceTv.setText(discount);
				}
				else if(mGiftList.get(pos).getDiscount()==10||mGiftList.get(pos).getDiscount()==0){ //如果是10折,即原价
					holder.vipPrice.setVisibility(View.INVISIBLE); 
				}else{ // 显示VIP折扣
					holder.vipPrice.setVisibility(View.VISIBLE); 
					SpannableString discount = new SpannableString(mContext.getString(R.string.huiy)+
							mGiftList.get(pos).getDiscount()+MyApplication.getInstance().getString(R.string.zhe)); 
					discount.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6138")), 2, discount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.vipPrice.setText(discount);
				}
			}
		}else if(mGiftList.get(pos).type==1&&mGiftList.get(pos).getCount()==0){
			if (ToolsUtil.isZeroShowAlipaySign())
			{
				holder.giftPriceTv.setText(R.string.qianyh);
				holder.heartGiftIv.setImageResource(R.drawable.free_tranlab);
			} else
			{
				holder.giftPriceTv.setText(R.string.jinsy);
				holder.heartGiftIv.setImageResource(R.drawable.alipay_sign_tag);
			}
			holder.vipPrice.setVisibility(View.INVISIBLE);
		}else if(mGiftList.get(pos).type==1&&mGiftList.get(pos).getCount()>0){
			if (ToolsUtil.isZeroShowAlipaySign())
			{
				holder.giftPriceTv.setText(R.string.yongyy);
				holder.heartGiftIv.setImageResource(R.drawable.free_tranlab);
			} else
			{
				holder.giftPriceTv.setText(R.string.lijsc);
				holder.heartGiftIv.setImageResource(R.drawable.alipay_sign_tag);
			}
			holder.vipPrice.setVisibility(View.INVISIBLE);
		}
		
		else{
			// Any other zero-price gift shows the mianf resource.
			holder.giftPriceTv.setText(R.string.mianf);
			holder.vipPrice.setVisibility(View.INVISIBLE);
		} 
		
		if(mGiftList.get(pos).getType()==5){
			holder.vipIcon.setVisibility(View.VISIBLE); 
		}else{
			holder.vipIcon.setVisibility(View.GONE);  
		}
		 
		// Normal gifts use a bundled drawable; others load getGiftImg() through ImageLoader, with
		// present_default as placeholder.
		if(mGiftList.get(pos).isNormal()){
			holder.giftPicIv.setImageResource(R.drawable.present_01hi);
		}else{
			ImageLoader.load(holder.giftPicIv, mGiftList.get(pos).getGiftImg(),
					R.drawable.present_default);
		}
		// A new listener is attached on every bind, so a recycled cell reports the gift it
		// currently shows.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				mRootClickListener.onRootClick(mGiftList.get(pos));
			}
		});
		holder.sayHiCount.setVisibility(View.GONE);  
		// The tag image is visible only for type 1 gifts with count 0 or price 0. A priced type 1
		// gift with count above 0 gets its drawable set above, but it stays hidden.
		if(mGiftList.get(pos).type==1&&mGiftList.get(pos).getCount()==0){
			holder.heartGiftIv.setVisibility(View.VISIBLE);   
		}
		else if (mGiftList.get(pos).getPrice().intValue() == 0&&mGiftList.get(pos).getType()==1)
		{
			holder.heartGiftIv.setVisibility(View.VISIBLE); 
		}else{
			holder.heartGiftIv.setVisibility(View.GONE);  
		}
		
		return convertView;
	}

	/**
	 * Implemented by the host to receive the gift behind a tapped cell.
	 */
	public interface RootClickListener {

		public void onRootClick(Gift gift);

	}

	/**
	 * Caches the child views of one grid cell, stored as the cell's tag.
	 */
	private class ViewHolder {
		TextView nameView; // 礼物名称
		ImageView giftPicIv;
		TextView giftPriceTv;
		TextView vipPrice;
		ImageView heartGiftIv;
		TextView sayHiCount;
		RelativeLayout root;
		ImageView vipIcon; 
	}

}
