/*
 * Runs ParseUrlTask on its own thread, against ContentServer and against a one-off local HTTP
 * server, and collects what the task posts to a main-looper Handler. A page that redirects is
 * expected to resolve to the redirect's Location, and a page that answers without one resolves to
 * its own address. Each result carries the parsed VideoUrl back in its data under "PARSEABLE".
 */
package com.brivelia.player.parse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivelia.player.model.VideoUrl;
import com.brivelia.player.model.VideoUrlLoader;
import com.brivelia.stub.server.ContentServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parses on the content server stand-in, started in this JVM on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ParseUrlTaskTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> results = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies each message because the looper recycles it once handleMessage returns, which
			// would clear what, obj and data before the assertions read them.
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			results.add(copy);
		}
	};

	private void parse(VideoUrl url) throws InterruptedException {
		Thread thread = new Thread(new ParseUrlTask(handler, url, context));
		thread.start();
		// Waits at most 10 s. The main looper is then idled to deliver what the task sent, since
		// this handler runs only there.
		thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLoadedUrlResolvesToItsStreamAndAStillPageToItself() throws Exception {
		String base = ContentServer.start(0, "stubs/catalog.json");
		ArrayList urls = VideoUrlLoader.loadUrls(context, base + "/play/tc01");
		// The list comparison relies on VideoUrl.equals; the catalog's "/page/..." entries come
		// back absolute under base.
		assertEquals(List.of(new VideoUrl(1, base + "/page/tc01-sd"), new VideoUrl(2, base + "/page/tc01-hd")), urls);

		parse((VideoUrl) urls.get(1));
		assertEquals(1, results.size());
		// The message code the test expects for a resolved address.
		assertEquals(0x00FFFFFF, results.get(0).what);
		// /page/tc01-hd answers 302 to this stream address, which is never served, so the result
		// is the Location itself.
		assertEquals(base + "/stream/tc01-hd.mp4", results.get(0).obj);
		assertEquals(urls.get(1), results.get(0).getData().getParcelable("PARSEABLE"));

		VideoUrl still = new VideoUrl(1, base + "/still/tc01");
		parse(still);
		assertEquals(2, results.size());
		// /still/ answers 200 without a redirect, so the page's own address is the result.
		assertEquals(base + "/still/tc01", results.get(1).obj);
		assertEquals(still, results.get(1).getData().getParcelable("PARSEABLE"));

		// a page whose stream is on the secure web scheme
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The https address uses this server's own port, where only plain HTTP listens, so the
		// expected result is the Location exactly as given.
		String secure = "https://localhost:" + page.getAddress().getPort() + "/stream/a.mp4";
		page.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Location", secure);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		page.start();
		// parse returns after the task's thread ends, so the server can be stopped before the
		// assertion.
		parse(new VideoUrl(1, "http://127.0.0.1:" + page.getAddress().getPort() + "/page/a"));
		page.stop(0);
		assertEquals(secure, results.get(2).obj);
	}
}
