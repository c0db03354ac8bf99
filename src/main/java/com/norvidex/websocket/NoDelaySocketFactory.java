/*
 * Wraps the platform default SocketFactory and enables TCP_NODELAY on each socket it returns, so
 * small writes go out without Nagle buffering. Every createSocket overload delegates with the same
 * arguments and passes the result through noDelay.
 */
package com.norvidex.websocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

/** Sets TCP_NODELAY (disable Nagle) on every client socket. */
final class NoDelaySocketFactory extends SocketFactory {
    /**
     * Captured once per factory instance; all overloads delegate to this one.
     */
    private final SocketFactory system = SocketFactory.getDefault();

    @Override public Socket createSocket() throws IOException {
        return noDelay(system.createSocket());
    }

    @Override public Socket createSocket(String host, int port) throws IOException {
        return noDelay(system.createSocket(host, port));
    }

    @Override public Socket createSocket(String host, int port,
                                         InetAddress localHost, int localPort) throws IOException {
        return noDelay(system.createSocket(host, port, localHost, localPort));
    }

    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return noDelay(system.createSocket(host, port));
    }

    @Override public Socket createSocket(InetAddress address, int port,
                                         InetAddress localAddress, int localPort) throws IOException {
        return noDelay(system.createSocket(address, port, localAddress, localPort));
    }

    private static Socket noDelay(Socket s) throws SocketException {
        // A SocketException here propagates out of createSocket, so the caller receives no socket.
        s.setTcpNoDelay(true);
        return s;
    }
}
