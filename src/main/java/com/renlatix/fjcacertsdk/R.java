package com.renlatix.fjcacertsdk;

public final class R {
	public static final class drawable {
		public static final int renlatix_cert_img = 2131165355;
		public static final int renlatix_cert_line = 2131165356;
		public static final int renlatix_cert_logo = 2131165357;
		public static final int renlatix_cert_text = 2131165358;
		public static final int renlatix_certinfo_img = 2131165359;
		public static final int renlatix_ic_arrow_back_white_24dp = 2131165366;
		public static final int notification_template_icon_bg = 2131165407;
	}
	public static final class id {
		public static final int aboutView = 2131230724;
		public static final int action0 = 2131230725;
		public static final int action_divider = 2131230734;
		public static final int bottom = 2131230760;
		public static final int cancel_action = 2131230798;
		public static final int cert_algorithm = 2131230802;
		public static final int cert_begindate = 2131230803;
		public static final int cert_bfz = 2131230804;
		public static final int cert_enddate = 2131230805;
		public static final int cert_idcard = 2131230806;
		public static final int cert_name = 2131230807;
		public static final int cert_sn = 2131230808;
		public static final int chronometer = 2131230818;
		public static final int end = 2131230868;
		public static final int end_padder = 2131230869;
		public static final int icon = 2131230920;
		public static final int info = 2131230929;
		public static final int left = 2131230963;
		public static final int line1 = 2131230964;
		public static final int line3 = 2131230965;
		public static final int media_actions = 2131230995;
		public static final int none = 2131231010;
		public static final int normal = 2131231011;
		public static final int right = 2131231058;
		public static final int start = 2131231116;
		public static final int status_bar_latest_event_content = 2131231117;
		public static final int text = 2131231121;
		public static final int text2 = 2131231122;
		public static final int time = 2131231129;
		public static final int title = 2131231135;
		public static final int titleBtn = 2131231136;
		public static final int titleLayout = 2131231138;
		public static final int titleMes = 2131231139;
		public static final int top = 2131231147;
	}
	public static final class string {
		public static final int status_bar_notification_info_overflow = 2131624079;
	}
	public static final class xml {
		public static final int network_security_config = 2131820544;
	}
	public static final class dimen {
		public static final int notification_large_icon_height = 2131099750;
		public static final int notification_large_icon_width = 2131099751;
		public static final int notification_subtext_size = 2131099752;
	}
	public static final class color {
		public static final int primary_text_default_material_dark = 2131034848;
		public static final int ripple_material_light = 2131034926;
		public static final int secondary_text_default_material_dark = 2131034946;
		public static final int secondary_text_default_material_light = 2131034947;
	}
	public static final class integer {
		public static final int cancel_button_image_alpha = 2131296259;
		public static final int status_bar_notification_info_maxnum = 2131296262;
	}
	public static final class layout {
		public static final int renlatix_certinfo_layout = 2131361897;
		public static final int notification_media_action = 2131361926;
		public static final int notification_media_cancel_action = 2131361927;
		public static final int notification_template_big_media = 2131361928;
		public static final int notification_template_big_media_narrow = 2131361929;
		public static final int notification_template_media = 2131361931;
		public static final int notification_template_part_chronometer = 2131361932;
		public static final int notification_template_part_time = 2131361933;
	}
	public static final class style {
		public static final int AppBaseTheme = 2131689476;
		public static final int AppTheme = 2131689477;
	}
}
