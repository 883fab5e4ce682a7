// Stand-in for the 2D engine's event queue: a concurrent FIFO whose poll() gives null when empty.
package org.cocos2d.utils.collections;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EventQueue<T> extends ConcurrentLinkedQueue<T> {
}
