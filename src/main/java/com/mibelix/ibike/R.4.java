package com.mibelix.ibike;

public final class R {
  public static final class string {
    public static final int source_from_riding_station = 2131952725;

    public static final int source_from_v_sys = 2131952726;

    public static final int speed_watch_search = 2131952727;

    public static final int start_privacy_click = 2131952728;

    public static final int start_privacy_click_agree = 2131952729;

    public static final int start_privacy_click_disagree = 2131952730;

    public static final int start_privacy_content = 2131952731;

    public static final int start_privacy_content_2 = 2131952732;

    public static final int start_privacy_title = 2131952733;

    public static final int stream_detail_cancel = 2131952735;

    public static final int stream_detail_report = 2131952736;

    public static final int stream_detail_report1 = 2131952737;

    public static final int stream_detail_report2 = 2131952738;

    public static final int stream_detail_report3 = 2131952739;

    public static final int stream_detail_report_other = 2131952740;

    public static final int stream_detail_setAppealTrack = 2131952741;

    public static final int stream_detail_setShowTrack = 2131952742;

    public static final int stream_detail_share = 2131952743;

    public static final int stream_detail_sub = 2131952744;

    public static final int stream_detail_top = 2131952745;

    public static final int stream_detail_top_cancel = 2131952746;

    public static final int stream_detail_water_mark = 2131952747;

    public static final int stream_has_kudos = 2131952748;

    public static final int string_empty = 2131952749;

    public static final int summary_format = 2131952751;

    public static final int sync_completed_left = 2131952752;

    public static final int sync_completed_right = 2131952753;

    public static final int sync_header = 2131952754;

    public static final int sync_progress = 2131952755;

    public static final int sync_status_check = 2131952756;

    public static final int sync_status_check_dis_connect_exception = 2131952757;

    public static final int sync_status_check_record_exception = 2131952758;

    public static final int sync_status_check_record_timeout = 2131952759;

    public static final int sync_status_connect = 2131952760;

    public static final int sync_status_no_avaiable_deivce = 2131952761;

    public static final int sync_status_nodevice = 2131952762;

    public static final int sync_status_search = 2131952763;

    public static final int sync_title = 2131952764;

    public static final int system_msg_content = 2131952766;

    public static final int system_msg_title = 2131952767;

    public static final int tab_ride_sign = 2131952768;

    public static final int team_active_index = 2131952769;

    public static final int team_album = 2131952770;

    public static final int team_bean = 2131952771;

    public static final int team_bean_contribute = 2131952772;

    public static final int team_bean_contribute_history = 2131952773;

    public static final int team_bean_empty = 2131952774;

    public static final int team_empty = 2131952775;

    public static final int team_medal = 2131952776;

    public static final int team_medal_empty = 2131952777;

    public static final int team_member_search_hint = 2131952778;

    public static final int team_name = 2131952779;

    public static final int team_search_empty = 2131952780;

    public static final int team_search_tip = 2131952781;

    public static final int team_sign = 2131952782;

    public static final int team_sign_day = 2131952783;

    public static final int team_sign_dialog_tip = 2131952784;

    public static final int team_sign_distance = 2131952785;

    public static final int team_sign_has_day = 2131952786;

    public static final int team_sign_rule = 2131952787;

    public static final int team_sign_tip1 = 2131952788;

    public static final int team_sign_tip2 = 2131952789;

    public static final int title_activity_challenge = 2131952790;

    public static final int title_activity_main = 2131952791;

    public static final int title_activity_ride = 2131952792;

    public static final int title_activity_settings = 2131952793;

    public static final int title_blue_tooth_setting = 2131952794;

    public static final int title_complain = 2131952795;

    public static final int title_course_train = 2131952796;

    public static final int title_gps_acc = 2131952797;

    public static final int title_gps_alt = 2131952798;

    public static final int title_gps_bear = 2131952799;

    public static final int title_gps_decl = 2131952800;

    public static final int title_gps_lat = 2131952801;

    public static final int title_gps_lon = 2131952802;

    public static final int title_gps_sats = 2131952803;

    public static final int title_gps_speed = 2131952804;

    public static final int title_gps_time = 2131952805;

    public static final int title_gps_ttff = 2131952806;

    public static final int title_table_curriculums = 2131952807;

    public static final int to_ta_main_page = 2131952808;

    public static final int topic_delete = 2131952809;

    public static final int track_search_loc_tip = 2131952810;

    public static final int train_aerobic_endurance = 2131952811;

    public static final int train_course_achieve = 2131952812;

    public static final int train_course_add_photo = 2131952813;

