// Stands in for the portal's MQTT broker: runs the real one, Debian's mosquitto
// (/usr/sbin/mosquitto, installed by .ci/run), on a free loopback port for the tests and the
// start command.
package com.valnovo.macfamily.standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * {@link #start()} runs mosquitto with a temporary config (anonymous clients, no persistence) and
 * points the app at it by setting the system property macfamily.broker to tcp://127.0.0.1:PORT;
 * {@link #stop()} ends it and restores the property's former value.
 */
public class MqttBroker {

    public static final String BROKER = "macfamily.broker";
    static final String MOSQUITTO = "/usr/sbin/mosquitto";

    private final Process process;
    private final File dir;
    private final int port;
    private final String formerBroker;

    private MqttBroker(Process process, File dir, int port) {
        this.process = process;
        this.dir = dir;
        this.port = port;
        this.formerBroker = System.getProperty(BROKER);
        System.setProperty(BROKER, address());
    }

    public static MqttBroker start() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        File dir = Files.createTempDirectory("mosquitto").toFile();
        File config = new File(dir, "mosquitto.conf");
        File log = new File(dir, "mosquitto.log");
        Files.write(config.toPath(), ("listener " + port + " 127.0.0.1\n"
                + "allow_anonymous true\n"
                + "persistence false\n").getBytes(StandardCharsets.UTF_8));
        Process process = new ProcessBuilder(MOSQUITTO, "-c", config.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Ready once the port takes connections.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 200);
                break;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    process.destroy();
                    throw new IOException("mosquitto did not start: "
                            + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw new IOException(interrupted);
                }
            }
        }
        return new MqttBroker(process, dir, port);
    }

    public int port() {
        return port;
    }

    /** "tcp://127.0.0.1:PORT", the value given to macfamily.broker. */
    public String address() {
        return "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
        if (formerBroker == null) {
            System.clearProperty(BROKER);
        } else {
            System.setProperty(BROKER, formerBroker);
        }
    }
}
