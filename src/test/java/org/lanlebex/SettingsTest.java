package org.lanlebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The settings dialog, and the settings kept between starts.
 */
public class SettingsTest {

	/**
	 * The user's home, which holds the settings file.
	 */
	@Rule
	public final TemporaryFolder home = new TemporaryFolder();

	/**
	 * OK stores every field and marks information missing exactly when the name is empty; Cancel
	 * stores nothing; a time that does not parse is told, keeps the earlier time and the dialog
	 * open.
	 * 
	 * @throws Exception
	 *             if the tray icon cannot be made.
	 */
	@Test
	public void okStoresTheFieldsAndCancelStoresNothing() throws Exception {
		final TrayIconController controller = new TrayIconController(new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)));
		TrayIconControllerManager.getInstance().setTrayIconController(controller);
		final Settings settings = SettingsManager.getInstance().getSettings();
		final DateFormat shown = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		shown.setTimeZone(TimeZone.getTimeZone("GMT"));

		SettingsDialog dialog = new SettingsDialog();
		SettingsTest.find(dialog, JCheckBox.class).get(0).setSelected(false);
		SettingsTest.find(dialog, JCheckBox.class).get(1).setSelected(true);
		SettingsTest.fill(dialog, shown.format(new Date(75600 * 1000L)), "Tester");
		SettingsTest.press(dialog, "OK");
		assertFalse(settings.isAutoUpdate());
		assertTrue(settings.isAutoUpdateTwiceDaily());
		assertEquals(75600, settings.getAutoUpdateTime());
		assertEquals("Tester", settings.getDisplayName());
		assertFalse(controller.isInformationMissing());

		dialog = new SettingsDialog();
		SettingsTest.find(dialog, JCheckBox.class).get(0).setSelected(true);
		SettingsTest.fill(dialog, shown.format(new Date(3600 * 1000L)), "");
		SettingsTest.press(dialog, "Cancel");
		assertFalse(settings.isAutoUpdate());
		assertEquals(75600, settings.getAutoUpdateTime());
		assertEquals("Tester", settings.getDisplayName());

		dialog = new SettingsDialog();
		SettingsTest.fill(dialog, "soon", "");
		final List<JOptionPane> told = new ArrayList<JOptionPane>();
		final Timer answer = new Timer(100, new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				for (final Window window : Window.getWindows()) {
					if (window.isShowing() && told.addAll(SettingsTest.find(window, JOptionPane.class))) {
						window.dispose();
					}
				}
			}

		});
		answer.start();
		SettingsTest.press(dialog, "OK");
		answer.stop();
		assertEquals(1, told.size());
		assertTrue(dialog.isDisplayable());
		assertEquals(75600, settings.getAutoUpdateTime());
		assertEquals("Tester", settings.getDisplayName());
		SettingsTest.fill(dialog, shown.format(new Date(3600 * 1000L)), "");
		SettingsTest.press(dialog, "OK");
		assertEquals(3600, settings.getAutoUpdateTime());
		assertEquals("", settings.getDisplayName());
		assertTrue(controller.isInformationMissing());
	}

	/**
	 * What is saved loads again; a file that fails the settings' checks, or holds no settings, keeps
	 * the settings there are.
	 * 
	 * @throws Exception
	 *             if a settings file cannot be written.
	 */
	@Test
	public void savedSettingsLoadAndBadFilesAreIgnored() throws Exception {
		System.setProperty("user.home", this.home.getRoot().getPath());
		final File file = new File(this.home.getRoot(), ".lanlebex-updaterrc");
		final Settings current = SettingsManager.getInstance().getSettings();

		final Settings outOfRange = new Settings();
		final Field time = Settings.class.getDeclaredField("autoUpdateTime");
		time.setAccessible(true);
		time.setInt(outOfRange, 60 * 60 * 24);
		for (final Object bad : new Object[] { outOfRange, "no settings" }) {
			final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(bad);
			out.close();
			SettingsManager.getInstance().load();
			assertSame(current, SettingsManager.getInstance().getSettings());
		}

		current.setAutoUpdate(false);
		current.setAutoUpdateTwiceDaily(true);
		current.setAutoUpdateTime(3600);
		current.setDisplayName("Kept");
		SettingsManager.getInstance().save();
		current.setDisplayName("Changed");
		SettingsManager.getInstance().load();
		final Settings loaded = SettingsManager.getInstance().getSettings();
		assertFalse(loaded.isAutoUpdate());
		assertTrue(loaded.isAutoUpdateTwiceDaily());
		assertEquals(3600, loaded.getAutoUpdateTime());
		assertEquals("Kept", loaded.getDisplayName());
	}

	/**
	 * Types the time and the display name into the dialog's fields.
	 * 
	 * @param dialog
	 *            The settings dialog.
	 * @param time
	 *            The text of the time field.
	 * @param name
	 *            The text of the display name field.
	 */
	private static void fill(final SettingsDialog dialog, final String time, final String name) {
		SettingsTest.find(dialog, JTextField.class).get(0).setText(time);
		SettingsTest.find(dialog, JTextField.class).get(1).setText(name);
	}

	/**
	 * Presses a button of the dialog.
	 * 
	 * @param dialog
	 *            The settings dialog.
	 * @param label
	 *            The button's text.
	 */
	private static void press(final SettingsDialog dialog, final String label) {
		for (final JButton button : SettingsTest.find(dialog, JButton.class)) {
			if (button.getText().equals(label)) {
				button.doClick();
			}
		}
	}

	/**
	 * Finds the components of a type, in the order in which they are laid out.
	 * 
	 * @param container
	 *            Where to look.
	 * @param type
	 *            The type of the components.
	 * @return The components found.
	 */
	private static <T extends Component> List<T> find(final Container container, final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		for (final Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(SettingsTest.find((Container) component, type));
			}
		}
		return found;
	}

}
