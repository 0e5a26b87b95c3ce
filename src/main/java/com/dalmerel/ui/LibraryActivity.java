package com.dalmerel.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * 库中activity的基类
 */
public class LibraryActivity extends AppCompatActivity {
}
