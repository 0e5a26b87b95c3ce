/*
 * Sends a post's images and caption with one upload call and reports the result to the attached
 * view. The secret flag only changes the numeric type code passed along.
 */
package com.midenix.pelrorel.one.myspace.uploadimg;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.response.UploadImageResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.List;

public class OneSpaceUploadImagePresenter extends MvpBasePresenter<OneSpaceUploadImageView>{

	public void publishPhoto(final String trim, boolean secret, final List<String> selectedImage) {
		// Secret posts use type code 102 and ordinary posts use 2. The image list and caption are
		// passed unchanged.
		if (secret) {
			NetworkDataApi.uploadImageOnPutTopic(selectedImage, 102, trim,this);
		} else {
			NetworkDataApi.uploadImageOnPutTopic(selectedImage, 2, trim, this);
		}
	}

	@Override
	public boolean onSuccess(final String uri, final BaseResponse response) {

		if (!isViewAttached()) {
			return true;
		}

		// Success means the base presenter left the response unhandled, the URI is the upload
		// endpoint and the response is an UploadImageResponse. Every other case falls through to
		// uploadPhotoFail, which also closes the progress dialog.
		if (!super.onSuccess(uri, response) && uri.equals("/upload/uploadImage.dx")) {
			if (response instanceof UploadImageResponse) {
				getView().uplaodPhotoSuccess();
				return true;
			}
		}

		getView().uploadPhotoFail();
		return true;
	}

	@Override
	public boolean onFailure(final String uri, final HttpException e) {
		if (isViewAttached()) {
			// Reports failure for any URI, because the upload is the only request this presenter
			// makes.
			getView().uploadPhotoFail();
		}
		return super.onFailure(uri, e);
	}
}
