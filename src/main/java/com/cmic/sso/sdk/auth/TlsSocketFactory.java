/*
 * Wraps another SSLSocketFactory so that every socket it hands out is locked to a fixed protocol
 * list and a fixed pair of cipher suites. Each createSocket overload delegates creation and passes
 * the result through enableTls, which logs the protocols the delegate had enabled and then
 * overwrites both settings. Sockets that are not SSLSocket instances are returned unchanged. The
 * cipher-suite getters report the delegate's lists rather than the two suites actually enabled.
 */
package com.cmic.sso.sdk.auth;

import com.cmic.sso.sdk.util.DebugLog;

import app.text.StringDecoder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS安全连接工厂类
 * */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * One-element protocol list applied to every SSL socket this factory produces.
     */
    public static final String[] ENABLED_PROTOCOLS = {StringDecoder.decodeString("")};

    /**
     * Creates the actual sockets; this class only reconfigures them afterwards.
     */
    public final SSLSocketFactory delegate;

    /**
     * 构造函数
     * */
    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * 设置启用的协议和密码套件
     * */
    private Socket enableTls(Socket socket) {
        // Plain sockets skip the reconfiguration and are returned as created.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Logs the delegate's defaults before they are replaced, so the log shows what would
            // have been negotiated otherwise.
            for (String string : sslSocket.getEnabledProtocols()) {
                DebugLog.logError(StringDecoder.decodeString(""), string);
            }
            sslSocket.setEnabledProtocols(ENABLED_PROTOCOLS);
            // Per the JSSE contract, naming a suite the socket does not support makes this call
            // throw IllegalArgumentException, which escapes from createSocket.
            sslSocket.setEnabledCipherSuites(new String[]{
                    StringDecoder.decodeString(""), StringDecoder.decodeString("")
            });
        }
        return socket;
    }

    /**
     * TLS协议套接字
     * */
    @Override
    public Socket createSocket() throws IOException {
        return enableTls(delegate.createSocket());
    }

    /**
     * TLS协议套接字
     * */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    /**
     * TLS协议套接字
     * */
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    /**
     * TLS协议套接字
     * */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    /**
     * TLS协议套接字
     * */
    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localAddress, localPort));
    }

    /**
     * TLS协议套接字
     * */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    /**
     * 获取默认的密码套件
     * */
    @Override
    public String[] getDefaultCipherSuites() {
        // Returns the delegate's list, which can differ from the two suites enableTls actually
        // enables.
        return delegate.getDefaultCipherSuites();
    }

    /**
     * 获取支持的密码套件
     * */
    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public String toString() {
        return StringDecoder.decodeString("");
    }
}
