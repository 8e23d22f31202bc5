/*
 * Checks that the download manager runs at most three SD-card downloads at once and puts the rest
 * in primaryQueue. It uses HoldingServer, a loopback socket server that accepts connections but
 * answers only when told, so the test controls how many downloads are in flight. The accept thread
 * and the test thread share held and accepted under the server's monitor.
 */
package cn.dradario.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@After
	public void tearDown() {
		// Runs after every test, even a failed one.
		AppStart.newProcess();
	}

	/** Accepts downloads and holds each one until released, then sends a 4-byte body. */
	static class HoldingServer extends Thread {
		/**
		 * Closing this socket makes accept throw, which ends run().
		 */
		final ServerSocket socket;
		/**
		 * Accepted connections not yet answered, oldest first.
		 */
		final List<Socket> held = new ArrayList<Socket>();
		/**
		 * Counts every connection ever accepted; release does not lower it.
		 */
		int accepted;

		HoldingServer() throws Exception {
			// Port 0 lets the system pick a free port; the backlog is 50, and only loopback
			// connections are taken.
			socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			// A daemon thread blocked in accept does not keep the JVM running after the tests.
			setDaemon(true);
			start();
		}

		public void run() {
			try {
				while (true) {
					Socket s = socket.accept();
					synchronized (this) {
						held.add(s);
						accepted++;
						// Wakes awaitAccepted so it can check the new count.
						notifyAll();
					}
				}
			} catch (Exception e) {
			}
		}

		synchronized void awaitAccepted(int n) throws InterruptedException {
			// Waits at most eight seconds; wait(100) gives up the monitor so the accept thread can
			// record connections.
			long end = System.currentTimeMillis() + 8000;
			while (accepted < n && System.currentTimeMillis() < end) {
				wait(100);
			}
			// Compared with equals, so more connections than n fail as well as fewer.
			assertEquals(n, accepted);
		}

		synchronized void release(int n) throws Exception {
			// Answers the oldest held connections first and stops early when fewer than n are
			// held.
			for (int i = 0; i < n && !held.isEmpty(); i++) {
				Socket s = held.remove(0);
				InputStream in = s.getInputStream();
				// Reads the request up to its blank line.
				for (int c, run = 0; run < 4 && (c = in.read()) != -1; ) {
					// Counts CR and LF characters in a row; four in a row is the blank line after
					// the headers, and any other character resets the count.
					run = (c == '\r' || c == '\n') ? run + 1 : 0;
				}
				OutputStream out = s.getOutputStream();
				// Content-Length 4 matches the body abcd, and the connection closes after it.
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\nabcd".getBytes());
				out.flush();
				s.close();
			}
		}
	}

	@Test
	public void runsThreeSdCardDownloadsAtOnceAndQueuesTheRest() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 free blocks, so the space check lets the SD-card jobs run.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		HoldingServer server = new HoldingServer();
		DownloadManager manager = NinetwoApplication.getDownloadManagerInstance();
		DownloadJob[] jobs = new DownloadJob[5];
		for (int i = 0; i < jobs.length; i++) {
			String url = "http://127.0.0.1:" + server.socket.getLocalPort() + "/" + i + ".apk";
			// Each job gets its own URL and file, so none is treated as a duplicate of another.
			jobs[i] = new DownloadJob(url, FileCache.getApkFile("p" + i, "1", url), DownloadJob.MODE_RESUME);
			jobs[i].setStorage(DownloadJob.STORAGE_SD_CARD);
			jobs[i].start();
		}
		// Three downloads hold connections; the other two are expected to wait in the queue.
		server.awaitAccepted(3);
		assertEquals(2, manager.primaryQueue.size());
		// A waiting job that is paused leaves the queue and never starts.
		jobs[4].pause();
		assertEquals(1, manager.primaryQueue.size());

		// Finishing one download frees a slot, so the queued jobs[3] connects: the fourth
		// connection, with the queue now empty.
		server.release(1);
		server.awaitAccepted(4);
		assertEquals(0, manager.primaryQueue.size());
		// Answers the three connections still held, so every started job can finish.
		server.release(3);
		long end = System.currentTimeMillis() + 8000;
		// jobs[3] started last, so it is the one polled for completion, for up to eight seconds.
		while (jobs[3].getState() != DownloadJob.STATE_FINISHED && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(DownloadJob.STATE_FINISHED, jobs[3].getState());
		assertEquals(DownloadJob.STATE_PAUSED, jobs[4].getState());
		// Still four connections, so the paused job never connected.
		assertEquals(4, server.accepted);
		// A paused job stays in the manager's job list though it left the queue.
		assertTrue(manager.getJobs().contains(jobs[4]));
		// Closing the socket ends the accept thread.
		server.socket.close();
	}
}
