package com.solmetro.cleaner;

/**
 * The view ids that the screens look up, each the same value as its R.id field.
 */
public final class ViewIds {
    /**
     * Each field reads its R.id value, so removing an id from the layouts breaks the build here
     * until its field goes too. ad_container is the AdView that the scanner and saver screens pass
     * to InterstitialAdManager.loadBanner.
     */
    public static final int ad_container = R.id.ad_container;
    public static final int addcalculator = R.id.addcalculator;
    public static final int addcamera = R.id.addcamera;
    public static final int addclock = R.id.addclock;
    public static final int addcontacts = R.id.addcontacts;
    public static final int addmap = R.id.addmap;
    public static final int addplaystore = R.id.addplaystore;
    /**
     * Names are kept exactly as the layout ids spell them, since the R.id field of the same name
     * must exist.
     */
    public static final int alaram = R.id.alaram;
    public static final int animation = R.id.animation;
    public static final int b_back = R.id.b_back;
    public static final int back_button = R.id.back_button;
    public static final int battery_saver = R.id.battery_saver;
    public static final int booster = R.id.booster;
    public static final int btn_back = R.id.btn_back;
    public static final int btn_cool = R.id.btn_cool;
    public static final int btn_delete = R.id.btn_delete;
    public static final int btn_feature = R.id.btn_feature;
    public static final int btn_permission = R.id.btn_permission;
    public static final int calculator = R.id.calculator;
    public static final int check_box_delete = R.id.check_box_delete;
    public static final int cl_monthly = R.id.cl_monthly;
    public static final int cl_yearly = R.id.cl_yearly;
    public static final int cleaning_files = R.id.cleaning_files;
    public static final int constraint_list_file_item = R.id.constraint_list_file_item;
    public static final int constraint_load = R.id.constraint_load;
    public static final int constraint_main = R.id.constraint_main;
    public static final int constraint_permission = R.id.constraint_permission;
    public static final int constraint_spinner_selection = R.id.constraint_spinner_selection;
    public static final int constraint_spinner_sort = R.id.constraint_spinner_sort;
    public static final int contacts = R.id.contacts;
    public static final int cpu_cooler = R.id.cpu_cooler;
    /**
     * The screens here pass R.id.decoView_clean and R.id.decoView_battery to BaseActivity
     * directly; this class has only decoView_booster.
     */
    public static final int decoView_booster = R.id.decoView_booster;
    public static final int full_price = R.id.full_price;
    public static final int imageView = R.id.imageView;
    public static final int img_cpu = R.id.img_cpu;
    public static final int img_file_icon = R.id.img_file_icon;
    public static final int img_select_all = R.id.img_select_all;
    public static final int internet = R.id.internet;
    public static final int junk_cleaner = R.id.junk_cleaner;
    public static final int messages = R.id.messages;
    public static final int optbutton = R.id.optbutton;
    public static final int phone = R.id.phone;
    public static final int playstore = R.id.playstore;
    public static final int recycler_file = R.id.recycler_file;
    /**
     * ExtremeSaverActivity shows its saver action list in rv_actions.
     */
    public static final int rv_actions = R.id.rv_actions;
    public static final int rv_adapter = R.id.rv_adapter;
    public static final int rv_files = R.id.rv_files;
    public static final int settings = R.id.settings;
    public static final int spinner = R.id.spinner;
    public static final int spinner_selection = R.id.spinner_selection;
    public static final int text_fragment_name = R.id.text_fragment_name;
    public static final int tl_tabs = R.id.tl_tabs;
    public static final int tv_action = R.id.tv_action;
    public static final int tv_battery_status = R.id.tv_battery_status;
    public static final int tv_current_time = R.id.tv_current_time;
    public static final int tv_file = R.id.tv_file;
    /**
     * JunkScannerActivity writes each listed path into tv_files. tv_file is a separate id.
     */
    public static final int tv_files = R.id.tv_files;
    public static final int tv_monthly = R.id.tv_monthly;
    public static final int tv_percent = R.id.tv_percent;
    public static final int tv_ram = R.id.tv_ram;
    public static final int tv_ram_usage = R.id.tv_ram_usage;
    public static final int tv_sub = R.id.tv_sub;
    public static final int tv_temp = R.id.tv_temp;
    public static final int tv_title_label = R.id.tv_title_label;
    public static final int tv_title_text = R.id.tv_title_text;
    public static final int tv_yearly = R.id.tv_yearly;
    public static final int txt_file_name = R.id.txt_file_name;
    public static final int txt_file_size = R.id.txt_file_size;
    public static final int txt_title = R.id.txt_title;
    public static final int videoView = R.id.videoView;
    public static final int vp_navigation = R.id.vp_navigation;

    /**
     * The class is never instantiated; it only holds constants.
     */
    private ViewIds() {
    }
}
