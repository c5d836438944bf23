package org.lanlebex;

import java.awt.AWTException;
import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.lanlebex.actions.UpdateNow;

/**
 * The class that has the main method to launch the updater and show the main GUI.
 * 
 * 
 */
public class UpdaterMain {

	/**
	 * The main method.
	 * 
	 * @param args
	 *            The command line arguments; none are used.
	 */
	public static void main(final String[] args) {
		// main returns after setup; the process keeps running on the updater thread and the AWT
		// threads.
		try {
			// Set before any Swing component, including the error dialogs below, is created.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(null, "Could not initialise the look and feel for this application.", "Unknown look and feel", JOptionPane.ERROR_MESSAGE);
		}

		try {
			if (!SystemTray.isSupported()) {
				JOptionPane.showMessageDialog(null, "This application requires a graphical user interface and support for a notification area with icons.\n\nExamples of these are Microsoft Windows, Linux, Mac OS and Solaris.", "Unsupported platform", JOptionPane.ERROR_MESSAGE);

				return;
			}

			// Create the tray icon
			final TrayIcon icon = new TrayIcon(Toolkit.getDefaultToolkit().createImage(UpdaterMain.class.getClassLoader().getResource("images/lanlebex-updater-busy.png")));
			icon.setImageAutoSize(true);

			// Add the tray icon
			try {
				SystemTray.getSystemTray().add(icon);
			} catch (AWTException awe) {
				JOptionPane.showMessageDialog(null, "This application requires a graphical user interface and support for a notification area with icons.\n\nRight now, it seems to be gone.", "System tray?", JOptionPane.ERROR_MESSAGE);

				return;
			}

			// Loaded before the updater starts and the display name is read, so both see the saved
			// settings.
			SettingsManager.getInstance().load();

			// On exit, we should write the settings
			Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

				public void run() {
					// Settings are written here at JVM exit, including after Quit calls
					// System.exit.
					SettingsManager.getInstance().save();
				}

			}));

			// Start the automatic updates
			new Thread(new AutomaticUpdater()).start();

			// This will help with GUI <-> TrayIcon linking
			TrayIconControllerManager.getInstance().setTrayIconController(new TrayIconController(icon));
			// The controller is created first, so the icon leaves the busy image. An empty name
			// then switches it to information missing.
			TrayIconControllerManager.getInstance().getTrayIconController().setInformationMissing(SettingsManager.getInstance().getSettings().getDisplayName().equals(""));

			// If required settings are missing, then show the settings dialog
			if (TrayIconControllerManager.getInstance().getTrayIconController().isInformationMissing()) {
				// The modal dialog blocks main until it closes, so the menu and click handler are
				// attached only after that.
				final SettingsDialog sd = new SettingsDialog(null, "LanleBex Updater: Settings", Dialog.ModalityType.APPLICATION_MODAL);
				sd.setVisible(true);
			}

			final PopupMenu menu = new PopupMenu();

			// Update when the tray icon is activated
			icon.addActionListener(new UpdateNow());

			// Update with the menu
			final MenuItem updateNowItem = new MenuItem("Update now");
			updateNowItem.addActionListener(new UpdateNow());
			menu.add(updateNowItem);

			// Open settings with the menu
			final MenuItem settingsItem = new MenuItem("Settings...");
			settingsItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					final SettingsDialog sd = new SettingsDialog(null, "LanleBex Updater: Settings", Dialog.ModalityType.APPLICATION_MODAL);
					sd.setVisible(true);
				}

			});
			menu.add(settingsItem);

			menu.addSeparator();

			// Exit GUI with menu
			final MenuItem quitItem = new MenuItem("Quit");
			quitItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}

			});
			menu.add(quitItem);

			// Associate the menu with the tray icon
			icon.setPopupMenu(menu);

			// Set description
			icon.setToolTip("LanleBex Updater");
		} catch (NoClassDefFoundError ncdfe) {
			// Raised when SystemTray or TrayIcon is absent; both first appeared in Java SE 6.
			JOptionPane.showMessageDialog(null, "This application requires Java SE 6, which supports notification area icons.\n\nPlease update your Java at http://www.java.com/", "Outdated Java", JOptionPane.ERROR_MESSAGE);
		}
	}

}
