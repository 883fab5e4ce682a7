/*
 * Holds a player's name, table index, owner flag, bot flag and score. The setters return this so
 * calls can be chained. bot starts at 1, so a new player counts as a bot until setBot is given
 * another value.
 */
package org.cocos2d.okey;

import java.io.Serializable;

/**
 *         Player data.
 */
public final class Player implements Serializable {

	private String playerName;
	private int tableIndex;
	private int owner;
	private int bot = 1;
	private int score;

	public final String getPlayerName() {
		return playerName;
	}

	public final Player setPlayerName(String playerName) {
		this.playerName = playerName;
		return this;
	}

	private boolean isOwner() {
		return owner == 1;
	}

	public final boolean isBot() {
		return bot == 1;
	}

	public final Player setBot(int bot) {
		this.bot = bot;
		return this;
	}

	public final int getScore() {
		return score;
	}

	public final Player setScore(int score) {
		this.score = score;
		return this;
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Player ( ").append(super.toString());
		sb.append("    playerName = ").append(playerName);
		sb.append("    tableIndex = ").append(tableIndex);

		// Prints the raw owner and bot ints, not their boolean forms.
		sb.append("    isOwner = ").append(owner);

		sb.append("    isBot = ").append(bot);
		sb.append("    score = ").append(score).append("     ");
		sb.append(")");
		return sb.toString();
	}

	public final boolean equals(Object other) {
		boolean res = false;
		if (other != null) {
			if (!(other instanceof Player)) {
				// super.equals compares identity, and a non-Player object is never this one, so
				// the result here is false.
				res = super.equals(other);
			} else {
				Player o = (Player) other;
				// A null playerName throws NullPointerException here.
				if (playerName.equals(o.playerName) && tableIndex == o.tableIndex && isOwner() == o.isOwner()
						&& isBot() == o.isBot() && score == o.score) {
					res = true;
				}
			}
		} else {
			res = false;
		}
		return res;
	}
}
