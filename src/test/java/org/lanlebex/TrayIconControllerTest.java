package org.lanlebex;

import static org.junit.Assert.assertEquals;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * The tray icon shows the application's state.
 */
public class TrayIconControllerTest {

	/**
	 * Busy shows before information missing, which shows before error, which shows before ready.
	 * 
	 * @throws Exception
	 *             if the icon cannot be added to the tray.
	 */
	@Test
	public void imageFollowsBusyThenInformationMissingThenErrorThenReady() throws Exception {
		final TrayIcon icon = new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
		SystemTray.getSystemTray().add(icon);
		final TrayIconController controller = new TrayIconController(icon);
		assertEquals(0x00ff00, TrayIconControllerTest.colour(icon));

		controller.setInError(true);
		assertEquals(0xff0000, TrayIconControllerTest.colour(icon));
		controller.setInformationMissing(true);
		assertEquals(0x0000ff, TrayIconControllerTest.colour(icon));
		controller.setBusy(true);
		assertEquals(0xffff00, TrayIconControllerTest.colour(icon));

		controller.setBusy(false);
		assertEquals(0x0000ff, TrayIconControllerTest.colour(icon));
		controller.setInformationMissing(false);
		assertEquals(0xff0000, TrayIconControllerTest.colour(icon));
		controller.setInError(false);
		assertEquals(0x00ff00, TrayIconControllerTest.colour(icon));
	}

	/**
	 * Reads the colour in the middle of the icon's image.
	 * 
	 * @param icon
	 *            The tray icon.
	 * @return The colour as 0xRRGGBB.
	 */
	private static int colour(final TrayIcon icon) {
		final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// ImageIcon waits until the image is loaded.
		image.getGraphics().drawImage(new ImageIcon(icon.getImage()).getImage(), 0, 0, null);
		return image.getRGB(8, 8) & 0xffffff;
	}

}
