package android.support.transition;

public final class R
{
    private R() {
    }

    public static final class id
    {
        private id() {
        }

        public static final int save_scale_type;
        public static final int ghost_view;
        public static final int save_image_matrix;
        public static final int transition_current_scene;
        public static final int transition_transform;
        public static final int parent_matrix;
        public static final int transition_layout_save;
        public static final int save_non_transition_alpha;
        public static final int transition_position;
        public static final int transition_scene_layoutid_cache;

        static {
            save_scale_type = 2131296501;
            ghost_view = 2131296406;
            save_image_matrix = 2131296499;
            transition_current_scene = 2131296573;
            transition_transform = 2131296577;
            parent_matrix = 2131296479;
            transition_layout_save = 2131296574;
            save_non_transition_alpha = 2131296500;
            transition_position = 2131296575;
            transition_scene_layoutid_cache = 2131296576;
        }

        public static final int right_side = 2131296490;
        public static final int text2 = 2131296551;
        public static final int status_bar_latest_event_content = 2131296542;
        public static final int blocking = 2131296323;
        public static final int chronometer = 2131296343;
        public static final int cancel_action = 2131296333;
        public static final int action_divider = 2131296288;
        public static final int normal = 2131296467;
        public static final int end_padder = 2131296390;
        public static final int line1 = 2131296434;
        public static final int line3 = 2131296435;
        public static final int media_actions = 2131296449;
        public static final int title = 2131296563;
        public static final int action_image = 2131296290;
        public static final int notification_main_column_container = 2131296472;
        public static final int icon_group = 2131296415;
        public static final int right_icon = 2131296489;
        public static final int notification_main_column = 2131296471;
        public static final int info = 2131296422;
        public static final int action_container = 2131296285;
        public static final int text = 2131296550;
        public static final int icon = 2131296413;
        public static final int forever = 2131296405;
        public static final int action_text = 2131296299;
        public static final int actions = 2131296300;
        public static final int time = 2131296562;
        public static final int notification_background = 2131296470;
        public static final int action0 = 2131296273;
        public static final int italic = 2131296424;
        public static final int async = 2131296312;
    }

    public static final class integer
    {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class attr
    {
        private attr() {
        }

        public static final int font = 2130968776;
        public static final int fontStyle = 2130968784;
        public static final int fontProviderAuthority = 2130968778;
        public static final int fontProviderCerts = 2130968779;
        public static final int fontProviderQuery = 2130968783;
        public static final int fontWeight = 2130968785;
        public static final int fontProviderPackage = 2130968782;
        public static final int fontProviderFetchStrategy = 2130968780;
        public static final int fontProviderFetchTimeout = 2130968781;
    }

    public static final class bool
    {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color
    {
        private color() {
        }

        public static final int notification_material_background_media_default_color = 2131099759;
        public static final int ripple_material_light = 2131099778;
        public static final int secondary_text_default_material_light = 2131099780;
        public static final int secondary_text_default_material_dark = 2131099779;
        public static final int notification_icon_bg_color = 2131099758;
        public static final int notification_action_color_filter = 2131099757;
        public static final int primary_text_default_material_dark = 2131099771;
    }

    public static final class dimen
    {
        private dimen() {
        }

        public static final int notification_subtext_size = 2131165347;
        public static final int notification_top_pad = 2131165348;
        public static final int notification_small_icon_size_as_large = 2131165346;
        public static final int notification_right_side_padding_top = 2131165344;
        public static final int notification_media_narrow_margin = 2131165342;
        public static final int notification_large_icon_width = 2131165340;
        public static final int notification_action_text_size = 2131165336;
        public static final int compat_control_corner_material = 2131165279;
        public static final int compat_button_inset_horizontal_material = 2131165275;
        public static final int notification_content_margin_start = 2131165338;
        public static final int notification_big_circle_margin = 2131165337;
        public static final int compat_button_inset_vertical_material = 2131165276;
        public static final int notification_action_icon_size = 2131165335;
        public static final int notification_large_icon_height = 2131165339;
        public static final int compat_button_padding_horizontal_material = 2131165277;
        public static final int notification_main_column_padding_top = 2131165341;
        public static final int compat_button_padding_vertical_material = 2131165278;
        public static final int notification_right_icon_size = 2131165343;
        public static final int notification_small_icon_background_padding = 2131165345;
        public static final int notification_top_pad_large_text = 2131165349;
    }

    public static final class drawable
    {
        private drawable() {
        }

        public static final int notification_template_icon_low_bg = 2131232259;
        public static final int notification_icon_background = 2131232257;
        public static final int notification_bg_normal_pressed = 2131232256;
        public static final int notification_bg_low_normal = 2131232253;
        public static final int notification_bg_low = 2131232252;
        public static final int notification_template_icon_bg = 2131232258;
        public static final int notification_bg_normal = 2131232255;
        public static final int notification_bg_low_pressed = 2131232254;
        public static final int notify_panel_notification_icon_bg = 2131232261;
        public static final int notification_bg = 2131232251;
        public static final int notification_action_background = 2131232250;
        public static final int notification_tile_bg = 2131232260;
    }

    public static final class style
    {
        private style() {
        }

        public static final int Widget_Compat_NotificationActionContainer = 2131689884;
        public static final int TextAppearance_Compat_Notification = 2131689756;
        public static final int TextAppearance_Compat_Notification_Media = 2131689761;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689760;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689759;
        public static final int Widget_Compat_NotificationActionText = 2131689885;
        public static final int TextAppearance_Compat_Notification_Info = 2131689757;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689758;
        public static final int TextAppearance_Compat_Notification_Title = 2131689764;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689765;
        public static final int TextAppearance_Compat_Notification_Time = 2131689762;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689763;
    }

    public static final class layout
    {
        private layout() {
        }

        public static final int notification_template_icon_group = 2131427401;
        public static final int notification_action_tombstone = 2131427393;
        public static final int notification_action = 2131427392;
        public static final int notification_template_custom_big = 2131427400;
        public static final int notification_template_part_chronometer = 2131427405;
        public static final int notification_template_big_media_narrow_custom = 2131427399;
        public static final int notification_template_part_time = 2131427406;
        public static final int notification_template_big_media_custom = 2131427397;
        public static final int notification_media_action = 2131427394;
        public static final int notification_template_media_custom = 2131427404;
        public static final int notification_template_media = 2131427403;
        public static final int notification_media_cancel_action = 2131427395;
        public static final int notification_template_big_media_narrow = 2131427398;
        public static final int notification_template_lines_media = 2131427402;
        public static final int notification_template_big_media = 2131427396;
    }

    public static final class string
    {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131624044;
    }

    public static final class styleable
    {
        private styleable() {
        }

        public static final int[] FontFamily = new int[]{2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{2130968776, 2130968784, 2130968785};
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
    }
}
