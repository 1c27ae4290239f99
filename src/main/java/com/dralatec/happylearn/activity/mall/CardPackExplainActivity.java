/*
 * Shows a fixed explanation page for cards: sets the title "卡券说明", puts activity_card_pack_explain
 * into the base class's titled root, then creates the eye-mode helper.
 */
package com.dralatec.happylearn.activity.mall;

import android.os.Bundle;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class CardPackExplainActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        setTitle("卡券说明");
        setRootContentView(R.layout.activity_card_pack_explain);
    }

}
