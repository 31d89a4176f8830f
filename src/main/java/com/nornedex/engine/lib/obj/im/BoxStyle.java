/*
 * Defines one box style constant, Center, with no fields or behaviour.
 */
package com.nornedex.engine.lib.obj.im;

public enum BoxStyle {

	Center;

}
