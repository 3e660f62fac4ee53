// Stand-in for the maker's norian.cd library.
package norian.cd;

/** The database context a find query runs against (implemented by istad.chs.UserContext). */
public interface ICDContext {
}
