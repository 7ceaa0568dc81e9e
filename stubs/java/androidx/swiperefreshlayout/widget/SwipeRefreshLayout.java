/* Stand-in for AndroidX's SwipeRefreshLayout: a FrameLayout around one scrolling child. A downward
   drag starting while the child cannot scroll up, released past about 64dp, sets refreshing and
   calls the listener once. No spinner is drawn. */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float startY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Only stores the flag. AndroidX also starts or stops the spinner here, and neither version
     * calls the listener from this setter.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        int action = ev.getActionMasked();
        track(ev);
        // Here the listener runs during the release event itself, while AndroidX calls it once the
        // spinner's appear animation ends.
        if (action == MotionEvent.ACTION_UP && dragging && ev.getY() - startY >= triggerDistance) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return true;
    }

    private void track(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging && isEnabled() && !refreshing
                && ev.getY() - startY > touchSlop && !childCanScrollUp()) {
            dragging = true;
        }
    }

    private boolean childCanScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