    public static final int train_course_avg_cadence_key = 2131952814;

    public static final int train_course_avg_heart_key = 2131952815;

    public static final int train_course_avg_key = 2131952816;

    public static final int train_course_blue = 2131952817;

    public static final int train_course_cadence = 2131952818;

    public static final int train_course_detail_title = 2131952819;

    public static final int train_course_duration = 2131952820;

    public static final int train_course_gray = 2131952821;

    public static final int train_course_green = 2131952822;

    public static final int train_course_heart = 2131952823;

    public static final int train_course_no_upload = 2131952824;

    public static final int train_course_orange = 2131952825;

    public static final int train_course_power = 2131952826;

    public static final int train_course_red = 2131952827;

    public static final int train_efficient_fat_burn = 2131952828;

    public static final int train_heart_rate_calculation = 2131952829;

    public static final int train_requency_of_training = 2131952830;

    public static final int tread = 2131952831;

    public static final int unit_degree = 2131952843;

    public static final int unit_km_h = 2131952844;

    public static final int unit_meter = 2131952845;

    public static final int user_agreement_title = 2131952846;

    public static final int user_album_no_date = 2131952847;

    public static final int user_followAccounts = 2131952848;

    public static final int user_info_add_block_fail = 2131952849;

    public static final int user_info_add_friend = 2131952850;

    public static final int user_info_add_friend_fail = 2131952851;

    public static final int user_info_no_gallery = 2131952852;

    public static final int user_info_no_medal = 2131952853;

    public static final int user_info_remove_block_fail = 2131952854;

    public static final int user_info_remove_friend = 2131952855;

    public static final int user_info_remove_friend_fail = 2131952856;

    public static final int validation_phone_title = 2131952859;

    public static final int value_E = 2131952860;

    public static final int value_ENE = 2131952861;

    public static final int value_ESE = 2131952862;

    public static final int value_N = 2131952863;

    public static final int value_NE = 2131952864;

    public static final int value_NNE = 2131952865;

    public static final int value_NNW = 2131952866;

    public static final int value_NW = 2131952867;

    public static final int value_S = 2131952868;

    public static final int value_SE = 2131952869;

    public static final int value_SSE = 2131952870;

    public static final int value_SSW = 2131952871;

    public static final int value_SW = 2131952872;

    public static final int value_W = 2131952873;

    public static final int value_WNW = 2131952874;

    public static final int value_WSW = 2131952875;

    public static final int value_none = 2131952876;

    public static final int value_null_long = 2131952877;

    public static final int value_zero_0 = 2131952878;

    public static final int value_zero_1 = 2131952879;

    public static final int value_zero_2 = 2131952880;

    public static final int value_zero_time = 2131952881;

    public static final int wallet_test = 2131952882;

    public static final int water_mark = 2131952883;

    public static final int webView_share = 2131952884;

    public static final int weibo_login = 2131952885;

    public static final int weibosdk_share_text_template = 2131952886;

    public static final int weixin_login = 2131952887;

    public static final int xlistview_footer_hint_normal = 2131952888;

    public static final int xlistview_footer_hint_ready = 2131952889;

    public static final int xlistview_header_hint_loading = 2131952890;

    public static final int xlistview_header_hint_normal = 2131952891;

    public static final int xlistview_header_hint_ready = 2131952892;

    public static final int xlistview_header_last_time = 2131952893;

    public static final int yearMonthDate = 2131952900;

    public static final int zero = 2131952901;

    private string() {}
  }

  public static final class xml {
    public static final int ibike_provider_paths = 2132148225;

    public static final int network_security_config = 2132148226;

    private xml() {}
  }

  public static final class styleable {
    public static final int BadgeButton_btnBadgeColor = 0;

    public static final int BadgeButton_btnBadgeHeight = 1;

    public static final int BadgeButton_btnBadgeText = 2;

    public static final int BadgeButton_btnBadgeVisible = 3;

    public static final int[] BadgeButton = {
      2130968746, 2130968747, 2130968748, 2130968749
    };

    public static final int BikeTopBar_backGroundColor = 0;

    public static final int BikeTopBar_centerText = 1;

    public static final int BikeTopBar_centerTextColor = 2;

    public static final int BikeTopBar_centerTextSize = 3;

    public static final int BikeTopBar_isShowLeft = 4;

    public static final int BikeTopBar_isShowLeftTv = 5;

    public static final int BikeTopBar_isShowRightIv = 6;

    public static final int BikeTopBar_isShowRightTv = 7;

    public static final int BikeTopBar_leftSrc = 8;

    public static final int BikeTopBar_leftText = 9;

