// Stand-in for the 2D engine's item bag: a concurrent collection with add() and a poll() that gives null when empty.
package org.cocos2d.utils.collections;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ItemBag<T> extends ConcurrentLinkedQueue<T> {
}
