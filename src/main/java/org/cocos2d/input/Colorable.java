/*
 * Gets and sets an object's color and opacity as an integer.
 */
package org.cocos2d.input;

import org.cocos2d.graphics.Color;

public interface Colorable 
{
	
	Color getColor();

	int getOpacity();

	void setColor(Color pColor);

	void setOpacity(int pOpacity);

}
