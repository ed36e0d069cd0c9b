/*
 * Inflates the activity_texttopdf layout on creation and adds no other behaviour to BaseActivity.
 */
package com.cylenex.com.fastpdftools.activities;

import android.os.Bundle;

import com.cylenex.com.fastpdftools.BaseActivity;
import com.cylenex.com.fastpdftools.R;

public class TextToPDFActivity extends BaseActivity{
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_texttopdf);
    }
}
