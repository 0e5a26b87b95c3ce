package com.midenix.pelrorel.util;

import io.socket.client.Socket;

/**
 * Holds the one push socket of the process; IMConnect creates and closes it.
 */
public class Global {

    public static Socket socket;
}
