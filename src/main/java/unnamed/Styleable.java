/*
 * Holds attribute tables in the shape of Android's R.styleable. Each int array lists attribute
 * resource IDs, and each named int is the position of one attribute in its array, which is the
 * index handed to TypedArray getters after obtainStyledAttributes. The arrays and their index
 * constants have to change together, or lookups read the wrong attribute.
 */
package unnamed;

public final class Styleable
{

    public static final class styleable
    {

        /**
         * These ten positions index PercentLayout_Layout below, in the order its IDs are listed.
         */
        public static final int PercentLayout_Layout_layout_aspectRatio = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 2;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 3;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 4;
        public static final int PercentLayout_Layout_layout_marginPercent = 5;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 8;
        public static final int PercentLayout_Layout_layout_widthPercent = 9;
        public static final int FontFamily[] = {
            2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903251
        };
        /**
         * The index constants follow the order of this array, not the order of their names:
         * fontWeight is 1 and fontStyle is 2.
         */
        public static final int FontFamilyFont[] = {
            0x1010532, 0x1010533, 0x101053f, 2130903244, 2130903252, 2130903253
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * These six positions index FontFamily above.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int PercentLayout_Layout[] = {
            2130903302, 2130903354, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 2130903371
        };
    }

}
