/*
 * One callback telling the implementing screen to move to its next step.
 */
package com.midenix.pelrorel.view;

public interface IFullInfoView {

    void moveToNext();
}
