package org.cocos2d.rummy;

import java.util.Comparator;

/**
 * Sorts by rank, then suit. Of two pieces of equal rank and suit, a joker-flagged one sorts after;
 * two alike compare as 0, as does a null argument.
 */
public final class PieceComparator implements Comparator {
    
    @Override
    public final int compare(Object left, Object right) {
	Piece p1 = (Piece)left;
	Piece p2 = (Piece)right;
	
	int rc = 1 ;
	
	if( p1 == null || p2 == null)  {
	    System.out.println("PieceComparator WTF. p1 : " + rc + " p2 : " + p2);
	    rc = 0 ;
	} else {
	    if( p1.getRank() > p2.getRank() || (p1.getRank() == p2.getRank() && p1.getSuit() > p2.getSuit() ) ) {
		rc = 1 ;
	    } else if( p1.getRank() == p2.getRank() && p1.getSuit() == p2.getSuit() ) {
		if( p1.isJoker() && !p2.isJoker() ) {
		    rc = 1 ;
		} else if( p2.isJoker() && !p1.isJoker() ) {
		    rc = -1 ;
		} else {
		    rc = 0 ;
		}
	    } else {
		rc = -1 ;
	    }
	}
	
	return rc ;
    }
}
