/*
 * Finds PNG images in the shared folder from AImageModel.getImageFolder(), naming each file from a
 * database id plus record ids, and uses the file on disk as the cache check. getImageStatus does
 * not wait: when the file is absent it queues an ImageLoader on the BackgroundTask singleton and
 * reports STATUS_LOADING. The BackgroundGeometry methods instead run a BackgroundLoader on the
 * caller's thread when the file is absent, then return that loader's geometry. Apart from the
 * folder itself, no state is shared between calls.
 */
package ingen.oasis.submittals.awi.editor.pe;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.BackgroundTask;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;

import java.io.File;

import norian.util.NString;

public class ImageSource
{
    /**
     * Codes returned by getImageStatus; STATUS_UNKNOWN is only the starting value, because both
     * branches overwrite it.
     */
    public static final int STATUS_UNKNOWN  = 0;
    public static final int STATUS_LOADED   = 1;
    public static final int STATUS_LOADING  = 2;
    
    public ImageSource()
    {

    }
    
    public int getImageStatus( UserContext context, String strDBID, int nImageID ) 
    throws Exception
    {
            // check if the image itself exists, if not, kick off the loader
        
        int nStatus = STATUS_UNKNOWN;
        File fileImageFolder = AImageModel.getImageFolder();
        // The name uses strDBID untrimmed, so "A" and image 7 give IMAGE_A_7.png.
        // getImagePDFAsImage builds the same pattern but trims the id first.
        File imageFile = new File( fileImageFolder, "IMAGE_" + strDBID + "_" + nImageID + ".png" );
        if( imageFile.isFile() == true )
        {
            nStatus = STATUS_LOADED;
        }
        else        // not loaded, start the background loader
        {
            // Returns without waiting for the load, and a call made while the file is still absent
            // queues another ImageLoader.
            BackgroundTask.getInstance().addTask(context, new ImageLoader( imageFile, strDBID, nImageID ));
            nStatus = STATUS_LOADING;
        }
        
        return nStatus;
    }
    
    public BackgroundGeometry getBlankPageBackgroundGeometry( UserContext context, boolean bLandscape )
    throws Exception
    {
        BackgroundGeometry bg = null;
        File fileImageFolder = AImageModel.getImageFolder();
        // Only two fixed names exist, chosen by orientation, so every caller shares the same two
        // blank-page files.
        String strFileName = bLandscape ? "BLANK_LANDSCAPE.png" : "BLANK_PORTRAIT.png";
        File imageFile = new File( fileImageFolder, strFileName );
        if( imageFile.isFile() == true )
        {
            bg = new BackgroundGeometry( imageFile );
        }
        else
        {
            // Unlike getImageStatus, the loader runs synchronously in this thread, so the caller
            // blocks until run returns.
            BackgroundLoader loader = new BackgroundLoader( imageFile, bLandscape );
            loader.run( context );
            bg = loader.getBackgroundGeometry();
        }
        
       return bg;
    }
    
    public BackgroundGeometry getImagePDFAsImage( UserContext context, CHSC_IMAGE image )
    throws Exception
    {
        BackgroundGeometry bg = null;
        File fileImageFolder = AImageModel.getImageFolder();
        // The database id is trimmed here, so padding in getDBID() does not end up in the file
        // name.
        String strFileName = "IMAGE_" + NString.trim( image.getDBID() ) + "_" + image.getImageID() + ".png";
        File imageFile = new File( fileImageFolder, strFileName );
        if( imageFile.isFile() == true )
        {
            bg = new BackgroundGeometry( imageFile );
        }
        else
        {
            BackgroundLoader loader = new BackgroundLoader( imageFile, image );
            loader.run( context );
            bg = loader.getBackgroundGeometry();
        }
        
       return bg;
    }
    
    public BackgroundGeometry getPageBackgroundGeometry( UserContext context, String strDBID, int nSubmittalID,
        int nSetNumber, int nPageNumber ) throws Exception
    {
        File fileImageFolder = AImageModel.getImageFolder();
        // Each page has its own file, e.g. DBID "D", submittal 12, set 1, page 3 gives
        // PAGE_BACKGROUND_D_12_1_3.png.
        File imageFile = new File( fileImageFolder, 
                "PAGE_BACKGROUND_" + strDBID + "_" + nSubmittalID + "_" + nSetNumber + "_" + nPageNumber + ".png" );
        
        BackgroundGeometry bg = null;
        if( imageFile.isFile() == true )
        {
            bg = new BackgroundGeometry( imageFile );
        }
        else
        {
            BackgroundLoader loader = new BackgroundLoader( imageFile, strDBID, nSubmittalID, nSetNumber, nPageNumber );
            loader.run( context );
            bg = loader.getBackgroundGeometry();
        }
        
        return bg;
    }
    
    /**
     * This overload keys the file on the CHSC_HIMAGE's DBID and HImageID under its own prefix, so
     * its files never collide with PAGE_BACKGROUND_ files.
     */
    public BackgroundGeometry getPageBackgroundGeometry( UserContext context, CHSC_HIMAGE image )
    throws Exception
    {
        File fileImageFolder = AImageModel.getImageFolder();
        File imageFile = new File( fileImageFolder, 
                "HIMAGE_BACKGROUND_" + image.getDBID() + "_" + image.getHImageID() + ".png" );
        
        BackgroundGeometry bg = null;
        if( imageFile.isFile() == true )
        {
            bg = new BackgroundGeometry( imageFile );
        }
        else
        {
            BackgroundLoader loader = new BackgroundLoader( imageFile, image );
            loader.run( context );
            bg = loader.getBackgroundGeometry();
        }
        
        return bg;
    }

    
}
