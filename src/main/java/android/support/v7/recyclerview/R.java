package android.support.v7.recyclerview;

/**
 * Resource identifiers as int constants. Each must equal the id the packaged resources assign, or
 * a lookup resolves the wrong resource or fails.
 */
public final class R {

    /**
     * These are static final ints, so Java inlines them at every use site. A changed value takes
     * effect only where the callers are compiled again.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099723;
        public static final int compat_button_inset_vertical_material = 2131099724;
        public static final int compat_button_padding_horizontal_material = 2131099725;
        public static final int compat_button_padding_vertical_material = 2131099726;
        public static final int compat_control_corner_material = 2131099727;

        public static final int fastscroll_default_thickness = 2131099732;
        public static final int fastscroll_margin = 2131099733;
        public static final int fastscroll_minimum_range = 2131099734;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099742;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099743;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099744;

        public static final int notification_action_icon_size = 2131099992;
        public static final int notification_action_text_size = 2131099993;
        public static final int notification_big_circle_margin = 2131099994;
        public static final int notification_content_margin_start = 2131099995;
        public static final int notification_large_icon_height = 2131099996;
        public static final int notification_large_icon_width = 2131099997;
        public static final int notification_main_column_padding_top = 2131099998;
        public static final int notification_media_narrow_margin = 2131099999;
        public static final int notification_right_icon_size = 2131100000;
        public static final int notification_right_side_padding_top = 2131100001;
        public static final int notification_small_icon_background_padding = 2131100002;
        public static final int notification_small_icon_size_as_large = 2131100003;
        public static final int notification_subtext_size = 2131100004;
        public static final int notification_top_pad = 2131100005;
        public static final int notification_top_pad_large_text = 2131100006;
    }

    /**
     * Each int[] lists the attribute ids of one group, and each Group_attr constant is an index
     * into that array. For example, CoordinatorLayout_statusBarBackground = 1 selects the second
     * entry, 2130903453.
     */
    public static final class styleable {
        /**
         * The arrays are not compile-time constants, so they stay unset until the static block
         * runs when this class first initializes.
         */
        public static final int[] CoordinatorLayout;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] FontFamily;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        /**
         * Eleven entries, indexes 0 to 10. The two names carrying android_ sit at 0 and 1, ahead
         * of the others.
         */
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;

        static {
            // The array references are final but their contents are not. Writing into an array, or
            // reordering it without renumbering, changes what every matching index constant reads.
            RecyclerView = new int[] {16842948, 16842993,
                    2130903203, 2130903204, 2130903205,
                    2130903206, 2130903207,
                    2130903309,
                    2130903406,
                    2130903445,
                    2130903451
            };

            FontFamily = new int[] {
                    2130903216,
                    2130903217,
                    2130903218,
                    2130903219,
                    2130903220,
                    2130903221
            };

            // The names carrying android_ sit at 0 to 2 and the rest at 3 to 5, matching the order
            // of the entries below.
            FontFamilyFont = new int[] {
                    16844082,
                    16844083,
                    16844095,
                    2130903214,
                    2130903222,
                    2130903223
            };

            CoordinatorLayout = new int[] {
                    2130903307,
                    2130903453
            };

            // Seven entries, and layout_keyline = 6 is the last. A new attribute has to be
            // appended here together with index 7.
            CoordinatorLayout_Layout = new int[] {
                    16842931,
                    2130903310,
                    2130903311,
                    2130903312,
                    2130903313,
                    2130903314,
                    2130903315
            };
        }
    }
}
