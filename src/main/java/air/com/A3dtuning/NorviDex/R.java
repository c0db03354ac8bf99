package air.com.A3dtuning.NorviDex;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int default_notification_color = 0x7f060059;
    }

    public static final class drawable {
        private drawable() {}

        public static int air_72px_mobile_eula = 0x7f080059;
        public static int banner = 0x7f08005c;
        public static int home = 0x7f0800f7;
        public static int ic_adobe_logo = 0x7f0800f8;
        public static int ic_adobe_tm_logo = 0x7f0800f9;
        public static int ic_harman_logo = 0x7f080100;
        public static int ic_stat_elsarix_default = 0x7f080102;
        public static int icon = 0x7f080104;
        public static int mp_warning_32x32_n = 0x7f0801ee;
        public static int ouya_icon = 0x7f0801fe;
        public static int splash_landscape = 0x7f080202;
        public static int splash_landscape_dark = 0x7f080203;
        public static int splash_landscape_light = 0x7f080204;
        public static int splash_portrait = 0x7f080205;
        public static int splash_portrait_dark = 0x7f080206;
        public static int splash_portrait_light = 0x7f080207;
    }

    public static final class id {
        private id() {}

        public static int CertDetailsScrollView = 0x7f0a0002;
        public static int CertificateDetails = 0x7f0a0003;
        public static int Footer = 0x7f0a0005;
        public static int Header = 0x7f0a0006;
        public static int Line1 = 0x7f0a0007;
        public static int Line2 = 0x7f0a0008;
        public static int NegativeButton = 0x7f0a000b;
        public static int NeutralButton = 0x7f0a000c;
        public static int PositiveButton = 0x7f0a000d;
        public static int ROW1 = 0x7f0a000e;
        public static int ROW2 = 0x7f0a000f;
        public static int ServerName = 0x7f0a0015;
        public static int TrustQuestion = 0x7f0a0016;
        public static int WarningImage = 0x7f0a0017;
        public static int adview = 0x7f0a0060;
        public static int button_cancel = 0x7f0a0093;
        public static int button_ok = 0x7f0a0095;
        public static int empty = 0x7f0a00ed;
        public static int file_save_button = 0x7f0a0124;
        public static int file_save_label = 0x7f0a0125;
        public static int file_save_name = 0x7f0a0126;
        public static int file_save_panel = 0x7f0a0127;
        public static int filecheck = 0x7f0a0128;
        public static int filename = 0x7f0a0129;
        public static int filepath = 0x7f0a012a;
        public static int list = 0x7f0a016d;
    }

    public static final class layout {
        private layout() {}

        public static int activity_static_page = 0x7f0d001d;
        public static int expandable_chooser_row = 0x7f0d003f;
        public static int expandable_multiple_chooser_row = 0x7f0d0040;
        public static int main = 0x7f0d004f;
        public static int multiple_file_selection_panel = 0x7f0d008a;
        public static int splash_screen_layout = 0x7f0d009f;
        public static int ssl_certificate_warning = 0x7f0d00a0;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int icon = 0x7f0e0000;
        public static int ouya_icon = 0x7f0e0001;
    }

    public static final class raw {
        private raw() {}

        public static int adobelogo = 0x7f100000;
        public static int debuginfo = 0x7f100003;
        public static int icon = 0x7f100006;
        public static int mms_cfg = 0x7f100007;
        public static int rgba8888 = 0x7f100008;
        public static int ss_cfg = 0x7f100009;
        public static int ss_sgn = 0x7f10000a;
        public static int startga = 0x7f10000b;
    }

    public static final class string {
        private string() {}

        public static int IDA_CERTIFICATE_DETAILS = 0x7f110000;
        public static int IDA_CURL_INTERFACE_ALLSESS = 0x7f110001;
        public static int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 0x7f110002;
        public static int IDA_CURL_INTERFACE_CNAME_MSG = 0x7f110003;
        public static int IDA_CURL_INTERFACE_NOSESS = 0x7f110004;
        public static int IDA_CURL_INTERFACE_OK = 0x7f110005;
        public static int IDA_CURL_INTERFACE_SERVER = 0x7f110006;
        public static int IDA_CURL_INTERFACE_THISSESS = 0x7f110007;
        public static int IDA_CURL_INTERFACE_TRUSTSER = 0x7f110008;
        public static int IDA_CURL_INTERFACE_UNVERSER_2 = 0x7f110009;
        public static int IDA_CURL_INTERFACE_VIEW_CERT = 0x7f11000a;
        public static int IDA_CURL_SSL_SECURITY_WARNING = 0x7f11000b;
        public static int app_name = 0x7f11002d;
        public static int app_version = 0x7f11002e;
        public static int audio_files = 0x7f110031;
        public static int button_cancel = 0x7f110036;
        public static int button_exit = 0x7f110037;
        public static int button_install = 0x7f110038;
        public static int button_install_air_from_playstore = 0x7f110039;
        public static int button_ok = 0x7f11003a;
        public static int com_crashlytics_android_build_id = 0x7f110048;
        public static int default_web_client_id = 0x7f110082;
        public static int empty_file_list = 0x7f110096;
        public static int file_download = 0x7f1100e0;
        public static int file_save_as = 0x7f1100e1;
        public static int file_upload = 0x7f1100e2;
        public static int firebase_database_url = 0x7f1100ea;
        public static int gcm_defaultSenderId = 0x7f1100f1;
        public static int google_api_key = 0x7f1100f5;
        public static int google_app_id = 0x7f1100f6;
        public static int google_crash_reporting_api_key = 0x7f1100f7;
        public static int google_storage_bucket = 0x7f1100f8;
        public static int image_files = 0x7f1100f9;
        public static int project_id = 0x7f11014d;
        public static int text_air_missing_header = 0x7f110159;
        public static int text_air_missing_text = 0x7f11015a;
        public static int text_dont_show_again = 0x7f11015b;
        public static int text_gamepreview_loading = 0x7f11015c;
        public static int text_gamepreview_loading_error = 0x7f11015d;
        public static int text_install_gamepreview_app = 0x7f11015e;
        public static int text_install_runtime = 0x7f11015f;
        public static int text_runtime_on_external_storage = 0x7f110160;
        public static int text_runtime_required = 0x7f110161;
        public static int title_adobe_air = 0x7f110164;
        public static int video_files = 0x7f110166;
    }

    public static final class style {
        private style() {}

        public static int Theme_NoShadow = 0x7f120149;
    }

    public static final class xml {
        private xml() {}

        public static int provider_paths = 0x7f140005;
    }
}
