/*
 * A SecurityManager that permits everything but turns System.exit into a SecurityException naming
 * the status, so tests outlive an exit.
 */
package com.evmerel;

/**
 * Turns the app's System.exit into a SecurityException, so that the JVM goes on. It lies outside
 * com.evmerel.EcoChange, which Robolectric instruments (robolectric.properties).
 */
public class NoExit extends SecurityManager {
	public void checkPermission(java.security.Permission perm) {
	}

	public void checkExit(int status) {
		throw new SecurityException("System.exit(" + status + ")");
	}
}
