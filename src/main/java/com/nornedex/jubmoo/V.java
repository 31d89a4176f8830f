/*
 * Holds shared tuning values: sprite scales, margins, message flag codes, debug and display
 * switches, a fixed seed and a player count. Every field in an interface is implicitly public
 * static final, so these are compile-time constants and callers that inline them must be rebuilt
 * when one changes.
 */
package com.nornedex.jubmoo;

public interface V {
	
	float 	scaleSouthNormal	= 1.4f;
	float 	scaleNormal			= 1.0f;
	float 	scaleBig			= 1.2f;
	
	float 	marginSelectedCard	= 30f;
	float 	marginAvata			= 10f;
	
	/**
	 * Three distinct short codes; keep them unique so a receiver can tell the message kinds apart.
	 */
	short 	FLAG_POSTION_SITDOWN= 0x0001; 
	short 	FLAG_TO_CLIENT_MESSAGE	= 0x0002;
	short 	FLAG_TO_SERVER_MESSAGE	= 0x0003;

	boolean	showAllCardOnHand 	= false;
	
	boolean	debugCard 			= false;
	boolean	debug 				= false;
	boolean	isSlow 				= false;
	boolean	isShowRound	 		= true;
	boolean	isShowDirectionWithOutName	= false;
	
	//ANIMATION
	boolean	animationStepGetCardToPlayerWinThisTurn	= false;
	
	long	fixSeed	 					= 1423834108490L;
	boolean	sameSeed	 			= false;

	
	int		totalOfPlayerWhenClickMultiplayerButton4	= 1;
	
}
