/*
 * Measures itself as a square whose side is the smaller of the two offered sizes, then measures
 * its children with that same spec on both axes.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 가로, 세로 중 작은 쪽에 맞춘 정사각형 레이아웃
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the sizes are compared, not the modes. For example, 300 wide by 500 high gives a
        // 300 by 300 square, and equal sizes take the else branch. Passing the chosen spec for
        // both axes makes super.onMeasure lay the children out inside that square.
        if(width < height) {
            setMeasuredDimension(width, width);
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            setMeasuredDimension(height, height);
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }

    }
}
