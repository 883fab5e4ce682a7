// Stand-in for the 2D engine's table view data source.
package org.cocos2d.d.a;

public interface g {

	org.cocos2d.o.g cellSizeForTable(d table);

	f tableCellAtIndex(d table, int idx);

	int numberOfCellsInTableView(d table);
}
