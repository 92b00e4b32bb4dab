/*
 * Creates an unconnected TLS socket from the default factory with endpoint identification set to
 * HTTPS, so the handshake checks the server's hostname against its certificate as well as the
 * chain.
 */
package com.branorel.utils;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 长链接（wss://）的套接字：TLS，握手时校验证书和主机名
 */
public class SslSocketUtils {

    public static Socket createSocket() throws IOException {
        SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
        SSLParameters parameters = socket.getSSLParameters();
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        socket.setSSLParameters(parameters);
        return socket;
    }
}
