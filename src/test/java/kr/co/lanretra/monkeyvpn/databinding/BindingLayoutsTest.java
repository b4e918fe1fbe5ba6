package kr.co.lanretra.monkeyvpn.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Every bound layout inflates through DataBindingUtil, as the screens do, into its own binding,
 * and every view field of that binding is filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    private static final int[] LAYOUTS = {
            R.layout.activity_accountfind,
            R.layout.activity_agree,
            R.layout.activity_consulting_detail,
            R.layout.activity_consulting_list,
            R.layout.activity_device_logout,
            R.layout.activity_device_manager,
            R.layout.activity_faq_list,
            R.layout.activity_findaccount_complete,
            R.layout.activity_join,
            R.layout.activity_join_complete,
            R.layout.activity_login,
            R.layout.activity_main,
            R.layout.activity_notice_detail,
            R.layout.activity_notice_list,
            R.layout.activity_pay_alipay,
            R.layout.activity_pay_wepay,
            R.layout.activity_payment_account,
            R.layout.activity_payment_alipay,
            R.layout.activity_payment_complete,
            R.layout.activity_payment_complete_virtual,
            R.layout.activity_payment_detail,
            R.layout.activity_payment_paypal,
            R.layout.activity_pingtest,
            R.layout.activity_setting,
            R.layout.activity_term_view,
            R.layout.activity_update,
            R.layout.activity_version_list,
            R.layout.activity_vpncontent,
            R.layout.activity_wechat_consulting,
            R.layout.dialog_dns,
            R.layout.dialog_language,
            R.layout.fragment_account,
            R.layout.fragment_alarm,
            R.layout.fragment_chinapass,
            R.layout.fragment_home,
            R.layout.fragment_payment
    };

    @Test
    public void everyBindingFieldIsFilled() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int layoutId : LAYOUTS) {
            String name = context.getResources().getResourceEntryName(layoutId);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
            assertNotNull(name, binding);
            // activity_main -> ActivityMainBindingImpl
            StringBuilder impl = new StringBuilder();
            for (String part : name.split("_")) {
                impl.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            assertEquals(name, impl + "BindingImpl", binding.getClass().getSimpleName());
            for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                assertNotNull(name + "." + field.getName(), field.get(binding));
            }
        }
    }
}
