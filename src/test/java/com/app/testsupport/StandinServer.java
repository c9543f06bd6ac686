package com.app.testsupport;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Starts the stand-in backend (stubs/server, com.standin.BackendServer) once per test JVM as its own
 * process, on standin.address:standin.port, with its output in target/standin/server.log; waits
 * until it accepts TLS connections for backend.example and stops it when the JVM exits. The settings
 * come from the system properties that pom.xml's surefire configuration passes.
 */
public final class StandinServer {
    private static final String HOST = "backend.example";
    private static final String STARTED = "standin.started";
    /**
     * The failure of the last TLS probe in this class copy, passed as the cause when startup gives
     * up.
     */
    private static IOException lastFailure;

    private StandinServer() {
    }

    /**
     * Starts the server unless this JVM already did (Robolectric sandboxes each have their own
     * copy of this class, so the flag is a system property) or it already answers.
     */
    public static synchronized void start() throws Exception {
        // A server that already answers, even one started outside this JVM, is only marked as
        // started.
        if (System.getProperty(STARTED) != null || acceptsTls()) {
            System.setProperty(STARTED, "true");
            return;
        }
        File log = log();
        log.getParentFile().mkdirs();
        // The test class path is passed so the child process finds com.standin.BackendServer;
        // java.class.path is the fallback.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> command = new ArrayList<>();
        // The child runs on the same Java installation as the test JVM.
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(classPath);
        command.add("-Dstandin.address=" + address());
        command.add("-Dstandin.port=" + port());
        command.add("-Dstandin.keystore=" + System.getProperty("standin.keystore", "target/standin/server.p12"));
        command.add("-Dstandin.password=" + System.getProperty("standin.password", "standin"));
        command.add("com.standin.BackendServer");
        // Output and errors both go to the log, which is truncated on each start. lastOtp() and
        // request() read this file.
        final Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(log).start();
        // The shutdown hook stops the server and waits for it to exit when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }));
        long deadline = System.currentTimeMillis() + 60_000;
        while (!acceptsTls()) {
            // Startup gives up when the process has died or 60 seconds have passed, stopping the
            // process first.
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                process.destroy();
                throw new IllegalStateException("The stand-in server doesn't answer over TLS (see " + log
                        + "; a handshake failure means the trust store is not set)", lastFailure);
            }
            Thread.sleep(200);
        }
        System.setProperty(STARTED, "true");
    }

    /**
     * The last OTP the server printed for this mobile number ("OTP <mobile> <otp>"), or null when
     * none appears within 5 seconds.
     */
    public static String lastOtp(String mobile) throws Exception {
        long deadline = System.currentTimeMillis() + 5_000;
        do {
            String otp = null;
            if (log().isFile()) {
                for (String line : Files.readAllLines(log().toPath(), StandardCharsets.UTF_8)) {
                    // A line counts only when it has exactly three words. Later lines overwrite
                    // earlier ones, so the last OTP wins.
                    String[] words = line.trim().split("\\s+");
                    if (words.length == 3 && words[0].equals("OTP") && words[1].equals(mobile)) otp = words[2];
                }
            }
            // The log is polled every 100 ms, and the do-while reads it at least once even past
            // the deadline.
            if (otp != null) return otp;
            Thread.sleep(100);
        } while (System.currentTimeMillis() < deadline);
        return null;
    }

    public static File log() {
        return new File(System.getProperty("standin.dir", "target/standin"), "server.log");
    }

    private static String address() {
        return System.getProperty("standin.address", "127.0.0.1");
    }

    private static int port() {
        // The port defaults to 443 when standin.port is not set.
        return Integer.getInteger("standin.port", 443);
    }

    /**
     * True when a TLS handshake with backend.example (resolved through the hosts file) succeeds,
     * else false (the reason kept in lastFailure); throws when the name doesn't resolve.
     */
    private static boolean acceptsTls() throws Exception {
        // HOST resolves only through the hosts file given by jdk.net.hosts.file.
        InetSocketAddress server = new InetSocketAddress(HOST, port());
        if (server.isUnresolved()) {
            throw new IllegalStateException(HOST + " doesn't resolve: is -Djdk.net.hosts.file set?");
        }
        try (Socket socket = new Socket()) {
            // The connect waits at most 1 second and the handshake read at most 5 seconds.
            socket.connect(server, 1000);
            // TLS is layered over the connected socket using HOST as the name.
            // SSLContext.getDefault() checks the server certificate against the JVM's trust store.
            try (SSLSocket tls = (SSLSocket) SSLContext.getDefault().getSocketFactory()
                    .createSocket(socket, HOST, port(), false)) {
                tls.setSoTimeout(5000);
                tls.startHandshake();
                return true;
            }
        } catch (IOException e) {
            lastFailure = e;
            return false;
        }
    }
}
