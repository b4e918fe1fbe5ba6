/*
 * Callback for a tap on a list row, giving the row's position and its view.
 */
package kr.co.lanretra.monkeyvpn.inter;

import android.view.View;

public interface RecyclerViewItemClick {
    public void onItemClick(int position, View viewitem);
}
