/*
 * Request body for a group hello: a map from receiver user id to an integer value, stored as the
 * given reference.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import java.util.HashMap;

public class OneSayGroupHelloRequest {

    private HashMap<Long, Integer> receivers;

    public HashMap<Long, Integer> getReceivers() {
        return receivers;
    }

    public void setReceivers(HashMap<Long, Integer> receivers) {
        this.receivers = receivers;
    }
}
