/*
 * Keys accepted in control messages, matched by exact constant name.
 */
package com.almefen.control;

public enum RemoteKey {
	Center,Left,Right,Up,Down,Back,Home,Menu,
}
