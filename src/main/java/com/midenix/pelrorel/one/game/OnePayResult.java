package com.midenix.pelrorel.one.game;

public class OnePayResult {

    /**
     * 支付结果：true 已支付   false  未支付
     */
    public boolean success;
}
