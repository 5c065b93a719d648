package jp.dradania.vx.util.kitting.kitdevice;

public final class R {
    public static final class string {
        public static final int app_name = 2131099648;
        public static final int btn_cancel = 2131099649;
        public static final int btn_exit = 2131099650;
        public static final int btn_ok = 2131099651;
        public static final int btn_uninstall = 2131099652;
        public static final int clipboard_copy = 2131099653;
        public static final int clipboard_refresh = 2131099654;
        public static final int clipboard_spec_caption = 2131099655;
        public static final int def_device_no = 2131099656;
        public static final int def_dir_ITG400 = 2131099657;
        public static final int def_dir_VR7000 = 2131099658;
        public static final int def_dir_VT500 = 2131099659;
        public static final int def_filename_clips = 2131099660;
        public static final int def_filename_files = 2131099661;
        public static final int def_filename_options = 2131099662;
        public static final int def_filename_settings_clips = 2131099663;
        public static final int def_filename_settings_ethernet = 2131099664;
        public static final int def_filename_settings_more = 2131099665;
        public static final int def_filename_settings_wifi = 2131099666;
        public static final int files_refresh = 2131099667;
        public static final int files_run = 2131099668;
        public static final int files_spec_caption = 2131099669;
        public static final int info_clipboard = 2131099670;
        public static final int info_files = 2131099671;
        public static final int info_install = 2131099672;
        public static final int info_setting = 2131099673;
        public static final int install_refresh = 2131099674;
        public static final int install_run = 2131099675;
        public static final int install_srun = 2131099676;
        public static final int install_strage_caption = 2131099677;
        public static final int menu_clipboard = 2131099678;
        public static final int menu_files = 2131099679;
        public static final int menu_goto_upper_dir = 2131099680;
        public static final int menu_install = 2131099681;
        public static final int menu_kitapps = 2131099682;
        public static final int menu_kitclone = 2131099683;
        public static final int menu_kitcradle = 2131099684;
        public static final int menu_model = 2131099685;
        public static final int menu_option = 2131099686;
        public static final int menu_reload = 2131099687;
        public static final int menu_setting = 2131099688;
        public static final int menu_version = 2131099689;
        public static final int msg_confirm_apnsettings = 2131099690;
        public static final int msg_confirm_impropersettings = 2131099691;
        public static final int msg_confirm_ipsettings = 2131099692;
        public static final int msg_confirm_proxysettings = 2131099693;
        public static final int msg_confirm_set_again = 2131099694;
        public static final int msg_device_ready = 2131099695;
        public static final int msg_device_saved = 2131099696;
        public static final int msg_ethernet_swith_on = 2131099697;
        public static final int msg_exit_app = 2131099698;
        public static final int msg_failed = 2131099699;
        public static final int msg_insert_sim = 2131099700;
        public static final int msg_notavailable = 2131099701;
        public static final int msg_notfound = 2131099702;
        public static final int msg_notfound_apk = 2131099703;
        public static final int msg_notselected = 2131099704;
        public static final int msg_reboot_device = 2131099705;
        public static final int msg_running = 2131099706;
        public static final int msg_select_model = 2131099707;
        public static final int msg_success = 2131099708;
        public static final int msg_unproper_device = 2131099709;
        public static final int setting_id_caption = 2131099710;
        public static final int setting_run = 2131099711;
        public static final int setting_spec_caption = 2131099712;
        public static final int setting_spec_device = 2131099713;
        public static final int str_goto_upper_dir = 2131099714;
        public static final int suffix_backup = 2131099715;
        public static final int suffix_csv = 2131099716;
        public static final int suffix_temp = 2131099717;
        public static final int title_clipboard = 2131099718;
        public static final int title_files = 2131099719;
        public static final int title_install = 2131099720;
        public static final int title_setting = 2131099721;
        public static final int val_version = 2131099722;
    }

    public static final class color {
        public static final int black = 2131034112;
        public static final int darkgray = 2131034113;
        public static final int dimgray = 2131034114;
        public static final int gray = 2131034115;
        public static final int lightgray = 2131034116;
        public static final int lightyellow = 2131034117;
        public static final int red = 2131034118;
        public static final int slategray = 2131034119;
        public static final int white = 2131034120;
    }

