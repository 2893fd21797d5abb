package com.prirevio;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Runs the stand-in server (stubs/server/TunnelServer.java) on localhost:8765 for the tests, unless
 * one already answers there; the one started here logs to target/stand-in.log and stops when the
 * JVM exits.
 */
public final class StandIn {

	public static synchronized void start() throws Exception {
		if (answers()) {
			return;
		}
		final Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/server/TunnelServer.java", "8765").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stand-in.log"))).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	/** The body of a GET on the stand-in, e.g. get("/recorded?what=hits"). */
	public static String get(String path) throws Exception {
		try (InputStream in = new URL("http://localhost:8765" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("localhost", 8765)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
