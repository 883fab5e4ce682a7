package org.cocos2d.okey;

/**
 * Handles the turn actions of a game.
 */
public interface TurnHandler {

	/**
	 * Chooses the card the player discards from a full hand.
	 * @param data
	 * 		The game state.
	 * @param player
	 * 		The player index.
	 * @throws GameFinishedException
	 * 		When the hand finishes the game.
	 */
	public Card chooseDiscard(GameData data, int player) throws GameFinishedException;

	/**
	 * Whether the player takes the card just discarded to it.
	 * @param data
	 * 		The game state.
	 * @param card
	 * 		The discarded card.
	 * @param player
	 * 		The player index.
	 * @return
	 * 		Whether the player takes the card.
	 */
	public boolean takesDiscard(GameData data, Card card, int player);
}
