// Stand-in for the maker's norian.pref library.
package norian.pref;

/** A named area of stored preferences. */
public interface IArea {
    String get(String strKey, String strDefault);

    int get(String strKey, int nDefault);

    boolean get(String strKey, boolean bDefault);

    void set(String strKey, String strValue);

    void set(String strKey, int nValue);

    void set(String strKey, boolean bValue);
}
