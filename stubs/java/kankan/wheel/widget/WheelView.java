// Stand-in for the android-wheel library's WheelView (not served by any registry here): a small working wheel that shows
// its current item; a tap on its upper half turns it back one item, on its lower half forward one (wrapping round when
// cyclic). setCurrentItem tells the changing listeners. As in the library, a new adapter keeps the current index, even
// past its last item (the wheel then shows nothing).
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends TextView {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private boolean cyclic;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		// A null adapter throws here; the library accepts it.
		this.adapter = adapter;
		showCurrentItem();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Throws without an adapter, unlike the library, which ignores the call.
		int count = adapter.getItemsCount();
		if (cyclic && count > 0)
			index = (index % count + count) % count;
		if (index < 0 || index >= count || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		showCurrentItem();
		for (OnWheelChangedListener l : changingListeners)
			l.onChanged(this, old, index);
	}

	private void showCurrentItem() {
		setText(currentItem < adapter.getItemsCount() ? adapter.getItemText(currentItem) : "");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && adapter != null)
			setCurrentItem(currentItem + (event.getY() < getHeight() / 2 ? -1 : 1));
		return true;
	}
}
