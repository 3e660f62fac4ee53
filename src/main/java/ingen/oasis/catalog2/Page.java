/*
 * Plain holder pairing a page number, starting at 0, with an image database ID and an image ID.
 */
package ingen.oasis.catalog2;

public class Page
{
    int nPageNumber = 0;
    String strImageDBID;
    int nImageID;

}
