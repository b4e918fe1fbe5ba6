/*
 * Backs a ViewPager with a fixed set of three selectable VPN images. instantiateItem inflates a
 * page, tags it with its position and makes this adapter its click handler. A tap plays a short
 * sound and runs a zoom animation. When the animation ends, the page position goes to a static
 * listener registered through onItemClick, and all pages are rebuilt.
 */
package kr.co.lanretra.monkeyvpn.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.util.Utils;

public class HorizontalPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Holds only the page most recently built by instantiateItem.
     */
    View view;
    ImageView img;
    /**
     * Static, so one listener is shared by every instance of this adapter. It must be registered
     * through onItemClick before any tap's animation finishes, because onAnimationEnd calls it
     * directly.
     */
    private static RecyclerViewItemClick myClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private boolean mIsTwoWay;
    private int selectedPosition = -1;

    /**
     * The page count is the length of this array, and instantiateItem's position indexes into it.
     */
    private Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[]{
            new Utils.LibraryObject(R.drawable.selector_vpn_01),
            new Utils.LibraryObject(R.drawable.selector_vpn_03),
            new Utils.LibraryObject(R.drawable.selector_vpn_02)
    };

    public HorizontalPagerAdapter(Context context, boolean isTwoWay) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIsTwoWay = isTwoWay;
    }

    @Override
    public int getCount() {
        return LIBRARIES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        view = mLayoutInflater.inflate(R.layout.item, container, false);

        ((ImageView) view.findViewById(R.id.img_item)).setImageResource(LIBRARIES[position].getRes());
        container.addView(view);

        // The position tag is read back in onClick to tell which page was tapped.
        view.setOnClickListener(this);
        view.setTag(position);

        return view;
    }

    @Override
    public void onClick(View v) {
        // A new MediaPlayer is created on each tap, so rapid taps can play overlapping sounds.
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.pling);
        // Each tap's player is released when its sound ends.
        player.setOnCompletionListener(mp -> mp.release());
        player.start();
        // Reporting the tap waits until this zoom animation ends, so the listener sees the click
        // only after the animation has played.
        final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_to_medium);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The tapped page's index, tagged in instantiateItem, goes to the listener and to
                // selectedPosition.
                myClickListener.onItemClick((int) v.getTag(), v);
                selectedPosition = (int) v.getTag();
                notifyDataSetChanged();
                anim.cancel();
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(anim);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is a direct
        // comparison.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
        // page, not only the changed ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public void onItemClick(RecyclerViewItemClick listener) {
        myClickListener = listener;
    }
}
