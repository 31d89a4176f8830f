/*
 * Empty abstract class extending LowMainMenuAdmob that adds no members.
 */
package com.nornedex.jubmoo;

public abstract class LowMainMenuPurchase extends LowMainMenuAdmob {
    
}
