/*
 * Exercises the feedback page end to end. Reasons are toggled in its list, and the submit button's
 * background follows whether any reason is chosen. An empty submit is refused without reaching the
 * fake backend. A real submit sends the chosen types plus the typed remark, and then the page
 * closes.
 */
package com.pelraria.test;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.busniess.pig.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestCase {

    /**
     * Returns the drawable resource the button's background was created from, so state changes can
     * be compared by resource id.
     */
    private static int background(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void chosenReasonsAndTheRemarkAreSent() {
        login("13400000001");
        FeedbackActivity page = Robolectric.setupActivity(FeedbackActivity.class);
        RecyclerView rows = page.findViewById(R.id.i3);
        Button submit = page.findViewById(R.id.ax);
        assertEquals("提交", submit.getText().toString());
        assertEquals(R.drawable.hu, background(submit));

        SettingsTest.clickRow(rows, 0);
        assertEquals(R.drawable.hj, background(submit));
        SettingsTest.clickRow(rows, 0);
        assertEquals(R.drawable.hu, background(submit));
        // The count is taken before the refused submit, so the next check proves nothing was sent
        // rather than reading an older entry.
        int before = server.feedbacks.size();
        click(page, R.id.ax);
        assertEquals("请选择反馈原因", toastText());
        assertEquals(before, server.feedbacks.size());

        SettingsTest.clickRow(rows, 6);
        SettingsTest.clickRow(rows, 16);
        ((EditText) rows.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.cn)).setText("第三关卡住了");
        // Choosing a reason at the top scrolls the remark's row out of the list.
        SettingsTest.clickRow(rows, 0);
        waitFor("the remark's row to leave", () -> rows.findViewHolderForAdapterPosition(16) == null);
        click(page, R.id.ax);
        waitFor("the answer", () -> "反馈成功，感谢您的支持".equals(toastText()));
        Map<String, String> sent = server.feedbacks.get(server.feedbacks.size() - 1);
        // The expected type string ends with a comma after its last id.
        assertEquals("1,4,", sent.get("type"));
        assertEquals("第三关卡住了", sent.get("remark"));
        waitFor("the page to close", page::isFinishing);
    }
}
