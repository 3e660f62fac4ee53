package ingen.oasis.submittals2.editor.page;

import istad.chs.UserContext;

/**
 * Lets the window that opened the page editor save its own data inside the editor's save.
 */
public interface IPageEditorCallback
{
    /**
     * Receives the context the editor saves through; any exception passes to the caller.
     */
    void save(UserContext context) throws Exception;
}
