package unnamed;

import skt.tmall.mobile.hybrid.components.HBHAlign;
import skt.tmall.mobile.hybrid.components.HBVAlign;

/**
 * A horizontal and a vertical alignment; either is null when the attribute gave none.
 */
public class HBAlignPair {
    public HBHAlign hAlign;
    public HBVAlign vAlign;
}
