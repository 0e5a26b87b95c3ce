package com.midenix.pelrorel.view.custome;

import com.midenix.pelrorel.model.IdNamePair;

/**
 * 详情值回调接口
 *
 */
public interface UserInfoDialogListener {
	
	// 选择学历
	void selectDegree(int degreeId, String degree);

	// 选择目的
	void selectPurpose(int purposeId, String purpose);
	
	// 选择生日
	void selectBirthday(String birthday);

	// 选择地址
	void selectAddress(IdNamePair provinceBean, IdNamePair cityBean)
			throws IllegalAccessException;
}
