package com.midenix.pelrorel.one.myspace.auth;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Greeting and Q&A letter settings screen driven by OneAuthPresenter.
 */
public interface OneAuthView extends IBaseView {
    /**
     * Reply of /v1/getAuthStatus.dx: the saved greeting settings and the saved Q&A answer.
     */
    void setAuthStatus(OneAuthInfo info, OneAuthAnsStatus ansStatus);

    /**
     * Reply of /v1/getAuthQAList.dx: the question types, questions and interests to choose from.
     */
    void setAuthQaList(OneAuthQaResponse authQa);

    void saveSuccess();

    void saveFailure();
}
