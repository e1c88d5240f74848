/*
 * Robolectric shadows that back Android LocalSocket and LocalServerSocket with host Unix domain
 * socket channels. Both sides map a name to a file through path, which resolves against the static
 * root, so root must be set before any connect or server construction. The server shadow binds a
 * ServerSocketChannel at the mapped path. Its accept creates a new LocalSocket and writes the
 * accepted channel into that socket's shadow, so the client and server sides get their streams the
 * same way, from the channel field. Closing the server deletes the socket file so the same name
 * can be bound again.
 */
package com.lordania.management;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for Android's local (Unix domain) sockets, which Robolectric does not provide: a
 * LocalSocket or LocalServerSocket becomes a host Unix domain socket under {@link #root}, a
 * filesystem name at root + name, an abstract name (which the JDK cannot bind) at
 * root/abstract + name.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    public static Path root;

    private SocketChannel channel;

    public static Path path(String name, LocalSocketAddress.Namespace namespace) {
        // The leading slash is stripped because Path.resolve with an absolute string returns that
        // string's path and drops root; "/tmp/x" in FILESYSTEM becomes root/tmp/x.
        String relative = name.startsWith("/") ? name.substring(1) : name;
        // Every namespace other than FILESYSTEM, including RESERVED, lands under root/abstract.
        return namespace == LocalSocketAddress.Namespace.FILESYSTEM ? root.resolve(relative) : root.resolve("abstract").resolve(relative);
    }

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        // SocketChannel.open with an address connects in blocking mode and throws an IOException
        // when nothing is bound at the mapped path; channel stays null then.
        channel = SocketChannel.open(UnixDomainSocketAddress.of(path(endpoint.getName(), endpoint.getNamespace())));
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        // A stream exists only after connect or the server's accept has set channel.
        if (channel == null) throw new IOException("not connected");
        return Channels.newInputStream(channel);
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        if (channel == null) throw new IOException("not connected");
        return Channels.newOutputStream(channel);
    }

    @Implementation
    protected void close() throws IOException {
        // Closing a socket that never connected does nothing.
        if (channel != null) channel.close();
    }

    /** The server side: binds at the mapped path of an abstract name, as LocalServerSocket(String) does. */
    @Implements(LocalServerSocket.class)
    public static class ShadowLocalServerSocket {
        private ServerSocketChannel server;
        private Path path;

        @Implementation
        protected void __constructor__(String name) throws IOException {
            path = ShadowLocalSocket.path(name, LocalSocketAddress.Namespace.ABSTRACT);
            // The bind needs root/abstract and any folders named inside the name to exist.
            Files.createDirectories(path.getParent());
            server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
            // The bind fails while a socket file is still at this path, so an earlier server with
            // the same name must be closed first.
            server.bind(UnixDomainSocketAddress.of(path));
        }

        @Implementation
        protected LocalSocket accept() throws IOException {
            LocalSocket socket = new LocalSocket();
            ((ShadowLocalSocket) Shadow.extract(socket)).channel = server.accept();
            return socket;
        }

        @Implementation
        protected void close() throws IOException {
            server.close();
            // Closing the channel leaves the socket file on disk, and deleting it lets a later
            // constructor bind the same name.
            Files.deleteIfExists(path);
        }
    }
}
