package elritix.io.component;

/**
 * Holds attribute arrays and index constants for custom views. Each index constant is its
 * attribute's position in the array of the same name, so changing an array without updating its
 * indices makes views read the wrong attribute.
 */
public final class attrs {
    /**
     * Every array lists its ids in ascending order, with framework ids (0x0101...) before app ids
     * (0x7f...). That is why GradientTextView's endColor is index 0 and startColor is index 1.
     */
    public static final class IconTextViewStyleable {

        /**
         * The element order follows the ids, not the attribute names.
         */
        public static final int[] GradientTextView = {0x7f030001, 0x7f030002};
        public static final int GradientTextView_GT_endColor = 0;
        public static final int GradientTextView_GT_startColor = 1;

        public static final int[] GridFlowLayout = {0x7f0301ec};
        public static final int GridFlowLayout_span_count = 0;

        public static final int[] FlowLayout = {0x7f030135, 0x7f03014e, 0x7f030197, 0x7f030275};
        public static final int FlowLayout_horizontal_spacing = 0;
        public static final int FlowLayout_itemSpacing = 1;
        public static final int FlowLayout_lineSpacing = 2;
        public static final int FlowLayout_vertical_spacing = 3;

        public static final int[] FastScroller = {0x7f030110, 0x7f030111};
        public static final int FastScroller_fastScrollBarColor = 0;
        public static final int FastScroller_fastScrollBarWidth = 1;

        /**
         * Only framework attributes are listed here, so the indices follow framework id order:
         * textSize, textColor, text, maxLines.
         */
        public static final int[] ExpandableTextView = {
                0x1010095, 0x1010098, 0x101014f, 0x1010153};
        public static final int ExpandableTextView_android_textSize = 0;
        public static final int ExpandableTextView_android_textColor = 1;
        public static final int ExpandableTextView_android_text = 2;
        public static final int ExpandableTextView_android_maxLines = 3;

        public static final int[] ExpandableLayout = {0x7f0300a3, 0x7f0300a4, 0x7f0300a5, 0x7f0300a6};
        public static final int ExpandableLayout_collapseHeight = 0;
        public static final int ExpandableLayout_collapseHintText = 1;
        public static final int ExpandableLayout_collapseHintTextColor = 2;
        public static final int ExpandableLayout_collapseHintTextSize = 3;

        public static final int[] BannerView = {0x7f030271, 0x7f030272, 0x7f030273, 0x7f030274};
        public static final int BannerView_elritix_indicator_color_default = 0;
        public static final int BannerView_elritix_indicator_color_selected = 1;
        public static final int BannerView_elritix_indicator_size = 2;
        public static final int BannerView_elritix_ratio = 3;

        public static final int[] AspectRatioLayout = {0x7f030000};
        public static final int AspectRatioLayout_ARL_aspect_ratio = 0;

        public static final int[] ArcEdgeLayout = {0x7f03026e, 0x7f03026f, 0x7f030270};
        public static final int ArcEdgeLayout_elritix_arc_color = 0;
        public static final int ArcEdgeLayout_elritix_arc_direction = 1;
        public static final int ArcEdgeLayout_elritix_arc_height = 2;

        /**
         * Attributes that can be used with a IconTextView.
         *
         * @see #IconTextView_android_textSize
         * @see #IconTextView_android_textColor
         * @see #IconTextView_android_gravity
         * @see #IconTextView_android_text
         * @see #IconTextView_badgeHeight
         * @see #IconTextView_badgePadding
         * @see #IconTextView_badgeSrc
         * @see #IconTextView_badgeWidth
         * @see #IconTextView_drawablePadding
         * @see #IconTextView_iconSrc
         * @see #IconTextView_iconTintColor
         * @see #IconTextView_showArrow
         */
        public static final int[] IconTextView = {
                0x1010095, 0x1010098, 0x10100af, 0x101014f, 0x7f030039, 0x7f03003a,
                0x7f03003b, 0x7f03003c, 0x7f0300f1, 0x7f03013c, 0x7f03013f, 0x7f0301db
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#text}
         * attribute's value can be found in the {@link #IconTextView} array.</p>
         *
         * @attr name android:text
         */
        public static final int IconTextView_android_text = 3;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#gravity}
         * attribute's value can be found in the {@link #IconTextView} array.</p>
         *
         * @attr name android:gravity
         */
        public static final int IconTextView_android_gravity = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#textColor}
         * attribute's value can be found in the {@link #IconTextView} array.</p>
         *
         * @attr name android:textColor
         */
        public static final int IconTextView_android_textColor = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#textSize}
         * attribute's value can be found in the {@link #IconTextView} array.</p>
         *
         * @attr name android:textSize
         */
        public static final int IconTextView_android_textSize = 0;
        /**
         * The app-defined attributes start at index 4, after the four framework attributes at
         * indices 0 to 3. A new framework attribute would shift every index below.
         */
        public static final int IconTextView_badgeHeight = 4;
        public static final int IconTextView_badgePadding = 5;
        public static final int IconTextView_badgeSrc = 6;
        public static final int IconTextView_badgeWidth = 7;
        public static final int IconTextView_drawablePadding = 8;
        public static final int IconTextView_iconSrc = 9;
        public static final int IconTextView_iconTintColor = 10;
        public static final int IconTextView_showArrow = 11;
    };

    /**
     * WatermarkDrawable decodes ic_update_tint with BitmapFactory, so that id must name a bitmap
     * resource.
     */
    public static final class ResourceIds {
        public static final int ic_update_tint = 0x7f0700f3;
        public static final int vl_book_depth = 0x7f070157;
    }
}
