/*
 * Callbacks through which the visitor presenter hands over a loaded visitor list or reports that
 * loading failed.
 */
package com.midenix.pelrorel.one.myspace.visitor;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.model.bean.UserVisitorBean;

import java.util.List;

/**
 * Visitor list screen fed by OneSpaceVisitorPresenter.
 */
public interface OneSpaceVisitorView extends IBaseView {
    void showVisitor(List<UserVisitorBean> userVisitorBeans);

    void getVisitorFail();
}
