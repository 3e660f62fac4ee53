/*
 * Pairs a generated file with the display name it is listed under.
 */
package ingen.oasis.submittals2.printrenderer;

import java.io.File;

public class PageFile {
   String strName;
   File file;
   public PageFile(File file, String strName) {
      this.strName=strName;
      this.file=file;
   }
   public String getName() {
      return strName;
   }
   public File getFile() {
      return file;
   }
   
}
