package com.example.hpos;

public final class R {
    private R() {}

    public static final class array {
        public static final int com_google_android_gms_fonts_certs=0x7f030000;
        public static final int com_google_android_gms_fonts_certs_dev=0x7f030001;
        public static final int com_google_android_gms_fonts_certs_prod=0x7f030002;
        public static final int gender=0x7f030003;
        public static final int instrument=0x7f030004;
        private array() {}
    }
    public static final class color {
        public static final int black=0x7f060021;
        public static final int blue_app=0x7f060022;
        public static final int blue_app_dark=0x7f060023;
        public static final int blue_app_light=0x7f060024;
        public static final int gray=0x7f06005f;
        public static final int hpos_icon_background=0x7f060062;
        public static final int purple_200=0x7f060253;
        public static final int purple_500=0x7f060254;
        public static final int purple_700=0x7f060255;
        public static final int teal_200=0x7f060262;
        public static final int teal_700=0x7f060263;
        public static final int white=0x7f060266;
        private color() {}
    }
    public static final class drawable {
        public static final int ic_baseline_blur_on_24=0x7f080081;
        public static final int ic_baseline_cancel_24=0x7f080082;
        public static final int ic_baseline_check_circle_24=0x7f080083;
        public static final int ic_baseline_circle_24=0x7f080084;
        public static final int ic_baseline_create_24=0x7f080085;
        public static final int ic_baseline_file_download_24=0x7f080086;
        public static final int ic_baseline_home_24=0x7f080087;
        public static final int ic_baseline_new_label_24=0x7f080088;
        public static final int ic_baseline_usb_24=0x7f080089;
        public static final int ic_baseline_usb_off_24=0x7f08008a;
        public static final int ic_launcher_background=0x7f08008d;
        public static final int ic_launcher_foreground=0x7f08008e;
        public static final int progressbar_drawable=0x7f0800da;
        public static final int result_background_green=0x7f0800db;
        public static final int result_background_red=0x7f0800dc;
        public static final int result_background_yellow=0x7f0800dd;
        public static final int shanmukha_logo_small=0x7f0800de;
        private drawable() {}
    }
    public static final class font {
        public static final int inter_bold=0x7f090000;
        public static final int inter_medium=0x7f090001;
        public static final int inter_regular=0x7f090002;
        public static final int poppins400=0x7f090003;
        public static final int poppins500=0x7f090004;
        public static final int poppins600=0x7f090005;
        private font() {}
    }
    public static final class id {
        public static final int action_usb=0x7f0a0044;
        public static final int btn_set_reference=0x7f0a0063;
        public static final int btn_submit=0x7f0a0064;
        public static final int cl_parent=0x7f0a0076;
        public static final int cl_results=0x7f0a0077;
        public static final int cv_item1=0x7f0a008e;
        public static final int cv_item2=0x7f0a008f;
        public static final int cv_item3=0x7f0a0090;
        public static final int cv_item4=0x7f0a0091;
        public static final int cv_sample_details=0x7f0a0092;
        public static final int dd_gender=0x7f0a0095;
        public static final int et_age=0x7f0a00bd;
        public static final int et_age_block=0x7f0a00be;
        public static final int et_gender_block=0x7f0a00bf;
        public static final int et_name=0x7f0a00c0;
        public static final int et_name_block=0x7f0a00c1;
        public static final int fl_main=0x7f0a00d0;
        public static final int iv_app_icon=0x7f0a00f4;
        public static final int iv_home=0x7f0a00f5;
        public static final int iv_image_item1=0x7f0a00f6;
        public static final int iv_image_item2=0x7f0a00f7;
        public static final int iv_image_item3=0x7f0a00f8;
        public static final int iv_image_item4=0x7f0a00f9;
        public static final int iv_next=0x7f0a00fa;
        public static final int line=0x7f0a0102;
        public static final int my_toolbar=0x7f0a0141;
        public static final int progressBar=0x7f0a016b;
        public static final int result_disease=0x7f0a0171;
        public static final int result_negative_borderline=0x7f0a0172;
        public static final int result_normal=0x7f0a0173;
        public static final int result_positive_borderline=0x7f0a0174;
        public static final int result_trait=0x7f0a0175;
        public static final int tv_age=0x7f0a01e9;
        public static final int tv_app_name=0x7f0a01ea;
        public static final int tv_gender=0x7f0a01eb;
        public static final int tv_name=0x7f0a01ec;
        public static final int tv_recommended=0x7f0a01ed;
        public static final int tv_result=0x7f0a01ee;
        public static final int tv_subtitle1=0x7f0a01ef;
        public static final int tv_subtitle2=0x7f0a01f0;
        public static final int tv_subtitle3=0x7f0a01f1;
        public static final int tv_title=0x7f0a01f2;
        public static final int tv_title_item1=0x7f0a01f3;
        public static final int tv_title_item2=0x7f0a01f4;
        public static final int tv_title_item3=0x7f0a01f5;
        public static final int tv_title_item4=0x7f0a01f6;
        public static final int tv_title_sample=0x7f0a01f7;
        private id() {}
    }
    public static final class layout {
        public static final int activity_main=0x7f0d001c;
        public static final int activity_splash=0x7f0d001d;
        public static final int activity_test_right=0x7f0d001e;
        public static final int fragment_test_right_exp_reference=0x7f0d002f;
        public static final int fragment_test_right_exp_sample=0x7f0d0030;
        public static final int fragment_test_right_results=0x7f0d0031;
        public static final int table_item=0x7f0d006c;
        private layout() {}
    }
    public static final class menu {
        public static final int my_menu=0x7f0f0000;
        private menu() {}
    }
    public static final class mipmap {
        public static final int hpos_icon=0x7f100000;
        public static final int hpos_icon_foreground=0x7f100001;
        public static final int hpos_icon_round=0x7f100002;
        public static final int ic_launcher=0x7f100003;
        public static final int ic_launcher_round=0x7f100004;
        private mipmap() {}
    }
    public static final class string {
        public static final int Instructions=0x7f120000;
        public static final int acquire=0x7f12001c;
        public static final int age=0x7f12001d;
        public static final int age_error=0x7f12001e;
        public static final int age_error_out_of_bound=0x7f12001f;
        public static final int age_in_textview=0x7f120020;
        public static final int app_name=0x7f120022;
        public static final int connect=0x7f12002e;
        public static final int connected=0x7f12002f;
        public static final int default_web_client_id=0x7f120030;
        public static final int download_report=0x7f120031;
        public static final int enter_patient_details=0x7f120032;
        public static final int gcm_defaultSenderId=0x7f120038;
        public static final int gender=0x7f120039;
        public static final int gender_error=0x7f12003a;
        public static final int gender_in_textview=0x7f12003b;
        public static final int google_api_key=0x7f12003c;
        public static final int google_app_id=0x7f12003d;
        public static final int google_crash_reporting_api_key=0x7f12003e;
        public static final int google_storage_bucket=0x7f12003f;
        public static final int have_you_placed=0x7f120040;
        public static final int have_you_placed_sample=0x7f120041;
        public static final int hb=0x7f120042;
        public static final int hello_blank_fragment=0x7f120043;
        public static final int hemo_cube=0x7f120044;
        public static final int high_performance_optical_spectroscopy=0x7f120046;
        public static final int home=0x7f120047;
        public static final int name_error=0x7f1200a1;
        public static final int name_error_2=0x7f1200a2;
        public static final int name_in_textview=0x7f1200a3;
        public static final int negative=0x7f1200a4;
        public static final int negative_borderline=0x7f1200a5;
        public static final int new_test=0x7f1200a6;
        public static final int no=0x7f1200a7;
        public static final int normal=0x7f1200a8;
        public static final int patient_name=0x7f1200ae;
        public static final int please_place=0x7f1200af;
        public static final int please_place_sample=0x7f1200b0;
        public static final int positive_borderline=0x7f1200b1;
        public static final int project_id=0x7f1200b2;
        public static final int read=0x7f1200b3;
        public static final int recommended=0x7f1200b4;
        public static final int recommended_age=0x7f1200b5;
        public static final int results_in_textview=0x7f1200b6;
        public static final int select_the_test=0x7f1200b8;
        public static final int set_reference=0x7f1200b9;
        public static final int sickle_cell_disease=0x7f1200ba;
        public static final int sickle_cell_trait=0x7f1200bb;
        public static final int sickle_cert=0x7f1200bc;
        public static final int sickle_find=0x7f1200bd;
        public static final int sicklecell_nconfirmatory=0x7f1200be;
        public static final int sicklecell_screening=0x7f1200bf;
        public static final int start_now=0x7f1200c0;
        public static final int step1=0x7f1200c2;
        public static final int step2=0x7f1200c3;
        public static final int step3=0x7f1200c4;
        public static final int step4=0x7f1200c5;
        public static final int step5=0x7f1200c6;
        public static final int submit=0x7f1200c7;
        public static final int test_results=0x7f1200c8;
        public static final int thalassemia=0x7f1200c9;
        public static final int undefined=0x7f1200ca;
        public static final int update_reference=0x7f1200cb;
        public static final int usb_connection=0x7f1200cc;
        public static final int yes=0x7f1200cd;
        public static final int yes_and_run=0x7f1200ce;
        private string() {}
    }
    public static final class style {
        public static final int AppTheme_NoActionBar=0x7f130007;
        public static final int Theme_HPOS=0x7f130202;
        public static final int Theme_HPOS_ActionBar=0x7f130203;
        public static final int ToolbarTheme=0x7f1302b6;
        public static final int title1=0x7f13041e;
        public static final int title2=0x7f13041f;
        public static final int title2_5=0x7f130420;
        public static final int title3=0x7f130421;
        private style() {}
    }
    public static final class xml {
        public static final int backup_rules=0x7f150000;
        public static final int data_extraction_rules=0x7f150001;
        public static final int device_filter=0x7f150002;
        private xml() {}
    }
}
