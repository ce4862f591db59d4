package com.lormefen.sddzz;

public final class R {

	public static final class style {
		public static final int MyDialogStyle = 2130968577;
		public static final int UnityThemeSelector = 2130968576;
		public static final int UnityThemeSelector_Translucent = 2130968578;
	}

	public static final class string {
		public static final int app_name = 2131034112;
	}

	public static final class layout {
		public static final int jpush_popwin_layout = 2130903040;
		public static final int jpush_webview_layout = 2130903041;
	}

	public static final class id {
		public static final int actionbarLayoutId = 2131099650;
		public static final int fullWebView = 2131099656;
		public static final int imgRichpushBtnBack = 2131099652;
		public static final int imgView = 2131099653;
		public static final int popLayoutId = 2131099648;
		public static final int pushPrograssBar = 2131099655;
		public static final int rlRichpushTitleBar = 2131099651;
		public static final int tvRichpushTitle = 2131099654;
		public static final int wvPopwin = 2131099649;
	}

	public static final class drawable {
		public static final int app_banner = 2130837504;
		public static final int app_icon = 2130837505;
		public static final int jpush_ic_richpush_actionbar_back = 2130837506;
		public static final int jpush_ic_richpush_actionbar_divider = 2130837507;
		public static final int jpush_richpush_btn_selector = 2130837508;
		public static final int jpush_richpush_progressbar = 2130837509;
	}

	public static final class attr {
	}
}
