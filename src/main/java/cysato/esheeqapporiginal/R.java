package cysato.esheeqapporiginal;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int buttonText = 0x7f03009c;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int ic_launcher_background = 0x7f050079;
        public static int primaryColor = 0x7f05030a;
        public static int purple_200 = 0x7f050313;
        public static int purple_700 = 0x7f050314;
        public static int teal_200 = 0x7f050321;
        public static int white = 0x7f050326;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_circle = 0x7f07007d;
        public static int check_icon = 0x7f070086;
        public static int circle_button_bg = 0x7f070087;
        public static int dmca_notice = 0x7f0700a2;
        public static int fav_empty = 0x7f0700a3;
        public static int fav_fill = 0x7f0700a4;
        public static int ic_launcher_background = 0x7f0700b3;
        public static int ic_launcher_foreground = 0x7f0700b4;
        public static int insurance = 0x7f0700bf;
        public static int logo = 0x7f0700c0;
        public static int maintenance = 0x7f0700cc;
        public static int my_compound_button_color_selector = 0x7f0700fc;
        public static int no_internet = 0x7f0700fe;
        public static int rounded_appbar = 0x7f07010e;
        public static int rounded_button_background = 0x7f07010f;
        public static int rounded_corner = 0x7f070110;
        public static int rounded_help_green = 0x7f070111;
        public static int rounded_help_red = 0x7f070112;
        public static int search_box_background = 0x7f070113;
        public static int search_view_background = 0x7f070114;
        public static int subscribe_bg = 0x7f070115;
        public static int subscribtion_success_bg = 0x7f070116;

        private drawable() {
        }
    }

    public static final class font {
        public static int app_fonts = 0x7f080000;
        public static int cairo_bold = 0x7f080001;
        public static int cairo_regular = 0x7f080002;
        public static int cairo_semi_bold = 0x7f080003;

        private font() {
        }
    }

    public static final class id {
        public static int action_add_to_favorites = 0x7f090034;
        public static int action_more = 0x7f090045;
        public static int ad_inspector = 0x7f090049;
        public static int bannerAdViewHome1 = 0x7f090061;
        public static int bannerAdViewHome2 = 0x7f090062;
        public static int bannerWebView = 0x7f090063;
        public static int btn_add_screenshot = 0x7f090076;
        public static int btn_have_issue = 0x7f090077;
        public static int btn_no = 0x7f090078;
        public static int btn_no_issue = 0x7f090079;
        public static int btn_submit = 0x7f09007a;
        public static int btn_yes = 0x7f09007b;
        public static int buttonContainer = 0x7f09007c;
        public static int closeAdL = 0x7f090092;
        public static int comment_message = 0x7f090095;
        public static int custom_button = 0x7f0900a8;
        public static int dfdsf = 0x7f0900b7;
        public static int dialog_title = 0x7f0900b9;
        public static int dmca_lnr = 0x7f0900c1;
        public static int dsfdsaf = 0x7f0900cb;
        public static int favoritesLayout = 0x7f0900de;
        public static int fdsfds = 0x7f0900df;
        public static int help_message = 0x7f0900fa;
        public static int help_title = 0x7f0900fb;
        public static int input_email = 0x7f090110;
        public static int input_ts = 0x7f090111;
        public static int logoSplash = 0x7f090125;
        public static int main = 0x7f090127;
        public static int mainView = 0x7f090128;
        public static int my_template = 0x7f090165;
        public static int my_template_l = 0x7f090166;
        public static int nativeFrameWebView = 0x7f090167;
        public static int no_internet_layout = 0x7f090175;
        public static int offer_details_text = 0x7f09017d;
        public static int offer_price_text = 0x7f09017e;
        public static int offer_radio_button = 0x7f09017f;
        public static int offer_title_text = 0x7f090180;
        public static int password = 0x7f09019d;
        public static int privacy_lnr = 0x7f0901a9;
        public static int privacy_settings = 0x7f0901aa;
        public static int progressBar = 0x7f0901ab;
        public static int progress_bar_button = 0x7f0901ac;
        public static int refresherId = 0x7f0901b3;
        public static int screenshots_container = 0x7f0901c2;
        public static int searchView = 0x7f0901c8;
        public static int search_button = 0x7f0901cb;
        public static int search_divider = 0x7f0901cd;
        public static int subscribe_confirm_button = 0x7f0901fe;
        public static int subscribe_vip_layout = 0x7f0901ff;
        public static int subscribe_vip_title = 0x7f090200;
        public static int subscribed_layout = 0x7f090201;
        public static int subscribed_title = 0x7f090202;
        public static int subscription_linear_layout = 0x7f090203;
        public static int subscription_message = 0x7f090204;
        public static int support_btn = 0x7f090206;
        public static int toolbar = 0x7f09022a;
        public static int username = 0x7f09023e;
        public static int webView = 0x7f090249;
        public static int welcome_text = 0x7f09024a;
        private id() {
        }
    }

    public static final class layout {
        public static int activity_dialog_credentials = 0x7f0c001c;
        public static int activity_main = 0x7f0c001d;
        public static int activity_splash = 0x7f0c001e;
        public static int activity_technical_support = 0x7f0c001f;
        public static int activity_web_view_screen = 0x7f0c0020;
        public static int billing_item_radio = 0x7f0c0022;
        public static int dialog_feedback = 0x7f0c0035;
        public static int dialog_help = 0x7f0c0036;
        public static int home_button = 0x7f0c0039;
        public static int layout_subscription_dialog = 0x7f0c003c;
        public static int native_ad_layout = 0x7f0c0070;
        public static int no_internet = 0x7f0c0071;
        public static int search_item = 0x7f0c0079;

        private layout() {
        }
    }

    public static final class menu {
        public static int action_menu = 0x7f0e0000;
        public static int popup_menu = 0x7f0e0001;

        private menu() {
        }
        public static int toolbar_menu = 0x7f0e0002;
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static int Banner1AdId = 0x7f120000;
        public static int Banner2AdId = 0x7f120001;
        public static int InterstitialAdId = 0x7f120002;
        public static int NativeAdId = 0x7f120003;
        public static int OpenAppAdId = 0x7f120004;
        public static int RewardAdId = 0x7f120005;
        public static int ad_attribution = 0x7f120021;
        public static int ad_inspector = 0x7f120022;
        public static int app_name = 0x7f120024;
        public static int auth_dialogtitle = 0x7f120026;
        public static int btn_1_title = 0x7f12002d;
        public static int btn_2_title = 0x7f12002e;
        public static int closeAd = 0x7f12003a;
        public static int default_web_client_id = 0x7f120052;
        public static int dmca = 0x7f120053;
        public static int first_launch_message = 0x7f12005e;
        public static int first_launch_title = 0x7f12005f;
        public static int gcm_defaultSenderId = 0x7f120060;
        public static int google_api_key = 0x7f120061;
        public static int google_app_id = 0x7f120062;
        public static int google_crash_reporting_api_key = 0x7f120063;
        public static int google_storage_bucket = 0x7f120064;
        public static int home_content_ar = 0x7f120066;
        public static int home_content_en = 0x7f120067;
        public static int loadingSplash = 0x7f12006c;
        public static int more_menu = 0x7f1200cc;
        public static int noInternet = 0x7f12010f;
        public static int password = 0x7f12011c;
        public static int password_name_required = 0x7f12011d;
        public static int privacy = 0x7f120123;
        public static int privacy_settings = 0x7f120124;
        public static int project_id = 0x7f120125;
        public static int submit = 0x7f12013a;
        public static int user_name_required = 0x7f120140;
        public static int username = 0x7f120141;
        public static int vpn = 0x7f120142;
        public static int welcom_home = 0x7f120144;
        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f13000b;
        public static int AppTheme_AdAttribution = 0x7f13000c;
        public static int RatingBar = 0x7f130152;
        public static int Theme_App_Starting = 0x7f13021a;
        public static int Theme_MyApplication = 0x7f130285;
        public static int ToolBarTheme = 0x7f1302fc;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] HomeButton = {0x7f03009c};
        public static int HomeButton_buttonText = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150002;

        private xml() {
        }
    }
}
