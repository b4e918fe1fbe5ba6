/*
 * Shows the home screen's VPN choices as pages in a looping pager, one page per VpnServerMenu
 * entry. The base class calls inflateView to create a page layout and bindView to fill it for a
 * list position. bindView reads the entry's type and status and sets which background, symbol and
 * GIF views are visible. It also picks the drawables and starts or clears a blink animation, so a
 * page can be rebound whenever an entry's status changes. Every page's tab forwards taps to the
 * HomeFrag hosted in MainAct.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.MainAct;
import kr.co.lanretra.monkeyvpn.frag.HomeFrag;
import kr.co.lanretra.monkeyvpn.server.data.VpnServerMenu;

public class HomeVpnMenuAdapter extends LoopingPagerAdapter {

    /**
     * The same list handed to the looping base class, so positions given to bindView index
     * straight into it.
     */
    private ArrayList<VpnServerMenu> listData;
    private Context context;
    /**
     * One blink Animation, loaded once in the constructor from R.anim.blink_animation, is reused
     * by every page that starts blinking.
     */
    Animation startAnimation;

    public HomeVpnMenuAdapter(Context context, ArrayList<VpnServerMenu> itemList, boolean isInfinite) {
        super(itemList, isInfinite);
        this.listData = itemList;
        this.context = context;
        startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
    }

    @Override
    protected void bindView(View convertView, final int listPosition, int viewType) {
        // listPosition is a real index into listData as passed by the base class, not a looping
        // page index.
        VpnServerMenu data = listData.get(listPosition);

        // img_back is hidden only for "select" and "unselect", and shown for "connecting",
        // "connected", "connected_complete" and any other status.
        if (data.getStatus().equalsIgnoreCase("select") || data.getStatus().equalsIgnoreCase("unselect")) {
            convertView.findViewById(R.id.img_back).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.img_back).setVisibility(View.VISIBLE);
        }

        // GIF overlays appear only while connecting or connected: "wg" uses gif_item2 and every
        // other type uses gif_item. For example, type "wg" with status "connecting" shows
        // gif_item2, hides gif_item, and keeps img_back visible.
        if (data.getStatus().equalsIgnoreCase("connecting") || data.getStatus().equalsIgnoreCase("connected")) {
            if (data.getType().equalsIgnoreCase("wg")) {
                convertView.findViewById(R.id.gif_item2).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.gif_item).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.gif_item2).setVisibility(View.GONE);
                convertView.findViewById(R.id.gif_item).setVisibility(View.VISIBLE);
            }
        } else {
            // For "select", "unselect", "connected_complete" or an unknown status, both GIF views
            // are hidden, leaving the static symbol in img_item.
            convertView.findViewById(R.id.gif_item2).setVisibility(View.GONE);
            convertView.findViewById(R.id.gif_item).setVisibility(View.GONE);
        }

        // The switch matches the type exactly and is case sensitive, unlike the status checks. A
        // type outside these four cases gets only the visibility settings made above, and its
        // backgrounds and images stay as they were.
        switch (data.getType()) {
            case "ssr":
                // Each type sets its own background on img_back, then picks a symbol or GIF by
                // status. A status outside the five checked leaves img_item unchanged.
                convertView.findViewById(R.id.img_back).setBackgroundResource(R.drawable.g_bg);
                if (data.getStatus().equalsIgnoreCase("select")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_03_off);
                } else if (data.getStatus().equalsIgnoreCase("unselect")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_03_close);
                } else if (data.getStatus().equalsIgnoreCase("connecting")) {
                    // For "ssr", "stealth" and "ikev2" the blink starts when connecting; for "wg"
                    // it starts only once connected.
                    convertView.findViewById(R.id.img_back).startAnimation(startAnimation);
                    // Glide decodes the GIF asynchronously, so the drawable reaches gif_item in
                    // the callback after bindView has returned, and playback starts there.
                    Glide.with(context).asGif().load(R.drawable.main_ing_03_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item)).setImageDrawable(resource);
                            resource.start();
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected")) {
                    // A loop count of 1 makes the "connected" GIF play through once instead of
                    // repeating.
                    Glide.with(context).asGif().load(R.drawable.main_on_03_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item)).setImageDrawable(resource);
                            if (resource != null) resource.setLoopCount(1);
                            resource.start();
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected_complete")) {
                    // On "connected_complete" the GIF views are already hidden, so the static "on"
                    // symbol takes over and the blink started earlier is cleared.
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_03_on);
                    convertView.findViewById(R.id.img_back).clearAnimation();
                }
                break;
            case "stealth":  // Stealth
                convertView.findViewById(R.id.img_back).setBackgroundResource(R.drawable.b_bg);
                if (data.getStatus().equalsIgnoreCase("select")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_01_off);
                } else if (data.getStatus().equalsIgnoreCase("unselect")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_01_close);
                } else if (data.getStatus().equalsIgnoreCase("connecting")) {
                    convertView.findViewById(R.id.img_back).startAnimation(startAnimation);
                    Glide.with(context).asGif().load(R.drawable.main_ing_02_v02_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item)).setImageDrawable(resource);
                            resource.start();
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected")) {
                    Glide.with(context).asGif().load(R.drawable.main_on_02_v02_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item)).setImageDrawable(resource);
                            if (resource != null) resource.setLoopCount(1);
                            // The stealth "connected" GIF waits 700 ms before playing. The
                            // Runnable is posted through a Handler on the calling thread's Looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resource.start();
                                }
                            }, 700);
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected_complete")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_01_on);
                    convertView.findViewById(R.id.img_back).clearAnimation();
                }
                break;
            case "wg":
                convertView.findViewById(R.id.img_back).setBackgroundResource(R.drawable.r_bg);
                if (data.getStatus().equalsIgnoreCase("select")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_04_off);
                } else if (data.getStatus().equalsIgnoreCase("unselect")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_04_close);
                } else if (data.getStatus().equalsIgnoreCase("connecting")) {
                    // The "wg" connecting GIF goes into gif_item2, matching the visibility choice
                    // above, and no blink is started here.
                    Glide.with(context).asGif().load(R.drawable.main_ing_04_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item2)).setImageDrawable(resource);
                            resource.start();
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected")) {
                    // For "wg" the blink begins at "connected" rather than at "connecting".
                    convertView.findViewById(R.id.img_back).startAnimation(startAnimation);
                    Glide.with(context).asGif().load(R.drawable.main_on_04_v03_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item2)).setImageDrawable(resource);
                            if (resource != null) resource.setLoopCount(1);
                            // Even with a delay of 0, posting defers start() to a later pass of
                            // the message loop, after onResourceReady has returned.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resource.start();
                                }
                            }, 0);
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected_complete")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_04_on);
                    convertView.findViewById(R.id.img_back).clearAnimation();
                }
                break;
            case "ikev2":  // IKEV2
                convertView.findViewById(R.id.img_back).setBackgroundResource(R.drawable.y_bg);
                if (data.getStatus().equalsIgnoreCase("select")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_02_off);
                } else if (data.getStatus().equalsIgnoreCase("unselect")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_02_close);
                } else if (data.getStatus().equalsIgnoreCase("connecting")) {
                    convertView.findViewById(R.id.img_back).startAnimation(startAnimation);
                    Glide.with(context).asGif().load(R.drawable.main_ing_01_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item)).setImageDrawable(resource);
                            resource.start();
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected")) {
                    Glide.with(context).asGif().load(R.drawable.main_on_01_gif).into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            ((ImageView) convertView.findViewById(R.id.gif_item)).setImageDrawable(resource);
                            if (resource != null) resource.setLoopCount(1);
                            resource.start();
                        }
                    });
                } else if (data.getStatus().equalsIgnoreCase("connected_complete")) {
                    convertView.findViewById(R.id.img_item).setBackgroundResource(R.drawable.simbol_02_on);
                    convertView.findViewById(R.id.img_back).clearAnimation();
                }
                break;
        }

        // The listener is set again on every bind, so a recycled view always acts on the current
        // screen. The cast needs the context to be a MainAct and the fragment in R.id.main_layout
        // to be a HomeFrag, or a ClassCastException is thrown. If no fragment is found, the tap
        // does nothing.
        convertView.findViewById(R.id.vpn_menu_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFrag f = (HomeFrag) (((MainAct) context).getSupportFragmentManager()).findFragmentById(R.id.main_layout);
                if (f != null) {
                    f.homeMenuClick();
                }
            }
        });
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        // attachToRoot is false, so the layout is only inflated here and the view is handed back
        // to the base class.
        return LayoutInflater.from(context).inflate(R.layout.item_home_vpn_menu, container, false);
    }

    /**
     * Converts density-independent pixels using the screen density and truncates the result. At
     * density 2.625, 10 dp gives 26.25, which becomes 26 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
