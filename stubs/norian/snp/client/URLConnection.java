// Stand-in for the maker's norian.snp library: a connection to a server at an address.
package norian.snp.client;

import norian.snp.IConnection;

import java.net.URL;

public class URLConnection implements IConnection {
    final URL url;

    public URLConnection(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }
}
