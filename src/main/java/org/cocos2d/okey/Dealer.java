package org.cocos2d.okey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 *         Deals the cards and applies draws and discards.
 */
public final class Dealer {

	/**
	 * Distributes the starting cards.
	 * @param turn 
	 * 		The player that begins.
	 * @return 
	 * 		The dealt game data.
	 */
	public static GameData deal(int turn) {

		Random rnd = new Random();
		// The indicator suit is drawn from 1 to 4, and its rank from 1 to 13.
		Card indicator = Card.of(rnd.nextInt(4) + 1, rnd.nextInt(13) + 1);

		// Two copies of each suit 1 to 4 and rank 1 to 13 make 104 cards. The two jokers bring it
		// to 106, and removing one indicator copy leaves 105.
		List<Card> pool = new LinkedList<Card>();
		for (int i = 1; i <= 4; i++) {
			for (int j = 1; j <= 13; j++) {
				pool.add(Card.of(i, j));
				pool.add(Card.of(i, j));
			}
		}
		// Add jokers and remove indicator card.
		pool.add(jokerOf(indicator));
		pool.add(jokerOf(indicator));
		// The indicator is a plain card, and Card.equals never matches a plain card with a joker,
		// so this removes one plain copy.
		pool.remove(indicator);

		// Shuffle the pool.
		Collections.shuffle(pool);
		List<List<Card>> hands = new ArrayList<List<Card>>();
		List<List<Card>> discards = new ArrayList<List<Card>>();
		for (int i = 0; i < 4; i++) {
			hands.add(new ArrayList<Card>());
			discards.add(new ArrayList<Card>());
		}
		// Deals round robin, one card per player, 56 cards in all. With the extra card below, the
		// stock keeps 48. turn must be 0 to 3.
		for (int j = 0; j < 14; j++) {
			for (int i = 0; i < 4; i++) {
				hands.get(i).add(pool.remove(0));
			}
		}
		// The starting player gets a fifteenth card.
		hands.get(turn).add(pool.remove(0));

		GameData data = new GameData();
		data.setStock(pool);
		data.setPlayerSeries(hands);
		data.setDiscards(discards);
		data.setIndicator(indicator);
		data.setJoker(BoardSearch.nextRankCard(indicator));

		data.setTurn(turn);

		return data;
	}

	private static Card jokerOf(Card indicator) {
		int suit = indicator.getSuit();
		int rank = indicator.getRank() + 1;
		if (rank > 13) {
			rank = 1;
		}
		return Card.ofJoker(suit, rank);
	}

	/**
	 * Discard a specific card.
	 * @param data
	 * 		The game data.
	 * @param player
	 * 		The player index.
	 * @param card
	 * 		The card to drop.
	 * @return
	 * 		Whether the discard was made.
	 */
	public static boolean discardCard(GameData data, int player, Card card) {
		boolean res = false;
		List<Card> hand = data.getPlayerSeries().get(player);
		// Only the player whose turn it is may discard, and only from a 15-card hand.
		if (data.getTurn() == player && hand != null && hand.size() == 15) {

			hand.remove(card);
			data.getDiscards().get(player).add(card);
			// Pass the turn to the next player.
			player++;
			if (player > 3) {
				player = 0;
			}
			data.setTurn(player);
			res = true;
		}
		return res;
	}

	/**
	 * Draw a card from stock.
	 * @param data
	 * 		The game data.
	 * @param player
	 * 		The player index.
	 * @param card
	 * 		The expected card.
	 * @return
	 * 		Success.
	 */
	public static boolean drawFromStock(GameData data, int player, Card card) {

		boolean res = false;
		List<Card> hand = data.getPlayerSeries().get(player);

		// A draw needs the player's turn and a 14-card hand. An empty stock makes get(0) throw
		// IndexOutOfBoundsException.
		if (data.getTurn() == player && hand != null && hand.size() == 14) {
			Card drawn = data.getStock().get(0);
			if (drawn.equals(card)) {
				// player can draw from the stack.
				data.getStock().remove(0);
				data.getPlayerSeries().get(player).add(card);
				res = true;
			} else {
				res = false;
			}
		} else {
			res = false;
		}

		return res;
	}

	/**
	 * Draw a card from discard.
	 * @param data
	 * 		The game data.
	 * @param player
	 * 		The player index.
	 * @param card
	 * 		The expected card.
	 * @return
	 * 		Success.
	 */
	public static boolean drawFromDiscard(GameData data, int player, Card card) {

		boolean res = false;
		List<Card> hand = data.getPlayerSeries().get(player);
		if (data.getTurn() == player && hand != null && hand.size() == 14) {
			// The player draws the last card the previous player discarded.
			int prev = player - 1;
			if (prev < 0) {
				prev = 3;
			}

			// Player 0 takes from player 3's pile. An empty pile makes get(-1) throw
			// IndexOutOfBoundsException.
			List<Card> discards = data.getDiscards().get(prev);
			Card removed = discards.get(discards.size() - 1);
			if (removed.equals(card)) {
				discards.remove(discards.size() - 1);
				data.getPlayerSeries().get(player).add(card);
				res = true;
			} else {
				res = false;
			}
		} else {
			res = false;
		}

		return res;
	}
}
