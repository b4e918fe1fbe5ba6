/*
 * Shows a drawable resource held in a LibraryObject in the ImageView with id img_item inside a
 * given view. LibraryObject only carries that resource id and allows it to be replaced.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.view.View;
import android.widget.ImageView;

import kr.co.lanretra.monkeyvpn.R;

public class Utils {
    public static class LibraryObject {
        private int mRes;
        public LibraryObject(int res) {
            mRes = res;
        }
        public int getRes(){
            return mRes;
        }
        public void setRes(int res) {mRes=res;}
    }

    /**
     * The view must contain an img_item ImageView; otherwise findViewById returns null and the
     * next line throws a NullPointerException.
     */
    public static void setupItem(View v, LibraryObject libraryObject) {
        ImageView imageView=v.findViewById(R.id.img_item);
        imageView.setImageResource(libraryObject.getRes());
    }
}
