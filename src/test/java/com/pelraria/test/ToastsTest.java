/*
 * Shows toasts through the app's toast helpers and reads back what Robolectric recorded as the
 * latest toast: the text in its custom view, found by the id each layout uses, and its duration.
 */
package com.pelraria.test;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.toast.XMPrimaryToast;
import com.pelraria.business.common.toast.PrimaryToast;
import com.pelraria.business.common.toast.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class ToastsTest extends AppTestCase {

    /**
     * Each toast layout keeps its text under its own id, msg or tv_msg, so the caller names which
     * one to read.
     */
    private static String shownText(int id) {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void primaryToastsShowTheirTextInTheirOwnLayouts() {
        PrimaryToast.makePrimary(app(), "已复制", Toast.LENGTH_SHORT).show();
        assertEquals("已复制", shownText(R.id.msg));
        PrimaryToast oval = PrimaryToast.makeOval(app(), "加载中", Toast.LENGTH_LONG);
        // The text is replaced before show, so the check proves that setText reaches the oval
        // layout's own TextView.
        oval.setText("稍候");
        oval.show();
        assertEquals("稍候", shownText(R.id.tv_msg));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void toastUtilShowsAStringResource() {
        ToastUtil.showShort(R.string.cs);
        assertEquals("缓存已清理", toastText());
    }

    @Test
    public void xmToastIsOneToastWhoseTextIsReplaced() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        XMPrimaryToast first = XMPrimaryToast.makeText(screen, "一", Toast.LENGTH_SHORT);
        XMPrimaryToast second = XMPrimaryToast.makeText(app(), "二", Toast.LENGTH_SHORT);
        // Both calls return the same object even though they pass different contexts, and that
        // object's view does not hold the Activity passed first.
        assertSame(first, second);
        assertFalse("the shared toast keeps the screen", second.getView().getContext() instanceof Activity);
        second.show();
        assertEquals("二", shownText(R.id.msg));
    }
}
