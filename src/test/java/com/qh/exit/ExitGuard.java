/*
 * A security manager whose only refusal is exit, installed by the exit test around the confirm
 * click.
 */
package com.qh.exit;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException, so that the exit job can't end the test JVM. It
 * lies outside com.qh.diamonds, which Robolectric instruments.
 */
public class ExitGuard extends SecurityManager {
	/**
	 * Passing every other check lets the test call System.setSecurityManager(null) later to remove
	 * this guard.
	 */
	@Override
	public void checkPermission(Permission permission) {
	}

	@Override
	public void checkExit(int status) {
		throw new SecurityException("System.exit(" + status + ")");
	}
}
