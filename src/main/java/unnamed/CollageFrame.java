/*
 * A collage item that also carries a frame image and an SVG string. It is filled from one parsed
 * template map and is valid only when the SVG is present.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public class CollageFrame extends CollageItem {
   public String frameImage;
   public String svg;
   
   public CollageFrame()
   {
       frameImage = null;
       svg = null;
   }
   
   public CollageFrame(HashMap<String, Object> m)
   {
       frameImage = null;
       svg = null;
       
       id = (Integer)m.get("Id");
       title = (String)m.get("Title");
       scale = (Integer)m.get("Scale");
       coordinateX = (Integer)m.get("CoordinateX");
       coordinateY = (Integer)m.get("CoordinateY");
       rotation = (Integer)m.get("Rotation");
       frameImage = (String)m.get("FrameImage");
       svg = (String)m.get("SVG");
   }
   
   @Override
   public boolean isValid()
   {
       // A null or empty svg fails here; otherwise the base item's checks decide.
       if(TextUtils.isEmpty(svg))
       {
           return false;
       }
       
       return super.isValid();
   }
}
