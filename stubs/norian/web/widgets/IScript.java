// Stand-in for the maker's norian.web.widgets library.
package norian.web.widgets;

/** A piece of JavaScript a page runs. */
public interface IScript {
    String getScript();
}
