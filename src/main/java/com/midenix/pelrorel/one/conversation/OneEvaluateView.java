package com.midenix.pelrorel.one.conversation;

import com.midenix.pelrorel.model.response.CommonResponse;

/**
 * Results of OneEvaluatePresenter: the report and the saved evaluation.
 */
public interface OneEvaluateView {

    void onReportSuccess();

    void onReportFail(CommonResponse commonResponse);

    void onSaveSuccess();

    void onSaveFailure();
}
