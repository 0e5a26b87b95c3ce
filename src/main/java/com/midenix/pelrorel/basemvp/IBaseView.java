package com.midenix.pelrorel.basemvp;

/**
 * Description : 普通MVP模式的view，各页面的view接口继承它
 */

public interface IBaseView {
}
