package com.elsarix.extension.camerarollextended;

public final class R {
    private R() {
    }

    public static final class color {
        public static int default_text_color = 2131099738;
        public static int folder_text_color = 2131099756;
        private color() {
        }
    }

    public static final class dimen {
        public static int folder_cover_size = 2131165339;
        public static int image_size = 2131165364;
        public static int space_size = 2131165399;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int action_btn = 2131230802;
        public static int asv = 2131230810;
        public static int asy = 2131230811;
        public static int btn_back = 2131230813;
        public static int btn_selected = 2131230826;
        public static int btn_unselected = 2131230827;
        public static int default_check = 2131230871;
        public static int default_check_s = 2131230872;
        public static int default_error = 2131230873;
        public static int ic_menu_back = 2131230977;
        public static int selector_indicator = 2131231233;
        public static int text_indicator = 2131231237;
        private drawable() {
        }
    }

    public static final class id {
        public static int btn_back = 2131361931;
        public static int btn_back_txt = 2131361932;
        public static int category_btn = 2131361949;
        public static int checkmark = 2131361958;
        public static int commit = 2131361976;
        public static int cover = 2131361990;
        public static int footer = 2131362102;
        public static int grid = 2131362111;
        public static int image = 2131362130;
        public static int image_grid = 2131362132;
        public static int indicator = 2131362137;
        public static int mask = 2131362160;
        public static int name = 2131362361;
        public static int preview = 2131362400;
        public static int size = 2131362442;
        public static int timeline_area = 2131362491;
        private id() {
        }
    }

    public static final class layout {
        public static int activity_default = 2131558428;
        public static int cmp_customer_actionbar = 2131558437;
        public static int fragment_multi_image = 2131558466;
        public static int list_item_camera = 2131558475;
        public static int list_item_folder = 2131558476;
        public static int list_item_image = 2131558477;
        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131820589;
        public static int btn_back = 2131820594;
        public static int btn_category = 2131820595;
        public static int btn_done = 2131820596;
        public static int btn_gone = 2131820597;
        public static int camera_text = 2131820610;
        public static int camerarollextended_extensionid = 2131820611;
        public static int folder_all = 2131820779;
        public static int msg_amount_limit = 2131820858;
        public static int msg_no_camera = 2131820859;
        public static int preview = 2131820876;
        public static int timeline_area = 2131820898;
        public static int timeline_area_date = 2131820899;
        private string() {
        }
    }
}
