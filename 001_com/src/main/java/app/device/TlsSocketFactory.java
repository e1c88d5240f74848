/*
 * An SSLSocketFactory wrapper that builds a TLS context from the given trust managers and
 * restricts every SSL socket it creates to TLSv1.1 and TLSv1.2. Each createSocket overload
 * delegates to the context's factory and passes the result through enableTls. Cipher suite queries
 * go straight to the delegate.
 */
package app.device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends SSLSocketFactory
{
    private SSLSocketFactory delegate;

    public TlsSocketFactory(TrustManager[] trustManager) throws KeyManagementException, NoSuchAlgorithmException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null random source let the context use the provider defaults;
        // only the trust managers come from the caller.
        context.init(null, trustManager, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Null and non-SSL sockets are returned unchanged. SSL sockets have their enabled protocols
     * replaced, not added to.
     */
    private Socket enableTls(Socket socket)
    {
        if (socket != null && socket instanceof SSLSocket)
            ((SSLSocket)socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        return socket;
    }

    @Override
    public Socket createSocket(String s, int port) throws IOException { return enableTls(delegate.createSocket(s, port)); }

    @Override
    public Socket createSocket(String s, int port, InetAddress localHost, int localPort) throws IOException
    { return enableTls(delegate.createSocket(s, port, localHost, localPort)); }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException { return enableTls(delegate.createSocket(host, port)); }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    { return enableTls(delegate.createSocket(address, port, localAddress, localPort)); }

    /**
     * This wraps the existing socket s; autoClose decides whether closing the TLS socket also
     * closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    { return enableTls(delegate.createSocket(s, host, port, autoClose)); }

    @Override
    public String[] getDefaultCipherSuites() { return delegate.getDefaultCipherSuites(); }

    @Override
    public String[] getSupportedCipherSuites() { return delegate.getSupportedCipherSuites(); }
}
