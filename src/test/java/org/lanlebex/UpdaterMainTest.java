package org.lanlebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lanlebex.actions.UpdateNow;

/**
 * Starts the program in the notification area.
 */
public class UpdaterMainTest {

	/**
	 * The user's home, which holds the settings file.
	 */
	@Rule
	public final TemporaryFolder home = new TemporaryFolder();

	/**
	 * With a saved name, the start puts the icon, its tooltip and its menu in the tray and shows no
	 * settings dialog (one would block this test).
	 */
	@Test(timeout = 60000)
	public void startWithASavedNameShowsTheIconAndItsMenu() {
		System.setProperty("user.home", this.home.getRoot().getPath());
		SettingsManager.getInstance().getSettings().setAutoUpdate(false);
		SettingsManager.getInstance().getSettings().setDisplayName("Tester");
		SettingsManager.getInstance().save();
		SettingsManager.getInstance().getSettings().setDisplayName("");

		UpdaterMain.main(new String[0]);

		assertEquals("Tester", SettingsManager.getInstance().getSettings().getDisplayName());
		final TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		assertEquals(1, icons.length);
		assertEquals("LanleBex Updater", icons[0].getToolTip());
		assertTrue(icons[0].getActionListeners()[0] instanceof UpdateNow);
		final PopupMenu menu = icons[0].getPopupMenu();
		assertEquals("Update now", menu.getItem(0).getLabel());
		assertTrue(menu.getItem(0).getActionListeners()[0] instanceof UpdateNow);
		assertEquals("Settings...", menu.getItem(1).getLabel());
		assertEquals("Quit", menu.getItem(3).getLabel());
		assertFalse(TrayIconControllerManager.getInstance().getTrayIconController().isInformationMissing());
	}

}
