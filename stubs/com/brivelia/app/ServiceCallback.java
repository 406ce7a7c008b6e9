package com.brivelia.app;

/**
 * Stand-in for the maker's app-lifecycle callback: asked to start the backup service.
 */
public interface ServiceCallback {
	void startBackupService();
}
