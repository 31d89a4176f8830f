/*
 * Lists who can drive a seat: the local user, a client-driven controller and six bot levels. Each
 * value pairs a controller class with a reward table, and the two non-bot values get the all-zero
 * None rewards. Player.setPlayerControl switches on this value to build the controller.
 */
package com.nornedex.jubmoo.player;

import com.nornedex.jubmoo.player.controller.BotAceControl;
import com.nornedex.jubmoo.player.controller.BotHardControl;
import com.nornedex.jubmoo.player.controller.BotJackControl;
import com.nornedex.jubmoo.player.controller.BotKingControl;
import com.nornedex.jubmoo.player.controller.BotQueenControl;
import com.nornedex.jubmoo.player.controller.BotReciverClient;
import com.nornedex.jubmoo.player.controller.BotTenControl;
import com.nornedex.jubmoo.player.controller.MeControl;

public enum PlayerController {
	Me(MeControl.class), BotReciveClient(BotReciverClient.class), BotTen(
			BotTenControl.class, PlayerRewards.Ten), BotJack(
			BotJackControl.class, PlayerRewards.Jack), BotQueen(
			BotQueenControl.class, PlayerRewards.Queen), BotKing(
			BotKingControl.class, PlayerRewards.King), BotAce(
			BotAceControl.class, PlayerRewards.Ace), BotHard(
			BotHardControl.class, PlayerRewards.Hard);

	public enum PlayerRewards {
		/**
		 * Six amounts per level in constructor order: score1 to score4, small slam and big slam.
		 * score4 is 0 for None, Ten and Jack and negative from Queen up; Hard, for example, gives
		 * 800, 400, 200 and −800.
		 */
		None(0, 0, 0, 0, 0, 0), Ten(100, 50, 20, 0, 50, 100), Jack(150, 75, 35,
				0, 50, 100), Queen(200, 100, 50, -200, 80, 150), King(300, 150,
				80, -300, 100, 170), Ace(400, 200, 150, -400, 120, 200), Hard(
				800, 400, 200, -800, 200, 300);

		public final int score1, score2, score3, score4, smallSlam, bigSlam;

		private PlayerRewards(int s1, int s2, int s3, int s4, int small, int big) {
			this.score1 = s1;
			this.score2 = s2;
			this.score3 = s3;
			this.score4 = s4;
			this.smallSlam = small;
			this.bigSlam = big;
		}
	}

	public final PlayerRewards LevelReward;
	/**
	 * Controller class paired with each value, such as MeControl for Me.
	 */
	public final Class cl;

	PlayerController(Class cl, PlayerRewards LevelReward) {
		this.cl = cl;
		this.LevelReward = LevelReward;
	}
	
	PlayerController(Class cl) {
		this.cl = cl;
		this.LevelReward = PlayerRewards.None;
	}
}
