package org.lanlebex;

import java.awt.Toolkit;
import java.awt.TrayIcon;

/**
 * This class is responsible for changing the {@link java.awt.TrayIcon} to reflect the application's status.
 * 
 * 
 */
public class TrayIconController {

	/**
	 * The application is in error and has trouble performing the requested operation.
	 */
	private boolean inError;

	/**
	 * The application is busy performing an operation.
	 */
	private boolean busy;

	/**
	 * The user has not yet supplied required information.
	 */
	private boolean informationMissing;

	/**
	 * The {@link java.awt.TrayIcon} managed by this class.
	 */
	private final TrayIcon icon;

	/**
	 * Class constructor.
	 * 
	 * @param icon
	 *            The {@link java.awt.TrayIcon} to manage.
	 */
	public TrayIconController(final TrayIcon icon) {
		this.icon = icon;

		// Renders the initial state with all flags false, so the icon switches to the ready image.
		this.stateChanged();
	}

	/**
	 * Returns {@link #busy}.
	 * 
	 * @return Whether the application is busy performing an operation.
	 */
	public boolean isBusy() {
		return this.busy;
	}

	/**
	 * Returns {@link #inError}.
	 * 
	 * @return Whether the application is in error and has trouble performing the requested operation.
	 */
	public boolean isInError() {
		return this.inError;
	}

	/**
	 * Returns {@link #informationMissing}.
	 * 
	 * @return Whether the user has not yet supplied required information.
	 */
	public boolean isInformationMissing() {
		return this.informationMissing;
	}

	/**
	 * Sets whether the application is busy performing an operation.
	 * 
	 * @param busy
	 *            Whether the application is busy performing an operation.
	 */
	public void setBusy(final boolean busy) {
		this.busy = busy;

		// Every setter re-renders the icon, even when the value is unchanged.
		this.stateChanged();
	}

	/**
	 * Sets whether the application is in error and has trouble performing the requested operation.
	 * 
	 * @param inError
	 *            Whether the application is in error and has trouble performing the requested operation.
	 */
	public void setInError(final boolean inError) {
		this.inError = inError;

		this.stateChanged();
	}

	/**
	 * Sets whether the user has not yet supplied required information.
	 * 
	 * @param informationMissing
	 *            Whether the user has not yet supplied required information.
	 */
	public void setInformationMissing(final boolean informationMissing) {
		this.informationMissing = informationMissing;

		this.stateChanged();
	}

	/**
	 * Reflects a change in all states to the {@link java.awt.TrayIcon}.
	 */
	protected void stateChanged() {
		// Only one image shows, by priority: busy, then information missing, then error. Ready
		// shows only when no flag is set. E.g. busy and in error together show the busy image.
		if (this.busy || this.inError || this.informationMissing) {
			if (this.busy) {
				// Images are looked up on the class path, relative to its root.
				this.icon.setImage(Toolkit.getDefaultToolkit().createImage(TrayIconController.class.getClassLoader().getResource("images/lanlebex-updater-busy.png")));
			} else {
				if (this.informationMissing) {
					this.icon.setImage(Toolkit.getDefaultToolkit().createImage(TrayIconController.class.getClassLoader().getResource("images/lanlebex-updater-information-missing.png")));
				} else {
					if (this.inError) {
						this.icon.setImage(Toolkit.getDefaultToolkit().createImage(TrayIconController.class.getClassLoader().getResource("images/lanlebex-updater-error.png")));
					}
				}
			}
		} else {
			this.icon.setImage(Toolkit.getDefaultToolkit().createImage(TrayIconController.class.getClassLoader().getResource("images/lanlebex-updater-ready.png")));
		}
	}

}