    public static final int BikeTopBar_leftTextColor = 10;

    public static final int BikeTopBar_leftTextSize = 11;

    public static final int BikeTopBar_onTopBarLeftClick = 12;

    public static final int BikeTopBar_onTopBarRightClick = 13;

    public static final int BikeTopBar_rightImageHeight = 14;

    public static final int BikeTopBar_rightImageWidth = 15;

    public static final int BikeTopBar_rightSrc = 16;

    public static final int BikeTopBar_rightText = 17;

    public static final int BikeTopBar_rightTextColor = 18;

    public static final int BikeTopBar_rightTextSize = 19;

    public static final int[] BikeTopBar = {
      2130968670, 2130968794, 2130968795, 2130968796, 2130969283, 2130969284,
      2130969285, 2130969286, 2130969406, 2130969407, 2130969408, 2130969409,
      2130969613, 2130969614, 2130969986, 2130969987, 2130969988, 2130969989,
      2130969990, 2130969991
    };

    public static final int BubbleImageView_bubble_angle = 0;

    public static final int BubbleImageView_bubble_arrowHeight = 1;

    public static final int BubbleImageView_bubble_arrowLocation = 2;

    public static final int BubbleImageView_bubble_arrowOffset = 3;

    public static final int BubbleImageView_bubble_arrowTop = 4;

    public static final int BubbleImageView_bubble_arrowWidth = 5;

    public static final int[] BubbleImageView = {
      2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755
    };

    public static final int CircleProgressView_cpv_innerBackgroundColor = 0;

    public static final int CircleProgressView_cpv_innerPadding = 1;

    public static final int CircleProgressView_cpv_innerProgressColor = 2;

    public static final int CircleProgressView_cpv_outerColor = 3;

    public static final int CircleProgressView_cpv_outerSize = 4;

    public static final int CircleProgressView_cpv_progressNormalColor = 5;

    public static final int CircleProgressView_cpv_progressNormalSize = 6;

    public static final int CircleProgressView_cpv_progressReachColor = 7;

    public static final int CircleProgressView_cpv_progressReachSize = 8;

    public static final int CircleProgressView_cpv_progressStartArc = 9;

    public static final int CircleProgressView_cpv_progressStyle = 10;

    public static final int CircleProgressView_cpv_progressTextColor = 11;

    public static final int CircleProgressView_cpv_progressTextOffset = 12;

    public static final int CircleProgressView_cpv_progressTextPrefix = 13;

    public static final int CircleProgressView_cpv_progressTextSize = 14;

    public static final int CircleProgressView_cpv_progressTextSkewX = 15;

    public static final int CircleProgressView_cpv_progressTextSuffix = 16;

    public static final int CircleProgressView_cpv_progressTextVisible = 17;

    public static final int CircleProgressView_cpv_radius = 18;

    public static final int CircleProgressView_cpv_reachCapRound = 19;

    public static final int[] CircleProgressView = {
      2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978,
      2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984,
      2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
      2130968991, 2130968992
    };

    public static final int DoubleSlideSeekBar_bigValue = 0;

    public static final int DoubleSlideSeekBar_equal = 1;

    public static final int DoubleSlideSeekBar_hasRule = 2;

    public static final int DoubleSlideSeekBar_imageBig = 3;

    public static final int DoubleSlideSeekBar_imageLow = 4;

    public static final int DoubleSlideSeekBar_imageheight = 5;

    public static final int DoubleSlideSeekBar_imagewidth = 6;

    public static final int DoubleSlideSeekBar_inColor = 7;

    public static final int DoubleSlideSeekBar_lineHeight = 8;

    public static final int DoubleSlideSeekBar_outColor = 9;

    public static final int DoubleSlideSeekBar_ruleColor = 10;

    public static final int DoubleSlideSeekBar_ruleLineHeight = 11;

    public static final int DoubleSlideSeekBar_ruleTextColor = 12;

    public static final int DoubleSlideSeekBar_ruleTextSize = 13;

    public static final int DoubleSlideSeekBar_ruleUnit = 14;

    public static final int DoubleSlideSeekBar_smallValue = 15;

    public static final int DoubleSlideSeekBar_tipColor = 16;

    public static final int DoubleSlideSeekBar_tipSize = 17;

    public static final int DoubleSlideSeekBar_unit = 18;

    public static final int[] DoubleSlideSeekBar = {
      2130968718, 2130969102, 2130969212, 2130969247, 2130969249, 2130969255,
      2130969256, 2130969258, 2130969415, 2130969619, 2130970000, 2130970001,
      2130970002, 2130970003, 2130970004, 2130970076, 2130970284, 2130970285,
      2130970398
    };

