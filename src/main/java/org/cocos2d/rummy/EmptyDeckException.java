/*
 * Unchecked exception thrown when the deck has no piece left to draw.
 */
package org.cocos2d.rummy;

public final class EmptyDeckException extends RuntimeException {
	public EmptyDeckException() {
	}
}
