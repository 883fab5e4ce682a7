/*
 * Keeps one score per seat, all starting at the given value, and lowers them as rounds are scored.
 * A seat at or below 0 marks the game as eliminated, and rankedPlayers orders the seats by score.
 */
package org.cocos2d.rummy;

import java.io.Serializable;
import java.util.Arrays;

public final class Scores implements Serializable {
    private int initial = 0 ;
    private int scores[] = new int[4] ;
    
    public Scores( int initial ) {
        this.initial = initial ;
        
        for( int i=0; i<scores.length; i++ ) {
            scores[i] = this.initial ;
        }
    }
    
    public final void setScores( int score0, int score1, int score2, int score3 ) {
        if( scores == null ) {
            scores = new int[4] ;
        }
        scores[0] = score0 ;
        scores[1] = score1 ;
        scores[2] = score2 ;
        scores[3] = score3 ;
    }
    
    /**
     * Every seat except the scorer loses point.
     */
    public final void subtractFromOthers( int scoringPlayer, int point ) {
        for( int i=0; i<scores.length ;i ++ ) {
            if( i != scoringPlayer ) {
                scores[i] = scores[i] - point ;
            }
        }
    }
    
    /**
     * Partners sit across the table at (seat + 2) % 4; for example, scorer 1 has partner 3, so
     * only seats 0 and 2 lose point.
     */
    public final void subtractFromOpponents( int scoringPlayer, int point ) {
        int partner = ( scoringPlayer + 2 ) % 4 ;
        for( int i=0; i<scores.length ;i ++ ) {
            if( ( i != scoringPlayer ) && ( i != partner ) ) {
                scores[i] = scores[i] - point ;
            }
        }
    }
    
    public final int getScore( int player ) {
        return scores[player];
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder() ;
        sb.append( "SCORES : " );
        for( int i=0; i<scores.length; i++ ) {
            sb.append(i).append( "=").append(scores[i])
                    .append("  ");
        }        
        return sb.toString();
    }
    
    public final int[] getScores() { return scores ; }
    
    /**
     * Returns true as soon as any seat has 0 or less.
     */
    public final boolean isEliminated() {
        boolean eliminated = false ;
        for( int i=0; i<4 ;i++ ) {
            if( scores[i] <= 0 ) {
                eliminated = true ;
                break ;
            }
        }
        return eliminated ;
    }
    
    /**
     * Returns seats from highest to lowest score, each seat once, with ties going to the lower
     * seat first; for example, scores {5,9,5,2} sort to 9,5,5,2 and give seats [1,0,2,3]. It sorts
     * a copy, so scores keep their seat order.
     */
    public final int[] rankedPlayers() {
        int sortedScores[] = scores.clone() ;
        
        int rc[] = new int[4] ;
        rc[0] = -1 ;
        rc[1] = -1 ;
        rc[2] = -1 ;
        rc[3] = -1 ;
        
        int seatTaken[] = new int[4] ;
        seatTaken[0] = -1 ;
        seatTaken[1] = -1 ;
        seatTaken[2] = -1 ;
        seatTaken[3] = -1 ;
        
        Arrays.sort(sortedScores);
        
        int descendingScores[] = new int[4] ;
        for( int i=0; i<4 ; i++ ) {
            descendingScores[i] = sortedScores[3-i] ;
        }
        
        for( int i=0; i<4; i++ ) {
            int val = descendingScores[i] ;
            for( int m=0; m<4; m++ ) {
                // seatTaken keeps a tied score from mapping twice to the same seat.
                if(    val == scores[m] && rc[i] < 0 && seatTaken[m] < 0 ) {
                    rc[i] = m ;
                    seatTaken[m] = 1 ;
                    break ;
                }
            }
        }
        
        return rc ;
    }
}
