// Stand-in for the 2D engine's touch dispatcher (also its short-named one): offers touches to targeted delegates by priority, then to standard ones.
package org.cocos2d.touch;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.input.TouchListener;
import org.cocos2d.opengl.GLTaskHelper;

public final class TouchDispatcher {

	private static final TouchDispatcher sharedDispatcher = new TouchDispatcher();

	/** Targeted handlers (PieceIndexSet), lowest priority value first. */
	final ArrayList handlers = new ArrayList();

	/** Standard handlers (TouchHandler): they see every touch no targeted handler swallowed. */
	final ArrayList pendingHandlers = new ArrayList();

	/** Changes asked for while a touch is dispatched wait until it is done. */
	private final ArrayList<GLTaskHelper.GLTask> tasks = new ArrayList<GLTaskHelper.GLTask>();
	private boolean dispatching;

	private TouchDispatcher() {
	}

	public static TouchDispatcher a() {
		return sharedDispatcher;
	}

	/**
	 * Adds a targeted delegate. A delegate that claims a touch (began returns true) gets its
	 * moves and end; with swallows set, no delegate after it sees that touch.
	 */
	public void a(TouchListener listener, int priority, boolean swallows) {
		run(new AddHandlerTask(this, handlers, new PieceIndexSet(listener, priority, swallows)));
	}

	public void addStandardDelegate(TouchListener listener, int priority) {
		run(new AddHandlerTask(this, pendingHandlers, new TouchHandler(listener, priority)));
	}

	public void removeDelegate(TouchListener listener) {
		run(new RemoveHandlerTask(this, listener));
	}

	public void removeAllDelegates() {
		run(new ClearHandlersTask(this));
	}

	/** There is no GL thread: a task runs at once, or after the touch being dispatched. */
	private void run(GLTaskHelper.GLTask task) {
		if (dispatching) {
			tasks.add(task);
		} else {
			task.onGlThread(null);
		}
	}

	/** Takes an event whose coordinates are already in GL space (y up). */
	public void dispatchTouch(MotionEvent event) {
		int action = event.getActionMasked();
		int pointerId = event.getPointerId(event.getActionIndex());
		dispatching = true;
		try {
			boolean swallowed = false;
			for (int i = 0; i < handlers.size() && !swallowed; i++) {
				PieceIndexSet handler = (PieceIndexSet) handlers.get(i);
				TouchListener listener = handler.getListener();
				boolean claimed = false;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					if (listener.ccTouchesBegan(event)) {
						handler.addIndex(pointerId);
						claimed = true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					for (int p = 0; p < event.getPointerCount(); p++) {
						if (handler.containsIndex(event.getPointerId(p))) {
							claimed = true;
						}
					}
					if (claimed) {
						listener.ccTouchesMoved(event);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_CANCEL:
					if (handler.containsIndex(pointerId)) {
						handler.removeIndex(pointerId);
						claimed = true;
						if (action == MotionEvent.ACTION_CANCEL) {
							listener.ccTouchesCancelled(event);
						} else {
							listener.ccTouchesEnded(event);
						}
					}
					break;
				default:
					break;
				}
				swallowed = claimed && handler.swallowsTouches;
			}
			if (swallowed) {
				return;
			}
			for (int i = 0; i < pendingHandlers.size(); i++) {
				TouchListener listener = ((TouchHandler) pendingHandlers.get(i)).getListener();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					listener.ccTouchesBegan(event);
					break;
				case MotionEvent.ACTION_MOVE:
					listener.ccTouchesMoved(event);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					listener.ccTouchesEnded(event);
					break;
				case MotionEvent.ACTION_CANCEL:
					listener.ccTouchesCancelled(event);
					break;
				default:
					break;
				}
			}
		} finally {
			dispatching = false;
			while (!tasks.isEmpty()) {
				tasks.remove(0).onGlThread(null);
			}
		}
	}
}
