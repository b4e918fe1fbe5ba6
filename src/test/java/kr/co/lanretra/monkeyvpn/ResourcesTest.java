/*
 * Checks that the drawables and strings App picks from a computed key exist, for each listed
 * country code and for server load ratios on both sides of one boundary.
 */
package kr.co.lanretra.monkeyvpn;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The resources the code picks by a computed key resolve.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countryImagesAndServerStatusTextsResolve() {
        for (String code : new String[]{"JP", "US", "KR", "HK", "CN", "SSR", "ETC", "GAME"}) {
            assertNotNull(code, context.getDrawable(App.getCountryImage(code)));
        }
        // A code outside the known set falls back to the olympic flag.
        assertEquals(R.drawable.s_flag_olympic, App.getCountryImage("??"));

        assertEquals(context.getString(R.string.server_status_01), App.getServerStatusText(context, "10", "100"));
        // Ninety of a hundred still gives the second text and ninety-one the third, which pins
        // where the boundary lies.
        assertEquals(context.getString(R.string.server_status_02), App.getServerStatusText(context, "90", "100"));
        assertEquals(context.getString(R.string.server_status_03), App.getServerStatusText(context, "91", "100"));
    }
}
