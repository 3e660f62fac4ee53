// Stand-in for the maker's norian.locator library: the address of a located server.
package norian.locator;

public class ServerProperties {
    final String strName;
    final String strURL;

    public ServerProperties(String strName, String strURL) {
        this.strName = strName;
        this.strURL = strURL;
    }

    public String getURL() {
        return strURL;
    }
}