    public static final class id {
        public static final int btnDisplay = 2131165256;
        public static final int btnFileSelect_Clips = 2131165213;
        public static final int btnFileSelect_Files = 2131165218;
        public static final int btnFileSelect_Settings_Clips = 2131165244;
        public static final int btnFileSelect_Settings_Ethernet = 2131165238;
        public static final int btnFileSelect_Settings_More = 2131165241;
        public static final int btnFileSelect_Settings_Wifi = 2131165235;
        public static final int btnNext = 2131165258;
        public static final int btnOptioinFileSelect = 2131165206;
        public static final int btnPrev = 2131165259;
        public static final int btnReload = 2131165257;
        public static final int btnSearch = 2131165260;
        public static final int btnSet = 2131165255;
        public static final int clipboard_list = 2131165214;
        public static final int clipboard_list2 = 2131165261;
        public static final int clipboard_refresh = 2131165215;
        public static final int clipboard_row_copy = 2131165187;
        public static final int clipboard_row_data = 2131165186;
        public static final int clipboard_row_info = 2131165185;
        public static final int editDefFile_Clips = 2131165212;
        public static final int editDefFile_Files = 2131165217;
        public static final int editDefFile_Settings_Clips = 2131165243;
        public static final int editDefFile_Settings_Ethernet = 2131165237;
        public static final int editDefFile_Settings_More = 2131165240;
        public static final int editDefFile_Settings_Wifi = 2131165234;
        public static final int editDeviceID = 2131165250;
        public static final int editDeviceNo = 2131165248;
        public static final int editOptionFile = 2131165205;
        public static final int files_list = 2131165219;
        public static final int files_refresh = 2131165221;
        public static final int files_row_action = 2131165189;
        public static final int files_row_icon = 2131165188;
        public static final int files_row_output = 2131165191;
        public static final int files_row_select = 2131165192;
        public static final int files_row_target = 2131165190;
        public static final int files_run = 2131165220;
        public static final int frag_screenclipboard = 2131165202;
        public static final int frag_screenfiles = 2131165200;
        public static final int frag_screeninstall = 2131165201;
        public static final int frag_screensetting = 2131165203;
        public static final int frag_selectlist = 2131165198;
        public static final int install_info = 2131165224;
        public static final int install_list = 2131165227;
        public static final int install_refresh = 2131165230;
        public static final int install_row_icon = 2131165193;
        public static final int install_row_name = 2131165194;
        public static final int install_row_select = 2131165196;
        public static final int install_row_time = 2131165195;
        public static final int install_run = 2131165228;
        public static final int install_srun = 2131165229;
        public static final int install_strage_caption = 2131165225;
        public static final int install_strage_spinner = 2131165226;
        public static final int install_title = 2131165223;
        public static final int list_data = 2131165184;
        public static final int listview = 2131165262;
        public static final int mainscreen = 2131165199;
        public static final int radioSearchByID = 2131165253;
        public static final int radioSearchByNo = 2131165252;
        public static final int radioSearchBySN = 2131165254;
        public static final int radioSearchMode = 2131165251;
        public static final int row_textview1 = 2131165207;
        public static final int screen_install = 2131165222;
        public static final int screen_uninstall = 2131165208;
        public static final int selectlist = 2131165197;
        public static final int textDefFileLabel = 2131165211;
        public static final int textDefFileLabel_Settings_Clips = 2131165242;
        public static final int textDefFileLabel_Settings_Ethernet = 2131165236;
        public static final int textDefFileLabel_Settings_More = 2131165239;
        public static final int textDefFileLabel_Settings_Wifi = 2131165233;
        public static final int textDeviceIDLabel = 2131165249;
        public static final int textDeviceNoLabel = 2131165247;
        public static final int textDeviceStatus = 2131165246;
        public static final int textDeviceStatusLabel = 2131165245;
        public static final int textOptionFileLabel = 2131165204;
        public static final int textView = 2131165232;
        public static final int textView2 = 2131165210;
        public static final int text_clipboard = 2131165209;
        public static final int text_files = 2131165216;
        public static final int text_setting = 2131165231;
    }

    public static final class drawable {
        public static final int ic_failurer = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int ic_package = 2130837506;
        public static final int ic_skip = 2130837507;
        public static final int ic_success = 2130837508;
    }

    public static final class layout {
        public static final int clipboard_row = 2130903040;
        public static final int files_row = 2130903041;
        public static final int install_row = 2130903042;
        public static final int kitdevice = 2130903043;
        public static final int option = 2130903044;
        public static final int row = 2130903045;
        public static final int screen_clipboard = 2130903046;
        public static final int screen_files = 2130903047;
        public static final int screen_install = 2130903048;
        public static final int screen_setting = 2130903049;
        public static final int selectlist = 2130903050;
        public static final int spinneritemlayout = 2130903051;
    }

    public static final class attr {
    }

    public static final class array {
        public static final int install_storage_array_ITG400 = 2130968576;
        public static final int install_storage_array_VR7000 = 2130968577;
        public static final int install_storage_array_VT500 = 2130968578;
    }
}
