/*
 * Server response holding a price object and the coin balance compared against it.
 */
package com.midenix.pelrorel.one.conversation;

import com.dalmerel.model.response.BaseResponse;

public class OneCoinPriceResponse extends BaseResponse {

  public OnePrice price;
  public int balance;
}
