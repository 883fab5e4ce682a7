package org.cocos2d.rummy;

/**
 * Ends a round. It carries the seat that ended it and the won flag chosen by the thrower.
 */
public final class GameOverException extends RuntimeException {
	
	private int player = 0;
	private boolean won = false;
	
	public GameOverException(int player, boolean won) {
		this.player = player ;
		this.won = won ;
	}
	
	public final boolean isWon() { return won ; }
	
	public final int getPlayer() { return player; }
}
