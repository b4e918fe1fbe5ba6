package kr.co.lanretra.monkeyvpn;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The resources the code picks by a computed key resolve, and the parallel arrays line up.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countryImagesAndServerStatusTextsResolve() {
        for (String code : new String[]{"JP", "US", "KR", "HK", "CN", "SSR", "ETC", "GAME"}) {
            assertNotNull(code, context.getDrawable(App.getCountryImage(code)));
        }
        assertEquals(R.drawable.s_flag_olympic, App.getCountryImage("??"));

        assertEquals(context.getString(R.string.server_status_01), App.getServerStatusText(context, "10", "100"));
        assertEquals(context.getString(R.string.server_status_02), App.getServerStatusText(context, "90", "100"));
        assertEquals(context.getString(R.string.server_status_03), App.getServerStatusText(context, "91", "100"));
    }

    @Test
    public void dnsAndFaqArraysAreParallel() {
        String[] icons = context.getResources().getStringArray(R.array.dns_icon);
        String[] types = context.getResources().getStringArray(R.array.dns_type);
        String[] ips = context.getResources().getStringArray(R.array.dns_ip);
        assertEquals(icons.length, types.length);
        assertEquals(icons.length, ips.length);
        for (String ip : ips) assertTrue(ip, ip.matches("\\d{1,3}(\\.\\d{1,3}){3}"));
        assertTrue(context.getString(R.string.base_dns_server).matches("\\d{1,3}(\\.\\d{1,3}){3}"));

        String[] faqTypes = context.getResources().getStringArray(R.array.faq_type);
        String[] faqCodes = context.getResources().getStringArray(R.array.faq_type_code);
        assertEquals(faqTypes.length, faqCodes.length);
        assertEquals("ALL", faqCodes[0]);
    }
}
