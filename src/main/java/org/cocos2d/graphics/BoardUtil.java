/*
 * Stateless board helpers: a player's score as text, the top discarded piece of a column, and the
 * next turn index among four players.
 */
package org.cocos2d.graphics;

import java.util.List;

import org.cocos2d.okey.Card;
import org.cocos2d.okey.GameData;
import org.cocos2d.okey.Player;
import org.cocos2d.okey.PlayerList;

public final class BoardUtil
{
	/**
	 * Returns "0" when the list or its players are null, or when index is past the end.
	 */
	public final static String scoreText(PlayerList playerList, int index)
	{
		String result;
		
		// default to 0
		if (playerList == null)
		{ 
			result = "0"; 
		}
		else
		{
			List<Player> pl = playerList.getPlayers();
			if ((pl == null) || (pl.size() <= index) )
			{
				result = "0"; 
			}
			else
			{
				result = String.valueOf(pl.get(index).getScore());
			}
		}
		return result;
	}

	/**
	 * The top is the last element; returns null for a null or empty heap.
	 */
	public final static Card topPieceInColumn(GameData gameData, int column)
	{
		List<Card> heap = gameData.getDiscards().get(column);
		Card piece = null;

		if ( heap != null && !heap.isEmpty() )
		{
			piece = heap.get(heap.size()-1);
		}
		return piece;
	}

	/**
	 * Cycles 0, 1, 2, 3 and back to 0; for example, 3 gives 0.
	 */
	public static int nextPlayer(int current)
	{
		if (++current > 3)
		{
			current = 0;
		}
		return current;
	}

}
