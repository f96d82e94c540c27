package com.belrelor.jxhclocal;

public final class R {
  public static final class style {
    public static final int AppTheme=0x7f050000;
  }
  public static final class string {
    public static final int app_name=0x7f040000;
    public static final int wt_exit_cancle=0x7f040001;
    public static final int wt_exit_sure=0x7f040002;
    public static final int wt_exit_tips=0x7f040003;
    public static final int wt_gametime_url=0x7f040004;
    public static final int wt_login_url=0x7f040005;
    public static final int wt_pay_host=0x7f040006;
    public static final int wt_pay_url=0x7f040007;
    public static final int wt_realname_url=0x7f040008;
    public static final int wt_report_url=0x7f040009;
  }
  public static final class layout {
    public static final int wt_dlg=0x7f030000;
  }
  public static final class id {
    public static final int wtDlgCancle=0x7f020000;
    public static final int wtDlgSure=0x7f020001;
    public static final int wtDlgTips=0x7f020002;
  }
  public static final class drawable {
    public static final int ic_sg=0x7f010000;
    public static final int ic_sml=0x7f010001;
  }
}
