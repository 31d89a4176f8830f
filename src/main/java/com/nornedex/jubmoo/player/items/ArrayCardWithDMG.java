/*
 * A list of cards paired with scores that can be sorted by score in place. After sorting, getLast
 * returns the highest-scored entry.
 */
package com.nornedex.jubmoo.player.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArrayCardWithDMG extends ArrayList<CardWithDMG> {

	private static final long serialVersionUID = 325238562878068420L;

	/**
	 * @return this
	 */
	public ArrayCardWithDMG sortCardSmllest(){
		// Sorts in ascending order; Collections.sort is stable, so equal scores keep their order.
		Collections.sort(this, new Comparator<CardWithDMG>() {

			@Override
			public int compare(CardWithDMG v1, CardWithDMG v2) {
				if(v1.score>v2.score)return 1;
				else if(v1.score==v2.score)return 0;
				else return -1;
			}
		});
		return this;
	}

	public CardWithDMG getLast() {
		// Throws IndexOutOfBoundsException on an empty list.
		return this.get(this.size()-1);
	}
}
