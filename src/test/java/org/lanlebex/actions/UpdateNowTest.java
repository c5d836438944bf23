package org.lanlebex.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lanlebex.AutomaticUpdater;
import org.lanlebex.SettingsManager;
import org.lanlebex.TrayIconController;
import org.lanlebex.TrayIconControllerManager;
import org.lanlebex.Updater;
import org.rscript.HttpStatusException;

import statssite.StatsSite;

/**
 * Updates, on demand and automatic, reach the stats site through the proxy settings.
 */
public class UpdateNowTest {

	/**
	 * The stand-in for the stats site.
	 */
	private static StatsSite site;

	/**
	 * The port of the stand-in.
	 */
	private static int sitePort;

	/**
	 * The controller of the tray icon.
	 */
	private TrayIconController controller;

	/**
	 * Starts the stand-in for the stats site.
	 * 
	 * @throws Exception
	 *             if it cannot start.
	 */
	@BeforeClass
	public static void startSite() throws Exception {
		UpdateNowTest.sitePort = UpdateNowTest.freePort();
		UpdateNowTest.site = StatsSite.start(UpdateNowTest.sitePort);
	}

	/**
	 * Points the requests at the stand-in and sets a tray icon controller.
	 */
	@Before
	public void setUp() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(UpdateNowTest.sitePort));
		this.controller = new TrayIconController(new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)));
		TrayIconControllerManager.getInstance().setTrayIconController(this.controller);
	}

	/**
	 * Update now sends the name as it is, and the icon ends neither busy nor in error.
	 * 
	 * @throws Exception
	 *             if the wait is interrupted.
	 */
	@Test
	public void updateNowSendsTheName() throws Exception {
		SettingsManager.getInstance().getSettings().setDisplayName("Zoë Tester");
		new UpdateNow().actionPerformed(null);
		assertTrue(this.controller.isBusy());
		this.waitUntilDone();
		assertEquals(1, UpdateNowTest.site.getUpdates("Zoë Tester"));
		assertFalse(this.controller.isInError());
	}

	/**
	 * A site that cannot be reached puts the icon in error; a refused name throws the status.
	 * 
	 * @throws Exception
	 *             if the wait is interrupted.
	 */
	@Test
	public void failuresPutTheIconInError() throws Exception {
		System.setProperty("http.proxyPort", Integer.toString(UpdateNowTest.freePort()));
		SettingsManager.getInstance().getSettings().setDisplayName("Tester");
		new UpdateNow().actionPerformed(null);
		this.waitUntilDone();
		assertTrue(this.controller.isInError());

		System.setProperty("http.proxyPort", Integer.toString(UpdateNowTest.sitePort));
		try {
			Updater.perform("");
			fail();
		} catch (final HttpStatusException e) {
			assertEquals("400", e.getMessage());
		}
	}

	/**
	 * Without a name nothing is sent and the icon is not busy.
	 */
	@Test
	public void emptyNameSendsNothing() {
		SettingsManager.getInstance().getSettings().setDisplayName("");
		new UpdateNow().actionPerformed(null);
		assertFalse(this.controller.isBusy());
	}

	/**
	 * The automatic updater sends nothing while automatic updates are off, and updates once they
	 * are on and their time has passed.
	 * 
	 * @throws Exception
	 *             if the wait is interrupted.
	 */
	@Test
	public void automaticUpdatesFollowTheSetting() throws Exception {
		SettingsManager.getInstance().getSettings().setDisplayName("Automatic");
		SettingsManager.getInstance().getSettings().setAutoUpdate(false);
		SettingsManager.getInstance().getSettings().setAutoUpdateTime(0);
		final Thread updater = new Thread(new AutomaticUpdater());
		updater.setDaemon(true);
		updater.start();
		Thread.sleep(2500);
		assertEquals(0, UpdateNowTest.site.getUpdates("Automatic"));

		SettingsManager.getInstance().getSettings().setAutoUpdate(true);
		for (int i = 0; (i < 100) && (UpdateNowTest.site.getUpdates("Automatic") == 0); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, UpdateNowTest.site.getUpdates("Automatic"));
		SettingsManager.getInstance().getSettings().setAutoUpdate(false);
	}

	/**
	 * Waits until the update has ended.
	 * 
	 * @throws InterruptedException
	 *             if the wait is interrupted.
	 */
	private void waitUntilDone() throws InterruptedException {
		for (int i = 0; (i < 200) && this.controller.isBusy(); i++) {
			Thread.sleep(100);
		}
		assertFalse(this.controller.isBusy());
	}

	/**
	 * Finds a port of 127.0.0.1 on which nothing listens.
	 * 
	 * @return The port.
	 * @throws Exception
	 *             if no port can be had.
	 */
	private static int freePort() throws Exception {
		final ServerSocket socket = new ServerSocket(0);
		final int port = socket.getLocalPort();
		socket.close();
		return port;
	}

}
