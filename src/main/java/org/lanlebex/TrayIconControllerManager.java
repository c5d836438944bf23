package org.lanlebex;

/**
 * This manager retrieves the singleton instance of {@link org.lanlebex.TrayIconController}.
 * 
 */
public class TrayIconControllerManager {

	/**
	 * Null until set. UpdaterMain sets it before the first settings dialog can open, and that
	 * dialog dereferences it.
	 */
	private TrayIconController controller;

	/**
	 * The singleton instance.
	 * 
	 * @see #getInstance()
	 */
	private static final TrayIconControllerManager SINGLETON = new TrayIconControllerManager();

	/**
	 * Class constructor.
	 */
	private TrayIconControllerManager() {
		// Empty
	}

	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance.
	 * @see #SINGLETON
	 */
	public static TrayIconControllerManager getInstance() {
		return TrayIconControllerManager.SINGLETON;
	}

	/**
	 * Returns the tray icon controller.
	 * 
	 * @return The tray icon controller.
	 */
	public TrayIconController getTrayIconController() {
		return this.controller;
	}

	/**
	 * Sets the tray icon controller.
	 * 
	 * @param controller
	 *            The tray icon controller.
	 */
	public void setTrayIconController(final TrayIconController controller) {
		// Replaces any previous controller; null is not rejected.
		this.controller = controller;
	}

}
