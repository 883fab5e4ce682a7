package org.cocos2d.okey;

/**
 * Handles the turn actions of a game.
 */
public interface TurnHandler {

	/**
	 * The player draws a card.
	 * @param data
	 * 		The game state.
	 * @param player
	 * 		The player index.
	 * @throws GameFinishedException
	 * 		When the game is finished.
	 */
	public Card drawCard(GameData data, int player) throws GameFinishedException;

	/**
	 * The player discards a card.
	 * @param data
	 * 		The game state.
	 * @param card
	 * 		The card to drop.
	 * @param player
	 * 		The player index.
	 * @return
	 * 		Whether the discard succeeded.
	 */
	public boolean discardCard(GameData data, Card card, int player);
}
