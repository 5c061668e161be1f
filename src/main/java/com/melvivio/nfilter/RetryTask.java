/*
 * Calls the installer's startService each time it runs.
 */
package com.melvivio.nfilter;

public class RetryTask implements Runnable {
	public final ModuleInstaller installer;

	public RetryTask(ModuleInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void run() {
		installer.startService();
	}
}
