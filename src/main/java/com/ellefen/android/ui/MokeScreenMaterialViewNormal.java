/*
 * Chooses the small layout when ScreenUtils reports a screen height below 2000, and otherwise the
 * normal layout.
 */
package com.ellefen.android.ui;

import android.content.Context;

import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

import lib.common.base.util.ScreenUtils;

public class MokeScreenMaterialViewNormal extends BaseMaterialView {
    public MokeScreenMaterialViewNormal(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        if (ScreenUtils.getScreenHeight(getContext()) < 2000) {
            return R.layout.moke_screen_small_material_view_normal;
        }
        return R.layout.moke_screen_material_view_normal;
    }
}