    public static final int ExpandTextView_descColor = 0;

    public static final int ExpandTextView_descSize = 1;

    public static final int ExpandTextView_descText = 2;

    public static final int ExpandTextView_descZoomRows = 3;

    public static final int ExpandTextView_expandTextClose = 4;

    public static final int ExpandTextView_expandTextCloseDrawable = 5;

    public static final int ExpandTextView_expandTextColor = 6;

    public static final int ExpandTextView_expandTextOpen = 7;

    public static final int ExpandTextView_expandTextOpenDrawable = 8;

    public static final int ExpandTextView_expandTextSize = 9;

    public static final int[] ExpandTextView = {
      2130969027, 2130969028, 2130969029, 2130969030, 2130969114, 2130969115,
      2130969116, 2130969117, 2130969118, 2130969119
    };

    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 0;

    public static final int FlowLayout_LayoutParams_layout_newLine = 1;

    public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;

    public static final int[] FlowLayout_LayoutParams = {
      2130969395, 2130969399, 2130969404
    };

    public static final int KeyboardGridView_grid_line_color = 0;

    public static final int KeyboardGridView_grid_line_size = 1;

    public static final int[] KeyboardGridView = {
      2130969207, 2130969208
    };

    public static final int NoPaddingTextView_removeDefaultPadding = 0;

    public static final int[] NoPaddingTextView = {
      2130969983
    };

    public static final int NumberProgressBar_NumProHeight = 0;

    public static final int NumberProgressBar_NumberSize = 1;

    public static final int NumberProgressBar_NumberVisibility = 2;

    public static final int NumberProgressBar_Numbercolor = 3;

    public static final int[] NumberProgressBar = {
      2130968576, 2130968577, 2130968578, 2130968579
    };

    public static final int PasswordEditText_mnPsw_background_color = 0;

    public static final int PasswordEditText_mnPsw_border_color = 1;

    public static final int PasswordEditText_mnPsw_border_radius = 2;

    public static final int PasswordEditText_mnPsw_border_width = 3;

    public static final int PasswordEditText_mnPsw_cover_bitmap_id = 4;

    public static final int PasswordEditText_mnPsw_cover_bitmap_width = 5;

    public static final int PasswordEditText_mnPsw_cover_circle_color = 6;

    public static final int PasswordEditText_mnPsw_cover_circle_radius = 7;

    public static final int PasswordEditText_mnPsw_cover_text = 8;

    public static final int PasswordEditText_mnPsw_item_margin = 9;

    public static final int PasswordEditText_mnPsw_mode = 10;

    public static final int PasswordEditText_mnPsw_style = 11;

    public static final int PasswordEditText_mnPsw_text_color = 12;

    public static final int[] PasswordEditText = {
      2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522,
      2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528,
      2130969529
    };

    public static final int PasswordView_pwd_bg_color = 0;

    public static final int PasswordView_pwd_board_color = 1;

    public static final int PasswordView_pwd_board_corner_size = 2;

    public static final int PasswordView_pwd_board_size = 3;

    public static final int PasswordView_pwd_circle_color = 4;

    public static final int PasswordView_pwd_circle_count = 5;

    public static final int PasswordView_pwd_circle_radius = 6;

    public static final int PasswordView_pwd_divider_color = 7;

    public static final int PasswordView_pwd_divider_size = 8;

    public static final int[] PasswordView = {
      2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704,
      2130969705, 2130969706, 2130969707
    };

    public static final int RoundProgressBar_max = 0;

    public static final int RoundProgressBar_roundColor = 1;

    public static final int RoundProgressBar_roundProgressColor = 2;

    public static final int RoundProgressBar_roundWidth = 3;

    public static final int RoundProgressBar_style = 4;

    public static final int RoundProgressBar_textColor = 5;

    public static final int RoundProgressBar_textIsDisplayable = 6;

    public static final int RoundProgressBar_textSize = 7;

    public static final int[] RoundProgressBar = {
      2130969492, 2130969996, 2130969998, 2130969999, 2130970121, 2130970227,
      2130970241, 2130970247
    };

    public static final int SlideView_effectiveLength = 0;

    public static final int SlideView_effectiveVelocity = 1;

    public static final int SlideView_maskText = 2;

    public static final int SlideView_maskTextMarginLeft = 3;

    public static final int SlideView_maskTextMarginTop = 4;

    public static final int SlideView_maskTextSize = 5;

    public static final int SlideView_slidableLength = 6;

    public static final int SlideView_slider = 7;

    public static final int SlideView_sliderMarginLeft = 8;

