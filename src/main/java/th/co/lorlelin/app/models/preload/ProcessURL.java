/*
 * Holds an image base string and a list of main addresses read from the keys ImgURL and MainURL,
 * whose capitals differ from the field names. The list prints in List's bracketed form.
 */
package th.co.lorlelin.app.models.preload;

import java.util.List;

import unnamed.JsonField;

public class ProcessURL {
   @JsonField(value = "ImgURL")
   public String imgURL;
    @JsonField(value = "MainURL")
   public List<String> mainURL;

    public String toString(){
        return String.format("imgURL: %s\n",this.imgURL)
            +String.format("mainURL: %s\n",this.mainURL);
    }
}
