package org.cocos2d.input;

/**
 * A marker interface.
 */
public interface Marker 
{
	
}
