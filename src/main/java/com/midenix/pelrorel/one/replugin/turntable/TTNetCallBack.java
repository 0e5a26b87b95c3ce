package com.midenix.pelrorel.one.replugin.turntable;

/**
 * Callback of TTNetApi. The call plug-in implements it through a dynamic proxy and dispatches on
 * the method name and the request path in the first argument.
 */
public interface TTNetCallBack {

    void onSuccess(String tag, Object object);

    void onFailure(String tag);
}
