// Stand-in for the maker's istad.chs library: a refused login or access bit.
package istad.chs;

public class NoAccessException extends Exception {
    public NoAccessException(String strMessage) {
        super(strMessage);
    }
}
