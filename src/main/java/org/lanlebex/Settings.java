package org.lanlebex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

/**
 * This class contains the user's settings on the local machine.
 * 
 * 
 */
public class Settings implements Serializable {

	/**
	 * The serial version UID of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Automatically update stats on a daily timer.
	 */
	private boolean autoUpdate = true;

	/**
	 * Automatically update stats on a daily timer twice, once in AM and once in PM.
	 */
	private boolean autoUpdateTwiceDaily = false;

	/**
	 * The time at which the automatic update will occur, in seconds past midnight. Makes sense only if {@link #autoUpdate} is set.
	 */
	private int autoUpdateTime;

	/**
	 * User name to update.
	 */
	private String displayName = "";

	/**
	 * Returns {@link #autoUpdate}.
	 * 
	 * @return Whether the user has asked for automatic updates on the stats.
	 */
	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	/**
	 * Sets {@link #autoUpdate}.
	 * 
	 * @param autoUpdate
	 *            New state of automatic updates.
	 */
	public void setAutoUpdate(final boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	/**
	 * Returns {@link #autoUpdateTwiceDaily}.
	 * 
	 * @return Whether stats should be automatically updated twice a day instead of once.
	 */
	public boolean isAutoUpdateTwiceDaily() {
		return autoUpdateTwiceDaily;
	}

	/**
	 * Sets whether stats should be automatically updated twice a day instead of once.
	 * 
	 * @param autoUpdateTwiceDaily
	 *            Whether stats should be automatically updated twice a day instead of once.
	 */
	public void setAutoUpdateTwiceDaily(final boolean autoUpdateTwiceDaily) {
		this.autoUpdateTwiceDaily = autoUpdateTwiceDaily;
	}

	/**
	 * Returns {@link #autoUpdateTime}.
	 * 
	 * @return The time at which the automatic update will occur, in seconds past midnight.
	 */
	public int getAutoUpdateTime() {
		return this.autoUpdateTime;
	}

	/**
	 * Sets the time at which the automatic update will occur.
	 * 
	 * @param autoUpdateTime
	 *            The time at which the automatic update will occur, in seconds past midnight.
	 */
	public void setAutoUpdateTime(final int autoUpdateTime) {
		// Seconds past midnight, 0 to 86399. The scheduler compares against local seconds, which
		// never reach 86400.
		if ((autoUpdateTime >= 0) && (autoUpdateTime < 60 * 60 * 24)) {
			this.autoUpdateTime = autoUpdateTime;
		} else {
			throw new IllegalArgumentException("automatic update time must be between 0 inclusive and " + (60 * 60 * 24) + " exclusive");
		}
	}

	/**
	 * Returns {@link #displayName}.
	 * 
	 * @return The RuneScape name for which stats must be updated.
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Sets the name for which stats must be updated.
	 * 
	 * @param displayName
	 *            The name for which stats must be updated.
	 */
	public void setDisplayName(final String displayName) {
		// Null is rejected. The empty string is accepted, and elsewhere it means no name has been
		// entered yet.
		if (displayName == null) {
			throw new NullPointerException();
		} else {
			this.displayName = displayName;
		}
	}

	/**
	 * Deserialization bypasses the setters, so the same rules are checked again here. A failure
	 * aborts the read, and SettingsManager.load then keeps the default settings.
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Must run first so the fields hold the stored values before they are checked.
		in.defaultReadObject();

		if ((autoUpdateTime >= 0) && (autoUpdateTime < 60 * 60 * 24)) {
			if (displayName == null) {
				throw new StreamCorruptedException("display name may not be null");
			}
		} else {
			// A bad time is signalled with IllegalArgumentException rather than
			// StreamCorruptedException; SettingsManager.load catches both alike.
			throw new IllegalArgumentException("automatic update time must be between 0 inclusive and " + (60 * 60 * 24) + " exclusive");
		}
	}

}
