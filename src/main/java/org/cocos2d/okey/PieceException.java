/*
 * A checked exception that carries no data beyond what Exception itself holds.
 */
package org.cocos2d.okey;

public final class PieceException extends Exception {

}
