/*
 * Stand-in for the panel's display-control daemon, which com.zennolor.avc.vsbd.displaycontrollibrary
 * .DisplayControl talks to: on a device it drives the panel's serial (RS-232) port. Each command
 * comes on its own connection to the command socket (the device's /data/local/socketFile0003); the
 * daemon then connects to the reply socket (the device's socketFile0036, which DisplayControl binds
 * only once the command is sent) and writes the reply frame: the framed length (STX, text, ETX) as
 * 4 bytes little-endian at offset 16, the STX at offset 32, the text, the ETX. It keeps the panel's
 * state (power, volume, audio and video mute, picture mode) and answers each command the way the
 * library's command classes read replies. Both sockets are Unix domain sockets at the host paths given.
 *
 * Start: java stubs/standin/display/DisplayDaemon.java <command socket path> <reply socket path>
 */
package standin.display;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class DisplayDaemon extends Thread {
    private final Path commandSocket;
    private final Path replySocket;
    private ServerSocketChannel server;

    public volatile boolean powerOn = true;
    public volatile int volume = 20;
    public volatile boolean audioMute = false;
    public volatile boolean videoMute = false;
    public volatile String pictureMode = "STD";
    public volatile String model = "STANDIN";

    public DisplayDaemon(Path commandSocket, Path replySocket) throws IOException {
        this.commandSocket = commandSocket;
        this.replySocket = replySocket;
        Files.createDirectories(commandSocket.getParent());
        Files.deleteIfExists(commandSocket);
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(commandSocket));
        setDaemon(true);
    }

    public static void main(String[] args) throws Exception {
        DisplayDaemon daemon = new DisplayDaemon(Path.of(args[0]), Path.of(args[1]));
        System.out.println("display daemon on " + args[0] + ", replies to " + args[1]);
        daemon.run();
    }

    @Override
    public void run() {
        while (server.isOpen()) {
            try (SocketChannel client = server.accept()) {
                InputStream in = Channels.newInputStream(client);
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                in.transferTo(message);
                String command = text(message.toByteArray(), 44);
                String reply = answer(command);
                System.out.println("display daemon: " + command + " -> " + reply);
                sendReply(reply);
            } catch (IOException e) {
                if (server.isOpen())
                    e.printStackTrace();
            }
        }
    }

    public void close() throws IOException {
        server.close();
        Files.deleteIfExists(commandSocket);
    }

    /** The text between the STX at offset and the next ETX. */
    private static String text(byte[] message, int offset) {
        if (message.length <= offset || message[offset] != 0x02)
            return "";
        int end = offset + 1;
        while (end < message.length && message[end] != 0x03)
            end++;
        return new String(message, offset + 1, end - offset - 1, StandardCharsets.US_ASCII);
    }

    /** Changes the panel's state and gives the reply text the library's command classes accept. */
    synchronized String answer(String command) {
        if (command.equals("PON")) {
            powerOn = true;
            return "PON";
        } else if (command.equals("POF")) {
            powerOn = false;
            return "POF";
        } else if (command.equals("QPW")) {
            return "QPW:" + (powerOn ? 1 : 0);
        } else if (command.equals("AUU")) {
            volume = Math.min(100, volume + 1);
            return "AUU";
        } else if (command.equals("AUD")) {
            volume = Math.max(0, volume - 1);
            return "AUD";
        } else if (command.matches("AVL:\\d{3}")) {
            volume = Math.min(100, Integer.parseInt(command.substring(4)));
            return "AVL";
        } else if (command.equals("QAV")) {
            return String.format("QAV:%03d", volume);
        } else if (command.matches("AMT:[01]")) {
            audioMute = command.endsWith("1");
            return "AMT";
        } else if (command.equals("QAM")) {
            return "QAM:" + (audioMute ? 1 : 0);
        } else if (command.matches("VMT:[01]")) {
            videoMute = command.endsWith("1");
            return "VMT";
        } else if (command.equals("QVM")) {
            return "QVM:" + (videoMute ? 1 : 0);
        } else if (command.matches("VPC:MEN(VIV|NAT|STD|SUV|GRH|DCM)")) {
            pictureMode = command.substring(7);
            return "VPC";
        } else if (command.equals("QPC:MEN")) {
            return "QPC:MEN" + pictureMode;
        } else if (command.equals("QID")) {
            return "QID:" + model;
        } else if (command.startsWith("G$E:B")) {
            return "G$E";
        }
        return "ER401";
    }

    /** Connects to the reply socket once DisplayControl has bound it (up to 5 s) and writes the frame. */
    private void sendReply(String reply) throws IOException {
        byte[] text = reply.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer frame = ByteBuffer.allocate(32 + text.length + 2);
        frame.put(16, (byte) (text.length + 2));
        frame.position(32);
        frame.put((byte) 0x02).put(text).put((byte) 0x03).flip();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (SocketChannel channel = SocketChannel.open(UnixDomainSocketAddress.of(replySocket))) {
                while (frame.hasRemaining())
                    channel.write(frame);
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end)
                    throw e;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }
}
