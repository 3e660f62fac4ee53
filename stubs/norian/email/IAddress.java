// Stand-in for the maker's norian.email library.
package norian.email;

/** Someone a message can be sent to. */
public interface IAddress {
    String getEMail();
}
