/*
 * Holds a solved hand as a list of groups and a list of free pieces. Both lists are returned live,
 * so callers such as Player change the hand by editing them.
 */
package org.cocos2d.rummy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Hand implements Serializable {

	private List<Piece> freePieces = new ArrayList<Piece>();
	private List<List<Piece>> groups = new ArrayList<List<Piece>>();

	public Hand() {
	}

	public final void addGroup(List<Piece> group) {
		groups.add(group);
	}

	public final void sortFree() {
		Collections.sort(freePieces, new PieceComparator());
	}

	/**
	 * Appends every given piece, then removes from the free list one equal piece for each piece in
	 * any group; for example, free [3R,3R] with a group holding 3R leaves one 3R. Groups added
	 * after this call are not subtracted.
	 */
	public final void addFree(List<Piece> free) {
		for (Piece piece : free) {
			freePieces.add(piece);
		}

		// remove from free
		Iterator<List<Piece>> it = groups.iterator();
		while (it.hasNext()) {
			List<Piece> group = it.next();

			for (Piece p : group) {
				freePieces.remove(p);
			}
		}
	}
    
    /**
     * Counts free pieces plus all grouped pieces; Player uses 14 and 15 to decide the steps of its
     * turn.
     */
    public final int cardCount() {
        int rc = freePieces.size();
        for (List<Piece> group : groups) {
            rc += group.size();
        }
        return rc;
    }

	public final List<Piece> getFree() {
		return this.freePieces;
	}

	public final List<List<Piece>> getGroups() {
		return this.groups;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"----------------------------------------------------\n\t\t")
				.append(this.groups).append("\t\t FREE (")
				.append(freePieces.size()).append(")").append(freePieces)
				.append("\n");
		return sb.toString();
	}
}
