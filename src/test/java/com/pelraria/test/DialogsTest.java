/*
 * Shows the two shared dialog classes on a bare FragmentActivity, presses their views through
 * Robolectric and records in the clicks buffer which listener callbacks fire. The shown Dialog is
 * fetched back with ShadowDialog.getLatestDialog, and its title, button and close views are looked
 * up by layout id, so the tests tie both dialogs to those ids.
 */
package com.pelraria.test;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.common.view.dialog.CommonSingleBtnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.braleria.drawsth.standalone.free.android.R.id.iv_close;
import static com.braleria.drawsth.standalone.free.android.R.id.text_left;
import static com.braleria.drawsth.standalone.free.android.R.id.text_right;
import static com.braleria.drawsth.standalone.free.android.R.id.text_title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogsTest extends AppTestCase {

    /**
     * Holds one letter code per callback in call order. JUnit makes a fresh test instance for each
     * method, so each test starts with an empty buffer.
     */
    private final StringBuilder clicks = new StringBuilder();

    /**
     * Reads the text of a TextView in the shown dialog, and fails with an exception if the id is
     * absent or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void commonDialogShowsItsTextsAndOnlyItsCloseIconDismisses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CommonDialog dialog = new CommonDialog(activity).build().setTitle("清理缓存？").setLeftText("不了").setRightText("好的")
                .setListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onLeftClick() {
                        clicks.append("L");
                    }

                    @Override
                    public void onRightClick() {
                        clicks.append("R");
                    }
                });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("清理缓存？", text(shown, text_title));
        assertEquals("不了", text(shown, text_left));
        assertEquals("好的", text(shown, text_right));

        // Both button clicks must leave the dialog open; only the close icon may dismiss it.
        shown.findViewById(text_left).performClick();
        shown.findViewById(text_right).performClick();
        assertTrue(shown.isShowing());
        shown.findViewById(iv_close).performClick();
        // The trailing L comes from the close icon, which reports onLeftClick: left gives L, right
        // gives R, then close gives L again, so the log reads LRL.
        assertEquals("LRL", clicks.toString());
        assertFalse(shown.isShowing());
    }

    @Test
    public void singleButtonDialogReportsConfirmAndClose() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CommonSingleBtnDialog dialog = new CommonSingleBtnDialog(activity).build().setTitle("发现新版本")
                .setListener(new CommonSingleBtnDialog.OnSingleBtnClickListener() {
                    @Override
                    public void onCloseClick() {
                        clicks.append("C");
                    }

                    @Override
                    public void onConfirmClick() {
                        clicks.append("OK");
                    }
                });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", text(shown, text_title));
        // Here text_right is the confirm button. It logs OK but leaves the dialog up, and the
        // close icon then adds C and dismisses it, giving OKC.
        shown.findViewById(text_right).performClick();
        assertTrue(shown.isShowing());
        shown.findViewById(iv_close).performClick();
        assertEquals("OKC", clicks.toString());
        assertFalse(shown.isShowing());
    }
}
