/*
 * Shows a scrollable content page split into four sections, each with a tab, and a back button
 * that closes the screen. onCreate builds the binding first, then setLayout routes every tab and
 * the back button to onClick and opens on index 0. onClick turns each tab into an index for
 * settingMenuSelector, which marks that tab selected, shows its indicator image and scrolls the
 * page to its section with scrollToView. The public static act field holds the most recently
 * created instance.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityVpncontentBinding;

public class VpnContentAct extends BaseAct {
    /**
     * Set again in each onCreate, so it points at the last instance created; nothing here clears
     * it.
     */
    public static Activity act;
    ActivityVpncontentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before setLayout runs, because every listener and the first
        // selection go through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vpncontent);
        act = this;

        commonActStatus();
        setLayout();
    }

    private void setLayout() {
        binding.vpncontentIkev2Tab.setOnClickListener(this);
        binding.vpncontentStealthTab.setOnClickListener(this);
        binding.vpncontentSsrTab.setOnClickListener(this);
        binding.vpncontentWgTab.setOnClickListener(this);
        binding.vpncontentBackBtn.setOnClickListener(this);

        // The screen opens with the first tab, index 0, selected and scrolled to.
        settingMenuSelector(0);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to a fixed index from 0 to 3 for settingMenuSelector; ids not listed
        // here do nothing.
        switch (v.getId()) {
            case R.id.vpncontent_back_btn:
                finish();
                break;

            case R.id.vpncontent_ikev2_tab:
                settingMenuSelector(0);
                break;

            case R.id.vpncontent_stealth_tab:
                settingMenuSelector(1);
                break;

            case R.id.vpncontent_ssr_tab:
                settingMenuSelector(2);
                break;

            case R.id.vpncontent_wg_tab:
                settingMenuSelector(3);
                break;

        }
    }


    /**
     * All four tabs and images are reset first so that only one is marked afterwards; an idx
     * outside 0 to 3 leaves none selected and does not scroll.
     */
    private void settingMenuSelector(int idx) {
        binding.vpncontentIkev2Tab.setSelected(false);
        binding.vpncontentStealthTab.setSelected(false);
        binding.vpncontentSsrTab.setSelected(false);
        binding.vpncontentWgTab.setSelected(false);

        binding.vpncontentIkev2Image.setVisibility(View.INVISIBLE);
        binding.vpncontentStealthImage.setVisibility(View.INVISIBLE);
        binding.vpncontentSsrImage.setVisibility(View.INVISIBLE);
        binding.vpncontentWgImage.setVisibility(View.INVISIBLE);

        switch (idx) {
            case 0:
                binding.vpncontentIkev2Tab.setSelected(true);
                binding.vpncontentIkev2Image.setVisibility(View.VISIBLE);
                // Each *Line view marks where its section starts inside vpncontentScroll; passing
                // 0 starts the running offset sum.
                scrollToView(binding.vpncontentIkev2Line, binding.vpncontentScroll, 0);
                break;
            case 1:
                binding.vpncontentStealthTab.setSelected(true);
                binding.vpncontentStealthImage.setVisibility(View.VISIBLE);
                scrollToView(binding.vpncontentStealthLine, binding.vpncontentScroll, 0);
                break;
            case 2:
                binding.vpncontentSsrTab.setSelected(true);
                binding.vpncontentSsrImage.setVisibility(View.VISIBLE);
                scrollToView(binding.vpncontentSsrLine, binding.vpncontentScroll, 0);
                break;
            case 3:
                binding.vpncontentWgTab.setSelected(true);
                binding.vpncontentWgImage.setVisibility(View.VISIBLE);
                scrollToView(binding.vpncontentWgLine, binding.vpncontentScroll, 0);
                break;
        }
    }

    /**
     * Adds up getTop() for the view and each parent until it reaches scrollView, which gives the
     * view's offset inside the scroll content. For example, a line at top 40 inside a container at
     * top 300 scrolls to 340. offset is the running sum, so callers pass 0.
     */
    public static void scrollToView(View view, final ScrollView scrollView, int offset) {

        // The walk stops when view reaches scrollView, so scrollView's own top is never added to
        // the offset.
        if (view != null && view != scrollView) {

            offset += view.getTop();
            scrollToView((View) view.getParent(), scrollView, offset);
        } else if (scrollView != null) {
            // Copied into a final local because offset is reassigned above, and the anonymous
            // Runnable can only capture final or effectively final values.
            final int finalOffset = offset;
            // new Handler() binds to the calling thread's Looper, here the main thread, and the
            // scroll runs 200 ms after this call.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    scrollView.smoothScrollTo(0, finalOffset);
                }
            }, 200);
        }
    }

}
