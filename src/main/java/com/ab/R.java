package com.ab;

public final class R {

	public static final class id {
		
	}

	public static final class dimen {
		public static final int textSizeS1 = 0x7f060009;
		public static final int textSizeS2 = 0x7f06000a;
		public static final int textSizeS3 = 0x7f06000b;
		public static final int textSizeS4 = 0x7f06000c;
	}

	public static final class color {
		public static final int skin_color_button = 2131296290;
	}

	public static final class layout {
		public static final int item_dialog = 0x7f03001e;
	}

	public static final class string {
		public static final int app_name = 0x7f070003;
	}

	public static final class style {
		public static final int main_menu_animstyle = 2131230725;
		public static final int transparentFrameWindowStyle = 2131230724;
		public static final int Dialog = 2131230726;
		public static final int DialogText_Title = 2131230727;
		public static final int DialogText_Tips = 2131230728;
		public static final int DialogText_Message = 2131230729;
		public static final int action_sheet_btn_style = 2131230730;
		public static final int action_sheet_cancel_btn_style = 2131230731;
		public static final int action_sheet_white_btn_style = 2131230732;
		public static final int action_sheet_green_btn_style = 2131230733;
		public static final int action_sheet_gray_btn_style = 2131230734;
		public static final int action_sheet_red_btn_style = 2131230735;
	}

	public static final class drawable {
		public static final int more_btn_cancel_normal = 2130837825;
		public static final int more_btn_cancel_click = 2130837824;
		public static final int bg_menu = 2130837514;
		public static final int action_sheet_button_cancel_normal = 2130837506;
		public static final int action_sheet_button_delete_click = 2130837509;
		public static final int bg_window = 2130837515;
		public static final int action_sheet_button_confirm_normal = 2130837508;
		public static final int ic_launcher = 2130837575;
		public static final int action_sheet_button_confirm_click = 2130837507;
		public static final int more_btn_click = 2130837826;
		public static final int common_btn_black_actionsheet = 2130837543;
		public static final int action_sheet_button_replace_normal = 2130837512;
		public static final int common_btn_green_actionsheet = 2130837545;
		public static final int common_action_sheet_btn_bg = 2130837541;
		public static final int dynamic_default_icon = 2130837548;
		public static final int common_action_sheet_btn_cancel_bg = 2130837542;
		public static final int action_sheet_button_delete_normal = 2130837510;
		public static final int action_sheet_button_cancel_click = 2130837505;
		public static final int common_btn_red_actionsheet = 2130837546;
		public static final int action_sheet_button_replace_click = 2130837511;
		public static final int more_btn_normal = 2130837827;
		public static final int common_btn_gray_actionsheet = 2130837544;
		public static final int action_sheet_base_9 = 2130837504;
	}

	public static final class anim {
		public static final int settingswindow_out_anim = 2130968579;
		public static final int settingswindow_in_anim = 2130968578;
	}
}
