/*
 * Behaves exactly as MixedListActivity; its onCreate only calls the parent's.
 */
package com.syrono.fangkehui.activity;

import android.os.Bundle;

public class MessageActivity extends MixedListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
