package org.cocos2d.rummy;

/**
 * Ends a round. It carries the seat that ended it and whether it ended by throwing the okey.
 */
public final class GameOverException extends RuntimeException {
	
	private int player = 0;
	private boolean doubleFinish = false;
	
	public GameOverException(int player, boolean doubleFinish) {
		this.player = player ;
		this.doubleFinish = doubleFinish ;
	}
	
	public final boolean isDoubleFinish() { return doubleFinish ; }
	
	public final int getPlayer() { return player; }
}
