/*
 * Extends BaseResponse with a question object, a list of template items and an int status, all
 * public fields, and makes the response Parcelable. writeToParcel writes the three values in
 * order, and CREATOR rebuilds them in that same order through createObjFromParcel.
 */
package com.midenix.pelrorel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.QuestionObj;
import com.midenix.pelrorel.model.bean.TemplateObjItem;

import java.util.ArrayList;

public class RevolvePraiseResponse extends BaseResponse implements Parcelable {
	public QuestionObj question;
	public ArrayList<TemplateObjItem> template;
	public int opStatus;

	public static final Creator<RevolvePraiseResponse> CREATOR = new Creator<RevolvePraiseResponse>() {

		@Override
		public RevolvePraiseResponse createFromParcel(Parcel source) {
			return RevolvePraiseResponse.createObjFromParcel(source);
		}

		@Override
		public RevolvePraiseResponse[] newArray(int size) {
			return new RevolvePraiseResponse[size];
		}
	};

	/**
	 * Reads question, then template, then opStatus, matching the write order. The question is read
	 * with QuestionObj's class loader and the list with TemplateObjItem's, so that their classes
	 * can be found.
	 */
	private static RevolvePraiseResponse createObjFromParcel(Parcel in) {
		RevolvePraiseResponse resp = new RevolvePraiseResponse();
		resp.question = in.readParcelable(QuestionObj.class.getClassLoader());
		resp.template = in.readArrayList(TemplateObjItem.class.getClassLoader());
		resp.opStatus = in.readInt();
		return resp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(question, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeList(template);
		dest.writeInt(opStatus);
	}

}
