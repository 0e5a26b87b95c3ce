/*
 * Welcome screen callbacks for the step-zero result and successful activation.
 */
package com.midenix.pelrorel.view;

import com.midenix.pelrorel.model.response.Step0Reponse;

public interface IWelecomView {

    void step0Result(Step0Reponse reponse);

    void activateSuccess();
}
