// Stand-in for the maker's norian.snp library: a connection to a server.
package norian.snp;

import java.net.URL;

public interface IConnection {
    URL getURL();
}
