package com.zenbero.android.mconnectv3.main;

import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;

/**
 * Home for the non-engineering setting (PrefsUtil.getEnableEng 0): the same tiles, badges and
 * logout; its job badge leaves engineering jobs out, as GetBadge is asked with that flag.
 */
public class HomeActivity extends EnHomeActivity {
}
