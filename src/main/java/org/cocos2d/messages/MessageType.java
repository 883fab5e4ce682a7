/*
 * Defines the integer type codes that message constructors assign to the inherited type field.
 * Each request that has a response or notification is followed directly by its code, e.g. DROP is
 * 8 and DROP_NOTIFICATION is 9.
 */
package org.cocos2d.messages;

public class MessageType {

	public static final int CONNECT = 1;
	public static final int CONNECT_RESPONSE = 2;
	public static final int CONNECT_NOTIFICATION = 3;
	public static final int GET_PLAYERS = 4;
	public static final int GET_PLAYERS_RESPONSE = 5;
	public static final int START_GAME = 6;
	public static final int RESTART_GAME = 7;
	public static final int DROP = 8;
	public static final int DROP_NOTIFICATION = 9;
	public static final int PICK_NEW = 10;
	public static final int PICK_NEW_NOTIFICATION = 11;
	public static final int PICK_DROPPED = 12;
	public static final int PICK_DROPPED_NOTIFICATION = 13;
	public static final int LEAVE = 14;
	public static final int LEAVE_NOTIFICATION = 15;
	public static final int GAME_FINISHED = 16;
	public static final int GAME_FINISHED_NOTIFICATION = 17;
	/**
	 * Codes must stay distinct, so a new type takes 19 or higher.
	 */
	public static final int GAME_CLOSED=18;

}
