package com.calravan.soft.ino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * A bottom sheet: a vertical container, hidden until opened(), that slides up from the bottom
 * when opened and down when closed. Its first child is the sheet's header.
 */
public class UniversalSheet extends LinearLayout {

    private static final long SLIDE_MS = 250;

    private boolean showing;
    private CommUniversalSheetListener listener;

    public interface CommUniversalSheetListener {
        void onOpened();

        void onClosed();

        /** The sheet has slid out of sight. */
        void onHidden();

        /** Gets the header view (the first child), or null when the sheet is empty. */
        void getHeaderView(@Nullable View header);
    }

    public UniversalSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /** Sets the listener and hands it the header view at once. */
    public void setUniversalSheetCallBack(CommUniversalSheetListener listener) {
        this.listener = listener;
        listener.getHeaderView(getChildCount() > 0 ? getChildAt(0) : null);
    }

    public void opened() {
        showing = true;
        animate().cancel();
        setVisibility(VISIBLE);
        setTranslationY(getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
        animate().translationY(0).setDuration(SLIDE_MS).start();
        if (listener != null) {
            listener.onOpened();
        }
    }

    public void closed() {
        showing = false;
        if (listener != null) {
            listener.onClosed();
        }
        animate().cancel();
        animate().translationY(getHeight()).setDuration(SLIDE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onHidden();
                    }
                }
            }
        }).start();
    }

    public boolean isShowing() {
        return showing;
    }

    /** Scrolls the sheet's scrolling child (or the sheet itself) to px from the top. */
    public void scrollY(int px) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScrollView) {
                ((ScrollView) child).smoothScrollTo(0, px);
                return;
            }
            if (child instanceof NestedScrollView) {
                ((NestedScrollView) child).smoothScrollTo(0, px);
                return;
            }
        }
        scrollTo(0, px);
    }
}