    public static final int SlideView_sliderMarginTop = 9;

    public static final int[] SlideView = {
      2130969075, 2130969076, 2130969441, 2130969442, 2130969443, 2130969444,
      2130970071, 2130970072, 2130970073, 2130970074
    };

    public static final int TabPageIndicator_dividerColor = 0;

    public static final int TabPageIndicator_indicatorColor = 1;

    public static final int TabPageIndicator_indicatorHeight = 2;

    public static final int TabPageIndicator_pst_dividerPadding = 3;

    public static final int TabPageIndicator_pst_textAllCaps = 4;

    public static final int TabPageIndicator_sameLine = 5;

    public static final int TabPageIndicator_scrollOffset = 6;

    public static final int TabPageIndicator_tabBackgrounds = 7;

    public static final int TabPageIndicator_tabPaddingLeftRight = 8;

    public static final int TabPageIndicator_underlineColor = 9;

    public static final int TabPageIndicator_underlineHeight = 10;

    public static final int[] TabPageIndicator = {
      2130969042, 2130969261, 2130969264, 2130969697, 2130969698, 2130970005,
      2130970011, 2130970149, 2130970168, 2130970396, 2130970397
    };

    public static final int TagFlowLayout_debugDraw = 0;

    public static final int TagFlowLayout_horizontalSpacing = 1;

    public static final int TagFlowLayout_max_select = 2;

    public static final int TagFlowLayout_orientation = 3;

    public static final int TagFlowLayout_tag_gravity = 4;

    public static final int TagFlowLayout_verticalSpacing = 5;

    public static final int[] TagFlowLayout = {
      2130969015, 2130969233, 2130969504, 2130969618, 2130970179, 2130970409
    };

    public static final int ToggleButton_animate = 0;

    public static final int ToggleButton_borderWidth = 1;

    public static final int ToggleButton_offBorderColor = 2;

    public static final int ToggleButton_offColor = 3;

    public static final int ToggleButton_onColor = 4;

    public static final int ToggleButton_spotColor = 5;

    public static final int[] ToggleButton = {
      2130968647, 2130968723, 2130969602, 2130969603, 2130969606, 2130970085
    };

    public static final int roundedimageview_border_inside_color = 0;

    public static final int roundedimageview_border_outside_color = 1;

    public static final int roundedimageview_border_thickness = 2;

    public static final int[] roundedimageview = {
      2130968724, 2130968725, 2130968726
    };

    private styleable() {}
  }

  public static final class style {
    public static final int AlertDialogStyle = 2132017157;

    public static final int AnimBottom = 2132017159;

    public static final int AppTheme = 2132017175;

    public static final int AppTheme2 = 2132017176;

    public static final int AppTheme2_DialogNoActionBar = 2132017177;

    public static final int AppTheme2_DialogNoActionBar2 = 2132017178;

    public static final int AppTheme2_FullAppTheme = 2132017179;

    public static final int AppTheme2_Fullscreen = 2132017180;

    public static final int AppTheme2_NoActionBar = 2132017181;

    public static final int AppTheme2_StartAppTheme = 2132017182;

    public static final int AppTheme2_Transparent = 2132017183;

    public static final int BadgeButton = 2132017188;

    public static final int BadgeButton_Normal = 2132017189;

    public static final int Dialog = 2132017475;

    public static final int KeyboardDialog = 2132017498;

    public static final int LoadingDialogTheme = 2132017503;

    public static final int MaterialTheme = 2132017524;

    public static final int MyCheckBox = 2132017525;

    public static final int MyDialogStyle = 2132017526;

    public static final int MyDialogStyle2 = 2132017527;

    public static final int MyDialogStyleBottom = 2132017528;

    public static final int MyDialogStyleBottom2 = 2132017529;

    public static final int PopupAnimation = 2132017551;

    public static final int TooltipTextAppearance = 2132018059;

    public static final int WeatherTheme = 2132018060;

    public static final int bike_bb10s_set = 2132018446;

    public static final int bike_bb10s_set_text = 2132018447;

    public static final int date_no_picked = 2132018448;

    public static final int date_picked = 2132018449;

    public static final int event_type_style = 2132018452;

    public static final int fullscreen_dialog = 2132018453;

    public static final int myRadioButton = 2132018454;

    public static final int mySeekbar = 2132018455;

    public static final int onePixelActivity = 2132018456;

    public static final int text_18_ffffff = 2132018460;

    public static final int view_bg = 2132018467;

    public static final int view_empty_img = 2132018468;

    public static final int view_net_error_img = 2132018469;

    private style() {}
  }
}
