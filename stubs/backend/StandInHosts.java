// Stand-in for outside web services the app calls by their full address (which can't be had here):
// the JVM's default ProxySelector sends plain-http requests for these hosts to the backend replacement,
// which answers them (BackendServer.handleGet). Served: the Baidu geocoder web API
// (api.map.baidu.com/geocoder/v2/, the places around a point that PaiPublishChoosePoiActivity lists).
// Every other address goes through the selector that was the default before.
package backend;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class StandInHosts extends ProxySelector {

    static final Set<String> HOSTS = Collections.singleton("api.map.baidu.com");

    /** The JVM's own selector, kept across sandboxes (each loads its own copy of this class). */
    private static final String ORIGINAL = "backend.proxyselector.original";

    private final ProxySelector original;
    private final Proxy backend;

    private StandInHosts(ProxySelector original, int port) {
        this.original = original;
        this.backend = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
    }

    static synchronized void install(int port) {
        Object original = System.getProperties().get(ORIGINAL);
        if (original == null) {
            original = ProxySelector.getDefault();
            System.getProperties().put(ORIGINAL, original);
        }
        ProxySelector.setDefault(new StandInHosts((ProxySelector) original, port));
    }

    @Override
    public List<Proxy> select(URI uri) {
        if ("http".equalsIgnoreCase(uri.getScheme()) && HOSTS.contains(uri.getHost())) {
            return Collections.singletonList(backend);
        }
        return original.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        original.connectFailed(uri, address, e);
    }
}
