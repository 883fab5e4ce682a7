package org.cocos2d.graphics;

import java.util.List;

import org.cocos2d.okey.Card;

/**
 * Listener of the board view: told when the view is ready and of each move the player makes on it.
 */
public interface OkeyViewListener {

	public void onOkeyViewReady();

	public void onPlayerPickedNewPiece(Card piece);

	public void onPlayerPickedDroppedPiece(Card piece);

	public void onPlayerDroppedPiece(Card piece);

	public void onPlayerFinishedGame(Card piece, List<List<Card>> series);
}
