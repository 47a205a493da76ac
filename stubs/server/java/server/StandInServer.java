// Stands in for the network in front of the app's own servers: one HTTPS listener on port 443 that hands each request
// to the handler registered for its Host header (AppServer for the app's hosts; more hosts through route()).
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
	// Kept in the system properties so that every class loader (Robolectric sandboxes) sees the one running server.
	private static final String ROUTES = "standin.routes", SERVER = "standin.server";

	private StandInServer() {
	}

	public static void start() throws Exception {
		Properties sys = System.getProperties();
		synchronized (sys) {
			if (sys.get(SERVER) != null)
				return;
			Map<String, HttpHandler> routes = routes();
			File data = new File(System.getProperty("standin.data", "stubs/server/data"));
			LandaZoServer comments = new LandaZoServer(data);
			AppServer app = new AppServer(data, comments);
			for (String host : AppServer.HOSTS)
				routes.putIfAbsent(host, app);
			routes.putIfAbsent(LandaZoServer.HOST, comments);
			char[] pass = "standin".toCharArray();
			KeyStore ks = KeyStore.getInstance(new File(System.getProperty("standin.keystore", "target/standin.jks")), pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			// Listens where the hosts file sends the app's hosts (127.0.0.1 unless a copy maps them elsewhere).
			HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.news-site.example"), 443), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(tls));
			s.createContext("/", ex -> {
				String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
				HttpHandler h = routes.get(host);
				try {
					if (h == null)
						ex.sendResponseHeaders(404, -1);
					else
						h.handle(ex);
				} catch (Exception e) {
					e.printStackTrace();
					ex.sendResponseHeaders(500, -1);
				} finally {
					ex.close();
				}
			});
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			}));
			// The server's dispatcher thread takes its daemon flag from the thread that starts it.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			sys.put(SERVER, s);
		}
	}

	/** Sends the requests for host (the Host header, without port) to handler. */
	public static void route(String host, HttpHandler handler) {
		routes().put(host.toLowerCase(), handler);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, HttpHandler> routes() {
		Properties sys = System.getProperties();
		synchronized (sys) {
			Object m = sys.get(ROUTES);
			if (m == null)
				sys.put(ROUTES, m = new ConcurrentHashMap<String, HttpHandler>());
			return (Map<String, HttpHandler>) m;
		}
	}
}
