/*
 * Builds an intro record ready for display. Both constructors apply the same normalization. An
 * image value that does not contain "http" is prefixed with the image base from the app's data
 * PreloadData singleton. Every space in the start and end strings becomes "--", so "a b" turns
 * into "a--b". The image and both date strings must be non-null.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class Intro {

    private static final String TAG = Intro.class.getSimpleName();

    @JsonField(value = "startDate")
   public String startDate;
   @JsonField(value = "name")
   public String name;
   @JsonField(value = "image")
   public String image;
   @JsonField(value = "endDate")
   public String endDate;


    /**
     * Copies another Intro and runs the normalization again on the copied values. Text that
     * already holds "--" keeps it, and any remaining spaces are replaced.
     */
    public Intro(Intro intro) {
        this.startDate = intro.startDate;
        this.name = intro.name;
        this.image = intro.image;
        this.endDate = intro.endDate;
      if (!this.image.contains("http"))
         this.image = th.co.lorlelin.app.data.PreloadData.getInstance().getImageUrl() + intro.image;
        this.startDate = this.startDate.replace(" ","--");
        this.endDate = this.endDate.replace(" ","--");
    }

    public Intro(String startDate, String name, String image,String endDate) {
        this.startDate = startDate;
        this.name = name;
        this.image = image;
        this.endDate = endDate;
      if (!this.image.contains("http"))
         this.image = th.co.lorlelin.app.data.PreloadData.getInstance().getImageUrl() + image;
        this.startDate = this.startDate.replace(" ","--");
        this.endDate = this.endDate.replace(" ","--");
    }
}
