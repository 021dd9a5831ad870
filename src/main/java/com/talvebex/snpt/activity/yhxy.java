/*
 * Reuses the yszc text screen and only swaps the string that text() returns.
 */
package com.talvebex.snpt.activity;

import com.talvebex.compress.R;

/**
 * 用户协议：与隐私政策同一个页面，只换文字。
 */
public class yhxy extends yszc {

    @Override
    protected int text() {
        return R.string.yhxy_text;
    }
}
