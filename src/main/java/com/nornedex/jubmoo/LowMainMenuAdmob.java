/*
 * Empty abstract base over BaseActivity, extended by LowMainMenuPurchase; it adds no members.
 */
package com.nornedex.jubmoo;

import com.nornedex.engine.base.BaseActivity;

public abstract class LowMainMenuAdmob extends BaseActivity {

}
