package se.meltaren.karlssonuddare.activity;

public final class R {
    public static final class anim {
        public static final int anim_scroll_down=0x7f040000;
        public static final int anim_scroll_up=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050001;
        public static final int ku_red_standard=0x7f050002;
        public static final int ku_red_standard_alpha=0x7f050003;
        public static final int translucent_white=0x7f050000;
    }
    public static final class dimen {
        public static final int info_font_size=0x7f060000;
        public static final int estate_photo_text=0x7f060001;
        public static final int maklare_namn=0x7f060002;
        public static final int maklare_visning=0x7f060003;
    }
    public static final class drawable {
        public static final int area_btn=0x7f020000;
        public static final int area_btn_down=0x7f020001;
        public static final int avbryt_btn=0x7f020002;
        public static final int avbryt_btn_down=0x7f020003;
        public static final int background_list=0x7f020004;
        public static final int background_photo_list=0x7f020005;
        public static final int background_splash=0x7f020006;
        public static final int btn_area=0x7f020007;
        public static final int btn_avbryt=0x7f020008;
        public static final int btn_back=0x7f020009;
        public static final int btn_back_in_black=0x7f02000a;
        public static final int btn_back_to_list=0x7f02000b;
        public static final int btn_hybrid=0x7f02000c;
        public static final int btn_karta=0x7f02000d;
        public static final int btn_satellite=0x7f02000e;
        public static final int btn_specify=0x7f02000f;
        public static final int btn_visa_resultat=0x7f020010;
        public static final int cellart=0x7f020011;
        public static final int cellart_sel=0x7f020012;
        public static final int custom_seekbar=0x7f020013;
        public static final int custom_seekbar_thumb=0x7f020014;
        public static final int descr_estate_list_item=0x7f020015;
        public static final int done_btn=0x7f020016;
        public static final int estate_list_padding=0x7f020017;
        public static final int flip_side_pin=0x7f020018;
        public static final int hybrid_btn=0x7f020019;
        public static final int hybrid_btn_down=0x7f02001a;
        public static final int icon=0x7f02001b;
        public static final int karta_btn=0x7f02001c;
        public static final int karta_btn_down=0x7f02001d;
        public static final int ku_flipside_pin=0x7f02001e;
        public static final int ku_pin1=0x7f02001f;
        public static final int ku_pin1_5=0x7f020020;
        public static final int ku_pin2=0x7f020021;
        public static final int ku_pin2_5=0x7f020022;
        public static final int ku_pin3=0x7f020023;
        public static final int ku_pin3_5=0x7f020024;
        public static final int ku_pin4=0x7f020025;
        public static final int ku_pin4_5=0x7f020026;
        public static final int ku_pin5=0x7f020027;
        public static final int ku_pin5_5=0x7f020028;
        public static final int ku_pin6=0x7f020029;
        public static final int ku_pin6_5=0x7f02002a;
        public static final int ku_pin7=0x7f02002b;
        public static final int ku_pin7_5=0x7f02002c;
        public static final int ku_your_pos=0x7f02002d;
        public static final int list_background=0x7f02002e;
        public static final int maila_maklare=0x7f02002f;
        public static final int mailakompis=0x7f020030;
        public static final int mailakompis_down=0x7f020031;
        public static final int mailamaklare=0x7f020032;
        public static final int mailamaklare_down=0x7f020033;
        public static final int photo_list_bg=0x7f020034;
        public static final int ring_maklare=0x7f020035;
        public static final int ringamaklare=0x7f020036;
        public static final int ringamaklare_down=0x7f020037;
        public static final int satellite_btn=0x7f020038;
        public static final int satellite_btn_down=0x7f020039;
        public static final int selector_tabs=0x7f02003a;
        public static final int shape_background_gradient=0x7f02003b;
        public static final int shape_background_gradient_gray=0x7f02003c;
        public static final int shape_background_gradient_red=0x7f02003d;
        public static final int specify_background=0x7f02003e;
        public static final int specify_btn=0x7f02003f;
        public static final int specify_btn_down=0x7f020040;
        public static final int specify_search_pad=0x7f020041;
        public static final int splash_background=0x7f020042;
        public static final int standard_background=0x7f020043;
        public static final int tab_besk_icon=0x7f020044;
        public static final int tab_bilder_icon=0x7f020045;
        public static final int tab_karta_icon=0x7f020046;
        public static final int tab_kontakt_icon=0x7f020047;
        public static final int tab_planlos_icon=0x7f020048;
        public static final int tillbaka_black_btn=0x7f020049;
        public static final int tillbaka_black_btn_down=0x7f02004a;
        public static final int tillbaka_btn=0x7f02004b;
        public static final int tillbaka_btn_down=0x7f02004c;
        public static final int tillbaka_start=0x7f02004d;
        public static final int tip_off_a_friend=0x7f02004e;
        public static final int visa_resultat_btn=0x7f02004f;
        public static final int visa_resultat_btn_down=0x7f020050;
    }
    public static final class id {
        public static final int avgift=0x7f090023;
        public static final int back_to_list=0x7f090005;
        public static final int bgOverlay=0x7f09001f;
        public static final int btn_back=0x7f090032;
        public static final int btn_hybrid=0x7f09002c;
        public static final int btn_karta=0x7f09002a;
        public static final int btn_maila_maklare=0x7f090018;
        public static final int btn_omrade=0x7f090031;
        public static final int btn_ring_maklare=0x7f090017;
        public static final int btn_satellite=0x7f09002b;
        public static final int btn_show_result=0x7f090033;
        public static final int btn_specify=0x7f09001c;
        public static final int btn_tip_off_a_friend=0x7f090014;
        public static final int estate_adress=0x7f090008;
        public static final int estate_avgift=0x7f09000c;
        public static final int estate_beskrivning=0x7f090013;
        public static final int estate_boarea=0x7f09000b;
        public static final int estate_label_avgift=0x7f09000d;
        public static final int estate_label_beskrivning=0x7f090012;
        public static final int estate_label_pris=0x7f09000e;
        public static final int estate_label_visning=0x7f090010;
        public static final int estate_label_yta=0x7f09000a;
        public static final int estate_pris=0x7f09000f;
        public static final int estate_visning=0x7f090011;
        public static final int estate_photo=0x7f090001;
        public static final int estate_photo_text=0x7f090003;
        public static final int gallery=0x7f090004;
        public static final int image=0x7f090006;
        public static final int info_scroll=0x7f090007;
        public static final int list_header_title=0x7f09001d;
        public static final int list_holder=0x7f09001e;
        public static final int load_progress=0x7f090002;
        public static final int maklare_photo=0x7f090015;
        public static final int maklare_text=0x7f090016;
        public static final int map_layout=0x7f090029;
        public static final int mapview=0x7f090025;
        public static final int photo=0x7f090000;
        public static final int planning_photo=0x7f090026;
        public static final int planning_text=0x7f090027;
        public static final int pris=0x7f090022;
        public static final int rooms=0x7f090009;
        public static final int splash=0x7f090024;
        public static final int seek_bo_area=0x7f09002f;
        public static final int seek_price=0x7f090030;
        public static final int tab_layout=0x7f090028;
        public static final int overlayImage=0x7f09001b;
        public static final int paddingImageLeft=0x7f090019;
        public static final int paddingImageRight=0x7f09001a;
        public static final int paddingSearchImageLeft=0x7f09002d;
        public static final int paddingSearchImageRight=0x7f09002e;
        public static final int title=0x7f090034;
        public static final int omrade=0x7f090021;
        public static final int icon=0x7f090020;
    }
    public static final class layout {
        public static final int estate_bilder=0x7f030000;
        public static final int estate_bilder_item=0x7f030001;
        public static final int estate_gallery=0x7f030002;
        public static final int estate_gallery_item=0x7f030003;
        public static final int estate_info=0x7f030004;
        public static final int estate_kontakt=0x7f030005;
        public static final int estate_list=0x7f030006;
        public static final int estate_list_header=0x7f030007;
        public static final int estate_list_item=0x7f030008;
        public static final int estate_load_splash=0x7f030009;
        public static final int estate_map=0x7f03000a;
        public static final int estate_planning=0x7f03000b;
        public static final int estate_tab_view=0x7f03000c;
        public static final int spinner_item=0x7f03000e;
        public static final int splash=0x7f03000f;
        public static final int tab_view=0x7f030010;
        public static final int specify_search=0x7f03000d;
    }
    public static final class string {
        public static final int GOOGLE_API_KEY=0x7f07000e;
        public static final int email_contact_me=0x7f070010;
        public static final int email_contact_me_body=0x7f070011;
        public static final int email_tip_off_a_friend_body=0x7f070012;
        public static final int email_tip_off_a_friend_subject=0x7f070013;
        public static final int email_tip_off_a_friend_link=0x7f070014;
        public static final int email_ang=0x7f07000f;
        public static final int GOOGLE_API_KEY_RELEASE=0x7f07001a;
        public static final int app_name=0x7f070000;
        public static final int estate_info=0x7f070001;
        public static final int estate_list=0x7f070002;
        public static final int splash_screen=0x7f070003;
        public static final int suffix_krPerManad=0x7f070004;
        public static final int suffix_kvadratMeter=0x7f070005;
        public static final int label_yta=0x7f070007;
        public static final int suffix_kronor=0x7f070006;
        public static final int label_avgift=0x7f070008;
        public static final int ingen_avgift=0x7f07000d;
        public static final int label_pris=0x7f070009;
        public static final int ring_for_visning=0x7f07000c;
        public static final int label_visning=0x7f07000b;
        public static final int label_beskrivning=0x7f07000a;
        public static final int tab_planlos=0x7f070015;
        public static final int tab_karta=0x7f070016;
        public static final int tab_bilder=0x7f070017;
        public static final int tab_kontakt=0x7f070018;
        public static final int tab_besk=0x7f070019;
        public static final int dialog_do_show_estate=0x7f07001b;
        public static final int dialog_yes=0x7f07001c;
        public static final int dialog_no=0x7f07001d;
    }
    public static final class style {
        public static final int Theme_KarlssonUddare=0x7f080000;
        public static final int Theme_KarlssonUddare_NoAnim=0x7f080001;
    }
}
