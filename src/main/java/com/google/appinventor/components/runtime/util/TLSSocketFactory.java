/*
 * Wraps another SSLSocketFactory so that every socket it creates passes through enableTlsProtocols
 * before being returned. On an SSL socket whose supported protocols name TLSv1.1 or TLSv1.2, that
 * helper sets the enabled protocols to exactly those two versions. Other sockets come back
 * untouched, and cipher-suite queries are answered by the wrapped factory.
 */
package com.google.appinventor.components.runtime.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {
    private static String tls11Protocol = "TLSv1.1";

    private static String tls12Protocol = "TLSv1.2";

    /**
     * Every socket creation and cipher-suite lookup is forwarded to this factory, which is set
     * once in the constructor.
     */
    private SSLSocketFactory delegate;
    
    public TLSSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private static Socket enableTlsProtocols(Socket socket) {
        // A null or non-SSL socket skips the protocol change and is returned as is.
        if (socket != null && (socket instanceof SSLSocket)) {
        	SSLSocket sslSocket = (SSLSocket)socket;
        	if(supportsTls(sslSocket)) {
    	        // The enabled list is replaced rather than extended, so any other version the
    	        // wrapped factory enabled is turned off on this socket.
    	        sslSocket.setEnabledProtocols(new String[] {
    	                tls12Protocol, tls11Protocol });
        	}
        }
        return socket;
    }
    
    private static boolean supportsTls(SSLSocket socket) {
    	boolean supportsTls = false;
    	// One matching name is enough to return true, so a socket that supports only TLSv1.1 still
    	// passes.
    	for(String p : socket.getSupportedProtocols()) {
    		if(p.equals(tls11Protocol) || p.equals(tls12Protocol)) {
    			supportsTls = true;
    			break;
    		}
    	}
    	return supportsTls;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port,
            InetAddress localHost, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port,
                localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port,
                localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
            boolean autoClose) throws IOException {
        // This overload layers TLS over the existing socket s and forwards autoClose unchanged.
        // The layered socket gets the same protocol setting as the others.
        return enableTlsProtocols(delegate.createSocket(s, host, port,
                autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

}
