/*
 * An empty interface with no methods; implementing it adds no behaviour.
 */
package org.cocos2d.graphics;

public interface AnimationListener {
}
