package org.lanlebex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This manager loads, saves and retrieves the settings that are used by all other classes.
 * 
 * 
 */
public class SettingsManager {

	/**
	 * The settings on the local machine.
	 */
	private Settings settings = new Settings();

	/**
	 * The singleton instance.
	 */
	private static final SettingsManager SINGLETON = new SettingsManager();

	/**
	 * Class constructor.
	 */
	private SettingsManager() {
		// Empty
	}

	/**
	 * Returns the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static SettingsManager getInstance() {
		return SettingsManager.SINGLETON;
	}

	/**
	 * Loads all settings, using {@link java.io.ObjectInputStream}.
	 */
	public void load() {
		try {
			// A missing, unreadable or incompatible file, or a failed check in
			// Settings.readObject, is swallowed and the default settings stay.
			final ObjectInputStream data = new ObjectInputStream(new FileInputStream(new File(System.getProperty("user.home"), ".lanlebex-updaterrc")));

			try {
				// Assigned only after a complete read and cast, so a failure never replaces the
				// current settings.
				this.settings = (Settings) data.readObject();
			} finally {
				data.close();
			}
		} catch (Throwable e) {
			/* Ignored */
		}
	}

	/**
	 * Saves all settings, using {@link java.io.ObjectOutputStream}.
	 */
	public void save() {
		try {
			// Overwrites the whole file; a write failure is ignored silently.
			final ObjectOutputStream data = new ObjectOutputStream(new FileOutputStream(new File(System.getProperty("user.home"), ".lanlebex-updaterrc")));

			try {
				data.writeObject(this.settings);
			} finally {
				data.close();
			}
		} catch (Throwable e) {
			/* Ignored */
		}
	}

	/**
	 * Returns the settings.
	 * 
	 * @return The settings instance.
	 * @see #settings
	 */
	public Settings getSettings() {
		// Returns the shared live instance; callers change it in place.
		return this.settings;
	}

}
