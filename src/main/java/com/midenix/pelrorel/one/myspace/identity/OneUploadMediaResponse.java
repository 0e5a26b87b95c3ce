package com.midenix.pelrorel.one.myspace.identity;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /upload/uploadMedia.dx: the stored media and the media type they were sent as
 * (2 pictures, 3 voice).
 */
public class OneUploadMediaResponse extends BaseResponse {
    public int mediaType;
    public List<OneMediaBean> medias;
}
