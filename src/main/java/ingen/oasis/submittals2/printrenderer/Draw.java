package ingen.oasis.submittals2.printrenderer;

import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2D;

import istad.chs.submittals.IDVHighlight;
import istad.print.templates.JPDFPrinter;
import istad.print.templates.Printer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class Draw {
   /**
    * Unpacks the highlight and scales its font by the same density used for positions.
    */
   public static void drawHighlight(Printer printer,Graphics g, int x,int y, IDVHighlight h, double nDensity) {
      drawHighlight(printer,g,x,y,nDensity,
                h.getObjectID(),h.getPosX(),h.getPosY(),h.getWidth(),h.getHeight(),h.getBorder(),
                h.getColor(),h.getBorderColor(),
                h.getTextValue(),h.getFontObject(nDensity),h.getFontColor(),h.getHJustification(),h.getVJustification());
   }
   /**
    * Renders a highlight object: object 1 is a line, object 2 an arrow, anything else a box.
    */
   public static void drawHighlight(Printer printer,Graphics g, int x,int y,double nDensity,
         int nObjectID,int nPosX, int nPosY, int nHWidth, int nHHeight, 
         int nBorder, Color color, Color colorBorder, 
         String strData, Font font, Color colorFont, int nHJustification, int nVJustification) {
      switch(nObjectID) {
         case 1:
            drawLine(g,x,y,nDensity,nPosX,nPosY,nHWidth,nHHeight,nBorder,colorBorder);
            break;

         case 2:
            drawArrow(g,x,y,nDensity,nPosX,nPosY,nHWidth,nHHeight,nBorder,colorBorder);
            break;

         default:
            drawHighlight_box(printer,g,x,y,nDensity,
              nObjectID, nPosX,  nPosY,  nHWidth,  nHHeight,  nBorder, color,  colorBorder,
              strData, font, colorFont,  nHJustification,  nVJustification);
            break;
         }
   }
   /**
    * Draws from the scaled origin to origin plus the scaled width and height, so a negative width
    * or height gives a line going left or up. The border thickness is ignored.
    */
   public static void drawLine(Graphics g, int x,int y,double nDensity,int nPosX, int nPosY, int nHWidth, int nHHeight, int nBorder, Color colorBorder) {
      // Translate the box coordinates to page coordinates.
      int nTX=(int)((double)x+(double)nPosX*nDensity);
      // Each value is scaled and then truncated toward zero: with density 2.5, x 100 and posY 3,
      // the position becomes 107.
      int nTY=(int)((double)y+(double)nPosY*nDensity);
      int nTWidth=(int)(nHWidth*nDensity);
      int nTHeight=(int)(nHHeight*nDensity);
      g.setColor(colorBorder);
      g.drawLine(nTX,nTY,nTX+nTWidth,nTY+nTHeight);
   }
   /**
    * Draws a line like drawLine and then a filled head at its end point.
    */
   public static void drawArrow(Graphics g, int x,int y,double nDensity,int nPosX, int nPosY, int nHWidth, int nHHeight, int nBorder, Color colorBorder) {
      // Translate the box coordinates to page coordinates.
      int nTX=(int)((double)x+(double)nPosX*nDensity);
      int nTY=(int)((double)y+(double)nPosY*nDensity);
      int nTWidth=(int)(nHWidth*nDensity);
      int nTHeight=(int)(nHHeight*nDensity);
      g.setColor(colorBorder);
      g.drawLine(nTX,nTY,nTX+nTWidth,nTY+nTHeight);
      // The angle of the line in page space. The two head points sit HLEN*density back from the
      // tip, at 30 degrees either side of the line.
      double nAngle=Math.atan2(nTHeight,nTWidth);
      final int HLEN=10; // Length of the arrow.
      final double HANGLE=30; // Degrees from center of the arrow.
      double nA1=Math.PI*HANGLE/180.0;

      int ax[]={
               nTX+nTWidth,
               (int)(nTX+nTWidth-HLEN*nDensity*Math.cos(nAngle+nA1)),
               (int)(nTX+nTWidth-HLEN*nDensity*Math.cos(nAngle-nA1)),
               nTX+nTWidth};
      int ay[]={
               nTY+nTHeight,
               (int)(nTY+nTHeight-(double)HLEN*nDensity*Math.sin(nAngle+nA1)),
               (int)(nTY+nTHeight-(double)HLEN*nDensity*Math.sin(nAngle-nA1)),
               nTY+nTHeight
      };
      // The fourth point repeats the tip to close the triangle.
      g.fillPolygon(ax,ay,4); 
   }
   /**
    * Draws a filled shape, then its text, then the border, in that order so the border is painted
    * over the fill and the text. Object IDs 3 and 6 are ovals, 4 and 7 are round rects, anything
    * else is a rectangle.
    */
   public static void drawHighlight_box(Printer printer,Graphics g,  int x,int y,double nDensity,
         int nObjectID,int nPosX, int nPosY, int nHWidth, int nHHeight, 
         int nBorder, Color color, Color colorBorder, 
         String strData, Font font, Color colorFont, int nHJustification, int nVJustification) {
      // Translate the box coordinates to page coordinates.
      int nTX=(int)((double)x+(double)nPosX*nDensity);
      int nTY=(int)((double)y+(double)nPosY*nDensity);
      int nTWidth=(int)(nHWidth*nDensity);
      int nTHeight=(int)(nHHeight*nDensity);
      
      // Render the main body of the object; a translucent white fill is skipped.

      g.setColor(color);
      // White with alpha below 255 skips the fill entirely, leaving only the text and the border.
      if (color.getRed()!=255 || color.getGreen()!=255 || color.getBlue()!=255 || color.getAlpha()>=255) {
         // Render the background using Composite types. 
         // In this model, I can render the transparent objects using a solid
         // color, and don't destroy what is already there.
         
         if (color.getAlpha()<255) {
            // Mixed.
            if (g instanceof PdfBoxGraphics2D) {
               // Render with total intensity.
               PdfBoxGraphics2D pdfbg= (PdfBoxGraphics2D)g;
               // DST_ATOP draws the solid colour only where the destination already has content.
               pdfbg.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_ATOP, 1.0f)); 

               // Switch the opacity to 100% solid.
               Color cFull=new Color(
                     color.getRed(),
                     color.getGreen(),
                     color.getBlue(),
                     255);
               g.setColor(cFull);
            }
            else {
               // Non-composite-capable, let Java XOR it in.
               g.setColor(Color.white);
               // XOR against the colour stands in for translucency on targets that cannot take a
               // composite.
               g.setXORMode(color);
            }
         }
         else {
            // Full coverage.
            if (g instanceof PdfBoxGraphics2D) {
               PdfBoxGraphics2D pdfbg= (PdfBoxGraphics2D)g;
               // Composite and XOR settings stay on the Graphics after this method returns, and
               // later drawing by the caller also uses them.
               pdfbg.setComposite(AlphaComposite.Dst); 

               // Switch the opacity to 100% solid.
               Color cFull=new Color(
                     color.getRed(),
                     color.getGreen(),
                     color.getBlue(),
                     255);
               g.setColor(cFull);
            }
            else {
               g.setPaintMode();
            }
         }

         // Render the actual room.
         switch(nObjectID) {
            case 3:
            case 6:
               // I'm rendering the oval in from the border box a bit in order
               // to get a perfect outside edge.
               g.fillOval(nTX+nBorder-1,nTY+nBorder-1,nTWidth-nBorder-nBorder+1,nTHeight-nBorder-nBorder+1);
               break;


            case 4:
            case 7:
               // Round rect the room, default arc.
               g.fillRoundRect(nTX+nBorder,nTY+nBorder,nTWidth-nBorder-nBorder+1,nTHeight-nBorder-nBorder+1,7,7);
               break;


            default:
               g.fillRect(nTX+nBorder-1,nTY+nBorder,nTWidth-nBorder+1,nTHeight-nBorder-nBorder+1);
               break;
         }
      }
      // Render the drawing's text value.
      g.setColor(Color.black);
      // Blank or whitespace-only text draws nothing.
      if (strData!=null && strData.trim().length()>0) {
         if (g instanceof PdfBoxGraphics2D) {
            // Need to scale without using a transform.
            PdfBoxGraphics2D pdfg=(PdfBoxGraphics2D)g;
            String strJavaFontName=font.getFontName();
            // The font size is truncated after scaling, so a size-7 font at density 1.5 becomes
            // size 10.
            Font fontSD=new Font(strJavaFontName,font.getStyle(),(int)(font.getSize() * nDensity));
            g.setFont(fontSD);
            g.setColor(colorFont);
         }
         else {
            Font fontSD=new Font(font.getName(),font.getStyle(),(int)(font.getSize() * nDensity));
            // Use the prescribed font.
            g.setColor(colorFont);
            g.setFont(fontSD);
         }

         // Split the text into lines at carriage returns.
         List<String> al=new ArrayList<String>();
         StringBuilder sb=new StringBuilder();
         for (int nIndex=0;nIndex<strData.length();nIndex++) {
            char ch=strData.charAt(nIndex);
            // Only '\n' splits lines. A trailing newline adds no empty last line, but blank lines
            // in the middle are kept.
            if (ch=='\n') {
               al.add(sb.toString());
               sb.setLength(0);
            }
            else sb.append(ch);
         }
         if (sb.length()>0) al.add(sb.toString());

         FontMetrics fm=g.getFontMetrics();
         // The total height of the text block, used to place it vertically.
         int nHeightFont=fm.getHeight()*al.size();

         for (int nIndex=0;nIndex<al.size();nIndex++) {
            String str=al.get(nIndex);
            str=JPDFPrinter.mapUnprintableToSpace(g,str);

            int nWidthFont=fm.stringWidth(str);
            // Consider the vertical/horizontal justification. 
            int nTextLeft;
            // -1 is left, 0 is centre, and any other value is right. Text wider than the box
            // starts left of nTX or past its edge, because nothing clips it.
            if (nHJustification==-1) {
               // Left justify
               nTextLeft=nTX;
            }
            else if (nHJustification==0) {
               nTextLeft=nTX+(nTWidth-nWidthFont)/2;
            }
            else {
               nTextLeft=nTX+nTWidth-nWidthFont;
            }

            int nTextTop;
            if (nVJustification==-1) {
               // Top justification puts the first baseline one line height below the top edge.
               nTextTop=nTY+fm.getHeight();
            }
            else if (nVJustification==0) {
               nTextTop=nTY+(nTHeight-nHeightFont)/2+fm.getAscent();
            }
            else {
               // Bottom justification puts the last baseline at the bottom edge.
               nTextTop=nTY+nTHeight-nHeightFont+fm.getHeight();
            }

            g.drawString(str, nTextLeft, nTextTop+fm.getHeight()*nIndex);
         }
      }

      // Render the drawing border. 
      // Having the border work from the border box only means 
      // that the entire border will always be inside of the bounds of the shape.
      if (nBorder>0) {
         g.setColor(colorBorder);
         // One ring per border pixel, each inset by one more pixel, so the border grows inward
         // from the outer box.
         for (int nIndex=0;nIndex<nBorder;nIndex++) {
            switch(nObjectID) {
               case 3:
               case 6:
                  g.drawOval(nTX+nIndex,nTY+nIndex,nTWidth-nIndex-nIndex,nTHeight-nIndex-nIndex);
                  break;

               case 4:
               case 7:
                  // Round rect the room, default arc.
                  g.drawRoundRect(nTX+nIndex,nTY+nIndex,nTWidth-nIndex-nIndex,nTHeight-nIndex-nIndex,7,7);
                  break;

               default:
                  g.drawRect(nTX+nIndex,nTY+nIndex,nTWidth-nIndex-nIndex,nTHeight-nIndex-nIndex);
                  break;
            }
         }
      }

   }
}
