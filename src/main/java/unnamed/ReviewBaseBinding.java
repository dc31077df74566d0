/*
 * Holds nine views of a review entry as final public fields: images, text views and two row
 * containers. The protected constructor initializes ViewDataBinding first, then assigns each field
 * from the parameter in the same position.
 */
package unnamed;

import android.view.View;

public abstract class ReviewBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView avatarImage;
    public final android.widget.TextView nameText;
    public final android.widget.TextView dateText;
    public final android.widget.ImageView thumbImage;
    public final th.co.lorlelin.app.view.CustomFontTextView bodyText;
    public final android.widget.RelativeLayout topRow;
    public final android.widget.RelativeLayout bottomRow;
    public final th.co.lorlelin.app.view.CustomFontTextView statusText;
    public final android.widget.TextView countText;

    /**
     * Several parameters share a type (two ImageView, two RelativeLayout, two CustomFontTextView
     * and three TextView), so only their order keeps each view on the right field.
     */
    protected ReviewBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatarImage
        , android.widget.TextView nameText
        , android.widget.TextView dateText
        , android.widget.ImageView thumbImage
        , th.co.lorlelin.app.view.CustomFontTextView bodyText
        , android.widget.RelativeLayout topRow
        , android.widget.RelativeLayout bottomRow
        , th.co.lorlelin.app.view.CustomFontTextView statusText
        , android.widget.TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.dateText = dateText;
        this.thumbImage = thumbImage;
        this.bodyText = bodyText;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.statusText = statusText;
        this.countText = countText;
    }

}
