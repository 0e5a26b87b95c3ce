/*
 * Home screen callbacks: first publish date result, pin response, and a prompt to refresh unread
 * counts.
 */
package com.midenix.pelrorel.view;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.response.FirstPublishDateResponse;

public interface IHomeView {

    void loadFirstPublishDate(FirstPublishDateResponse firstPublishDateResponse);

    void pinResponse(BaseResponse response);

    void refreshUnreadCount();
}
