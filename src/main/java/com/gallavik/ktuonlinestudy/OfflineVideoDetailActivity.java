package com.gallavik.ktuonlinestudy;

import com.gallavik.ktuonlinestudy.login.BaseActivity;

public class OfflineVideoDetailActivity extends BaseActivity {
}
