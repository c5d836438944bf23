package org.lanlebex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.lanlebex.SettingsManager;
import org.lanlebex.TrayIconControllerManager;
import org.lanlebex.Updater;

/**
 * Starts an update.
 */
public class UpdateNow implements ActionListener {
	
	/**
	 * Starts an update.
	 * 
	 * @param e
	 *            the source action event.
	 */
	public void actionPerformed(ActionEvent e) {
		final String displayName = SettingsManager.getInstance().getSettings().getDisplayName();
		// Without a display name (the empty one) nothing runs and the tray icon is never marked busy.
		if (!displayName.equals("")) {
			TrayIconControllerManager.getInstance().getTrayIconController().setBusy(true);
			// start the update procedure in a background thread.
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						Updater.perform(displayName);
						// Tray state changes are posted to the event dispatch thread rather than
						// made from this worker thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								TrayIconControllerManager.getInstance().getTrayIconController().setBusy(false);
								TrayIconControllerManager.getInstance().getTrayIconController().setInError(false);
							}
						});
					} catch (final IOException e1) {
						// An IOException clears busy but leaves the icon in error.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								TrayIconControllerManager.getInstance().getTrayIconController().setBusy(false);
								TrayIconControllerManager.getInstance().getTrayIconController().setInError(true);
								e1.printStackTrace();
							}
						});
					}
				}
			});
			// A daemon thread does not keep the JVM alive, so exiting can cut off an update in
			// progress.
			t.setDaemon(true);
			t.start();
		}
	}
}
