package com.elsarix.extension.camerarollextended;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int default_text_color = 0x7f06005a;
        public static int folder_text_color = 0x7f06006c;
    }

    public static final class dimen {
        private dimen() {}

        public static int folder_cover_size = 0x7f07009b;
        public static int image_size = 0x7f0700b4;
        public static int space_size = 0x7f0700d7;
    }

    public static final class drawable {
        private drawable() {}

        public static int action_btn = 0x7f080052;
        public static int asv = 0x7f08005a;
        public static int asy = 0x7f08005b;
        public static int btn_back = 0x7f08005d;
        public static int btn_selected = 0x7f08006a;
        public static int btn_unselected = 0x7f08006b;
        public static int default_check = 0x7f080097;
        public static int default_check_s = 0x7f080098;
        public static int default_error = 0x7f080099;
        public static int ic_menu_back = 0x7f080101;
        public static int selector_indicator = 0x7f080201;
        public static int text_indicator = 0x7f080209;
    }

    public static final class id {
        private id() {}

        public static int btn_back = 0x7f0a008b;
        public static int btn_back_txt = 0x7f0a008c;
        public static int category_btn = 0x7f0a009d;
        public static int checkmark = 0x7f0a00a6;
        public static int commit = 0x7f0a00b8;
        public static int cover = 0x7f0a00c6;
        public static int footer = 0x7f0a0136;
        public static int grid = 0x7f0a013f;
        public static int image = 0x7f0a0152;
        public static int image_grid = 0x7f0a0154;
        public static int indicator = 0x7f0a0159;
        public static int mask = 0x7f0a0170;
        public static int name = 0x7f0a0239;
        public static int preview = 0x7f0a0260;
        public static int size = 0x7f0a028a;
        public static int timeline_area = 0x7f0a02bb;
    }

    public static final class layout {
        private layout() {}

        public static int activity_default = 0x7f0d001c;
        public static int cmp_customer_actionbar = 0x7f0d0025;
        public static int fragment_multi_image = 0x7f0d0042;
        public static int list_item_camera = 0x7f0d004b;
        public static int list_item_folder = 0x7f0d004c;
        public static int list_item_image = 0x7f0d004d;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f11002d;
        public static int btn_back = 0x7f110032;
        public static int btn_category = 0x7f110033;
        public static int btn_done = 0x7f110034;
        public static int btn_gone = 0x7f110035;
        public static int camera_text = 0x7f110042;
        public static int camerarollextended_extensionid = 0x7f110043;
        public static int folder_all = 0x7f1100eb;
        public static int msg_amount_limit = 0x7f11013a;
        public static int msg_no_camera = 0x7f11013b;
        public static int preview = 0x7f11014c;
        public static int timeline_area = 0x7f110162;
        public static int timeline_area_date = 0x7f110163;
    }
}
