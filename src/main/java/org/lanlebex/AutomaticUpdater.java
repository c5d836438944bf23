/*
 * Polls forever, once a second, and reads the shared Settings through SettingsManager each time.
 * When the configured local time of day arrives, it runs an UpdateNow action on this same thread.
 * lastUpdateHalfDay holds the twelve-hour slot of the last update, so a slot that has had its
 * update is not updated again. run works from local milliseconds, while runOld applies the zone
 * offset after taking the day's remainder.
 */
package org.lanlebex;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.TimeZone;

import org.lanlebex.actions.UpdateNow;

/**
 * This class automatically updates the LanleBex stats.
 * 
 * 
 */
public class AutomaticUpdater implements Runnable {

	public void runOld() {
		/*
		 * The last time an update was done, in half days.
		 */
		long lastUpdateHalfDay = -1;

		while (true) {
			try { Thread.sleep(1000); } catch (InterruptedException ie) {}

			final long localTime = (new Date().getTime() % (1000 * 60 * 60 * 24) + TimeZone.getDefault().getOffset(new Date().getTime())) / 1000;
			// Wraps the sum back into 0..86399, e.g. 23:00 UTC (82800 s) with a +2 h offset gives
			// 90000, which becomes 3600 (01:00 local).
			final long localTimeAdj = (localTime < 0) ? (localTime + 60 * 60 * 24) : ((localTime >= 60 * 60 * 24) ? (localTime - 60 * 60 * 24) : localTime);

			if (((lastUpdateHalfDay != -1) && (lastUpdateHalfDay >= new Date().getTime() / (1000L * 60 * 60 * 12))) || (!SettingsManager.getInstance().getSettings().isAutoUpdate()) || (!SettingsManager.getInstance().getSettings().isAutoUpdateTwiceDaily()) || (localTimeAdj % (60 * 60 * 12)) < (SettingsManager.getInstance().getSettings().getAutoUpdateTime() % (60 * 60 * 12))) {
				if (((lastUpdateHalfDay == -1) || (lastUpdateHalfDay / 2L < new Date().getTime() / (1000L * 60 * 60 * 24))) && SettingsManager.getInstance().getSettings().isAutoUpdate() && (localTimeAdj >= SettingsManager.getInstance().getSettings().getAutoUpdateTime())) {
					lastUpdateHalfDay = new Date().getTime() / (1000L * 60 * 60 * 12);

					new UpdateNow().actionPerformed(new ActionEvent(this, 0, ""));
					System.err.println("Updated stats at " + new Date());
				} else {
					continue;
				}
			} else {
				lastUpdateHalfDay = new Date().getTime() / (1000L * 60 * 60 * 12);

				new UpdateNow().actionPerformed(new ActionEvent(this, 0, ""));
				System.err.println("Updated stats at " + new Date());
			}
		}
	}

	public void run() {
		/*
		 * The last time an update was done, in local half days.
		 */
		long lastUpdateHalfDay = -1;

		while (true) {
			// Interrupts are swallowed, so this loop has no exit and keeps its thread busy.
			try { Thread.sleep(1000); } catch (InterruptedException ie) {}

			long localDate = new Date().getTime();
			localDate += TimeZone.getDefault().getOffset(localDate);
			final long localTime = (localDate % (1000 * 60 * 60 * 24)) / 1000;

			// The twice-daily update runs only when this whole test is false. E.g. with the time
			// set to 09:00 (32400 s), at 21:00 local (75600 s) 75600 % 43200 = 32400 is not below
			// 32400, so a slot not yet updated is handled in the else branch.
			if (((lastUpdateHalfDay != -1) && (lastUpdateHalfDay >= localDate / (1000L * 60 * 60 * 12))) || (!SettingsManager.getInstance().getSettings().isAutoUpdate()) || (!SettingsManager.getInstance().getSettings().isAutoUpdateTwiceDaily()) || (localTime % (60 * 60 * 12)) < (SettingsManager.getInstance().getSettings().getAutoUpdateTime() % (60 * 60 * 12))) {
				// Once-daily fallback: half-day index / 2 is the local day index, so this fires at
				// most once per local day, at or after the configured time.
				if (((lastUpdateHalfDay == -1) || (lastUpdateHalfDay / 2L < localDate / (1000L * 60 * 60 * 24))) && SettingsManager.getInstance().getSettings().isAutoUpdate() && (localTime >= SettingsManager.getInstance().getSettings().getAutoUpdateTime())) {
					lastUpdateHalfDay = localDate / (1000L * 60 * 60 * 12);

					new UpdateNow().actionPerformed(new ActionEvent(this, 0, ""));
					System.err.println("Updated stats at " + new Date());
				} else {
					continue;
				}
			} else {
				lastUpdateHalfDay = localDate / (1000L * 60 * 60 * 12);

				new UpdateNow().actionPerformed(new ActionEvent(this, 0, ""));
				System.err.println("Updated stats at " + new Date());
			}
		}
	}

}
