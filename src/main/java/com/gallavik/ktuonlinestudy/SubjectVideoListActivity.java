package com.gallavik.ktuonlinestudy;

import com.gallavik.ktuonlinestudy.login.BaseActivity;

public class SubjectVideoListActivity extends BaseActivity {
}
