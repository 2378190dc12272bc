/*
 * Checks two routing rules in isolation. The data-binding mapper picks a binding from a layout id
 * and the inflated root's tag. H5WebViewClient turns app-scheme links into native screens, unless
 * an installed interceptor claims the URL first.
 */
package com.pelraria.test;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.braleria.drawsth.standalone.free.android.DataBinderMapperImpl;
import com.braleria.drawsth.standalone.free.android.R;
import com.braleria.drawsth.standalone.free.android.databinding.ItemAreaBindingImpl;
import com.pelraria.busniess.nativeh5.view.widget.H5WebViewClient;
import com.pelraria.busniess.pig.activity.SettingPigActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestCase {

    @Test
    public void bindersAreChosenByTheRootTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View row = LayoutInflater.from(app()).inflate(R.layout.c8, null);
        // A freshly inflated c8 row still carries its own tag, so the mapper returns its binding,
        // while for layout by it returns null.
        assertTrue(mapper.getDataBinder(null, row, R.layout.c8) instanceof ItemAreaBindingImpl);
        assertEquals(R.layout.cw, mapper.getLayoutId("layout/layout_bottom_sheet_dialog_0"));
        assertNull(mapper.getDataBinder(null, row, R.layout.by));
        // A tag naming another layout is rejected with IllegalArgumentException, and a null tag
        // makes even cw fail.
        row.setTag("layout/other_0");
        try {
            mapper.getDataBinder(null, row, R.layout.c8);
            fail("a wrong tag was taken");
        } catch (IllegalArgumentException expected) {
        }
        row.setTag(null);
        try {
            mapper.getDataBinder(null, row, R.layout.cw);
            fail("a missing tag was taken");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void appLinksInThePageOpenNativePages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        H5WebViewClient client = new H5WebViewClient(activity, null, null);
        WebView web = new WebView(activity);
        assertTrue(client.shouldOverrideUrlLoading(web, "pelraria://route?pageid=setting"));
        // getNextStartedActivity removes the intent it returns, so the final assertNull sees only
        // launches made after this point.
        assertEquals(SettingPigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/h5/rule.html"));
        client.setInterceptor((view, url) -> url.contains("rule"));
        // The interceptor's true answer overrides the http URL, and no native screen is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/h5/rule.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
