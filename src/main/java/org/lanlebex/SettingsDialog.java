package org.lanlebex;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog in which users can select settings for the application.
 * 
 * 
 */
public class SettingsDialog extends JDialog {

	/**
	 * The serial version UID of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Automatically update stats on a daily timer.
	 */
	private JCheckBox autoUpdate;

	/**
	 * Automatically update stats on a daily timer twice a day.
	 */
	private JCheckBox autoUpdateTwiceDaily;

	/**
	 * The time at which stats are automatically updated.
	 */
	private JTextField autoUpdateTime;

	/**
	 * The user's RuneScape display name.
	 */
	private JTextField displayName;

	/**
	 * The format of time.
	 */
	private static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

	/**
	 * Configures the time format to use GMT and lenient parsing.
	 */
	static {
		// Seconds past midnight are formatted and parsed as epoch milliseconds. In GMT these land
		// on the epoch's first day, so the shown time equals the stored one with no zone shift,
		// e.g. 32400 s shows as 09:00.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Lenient parsing rolls out-of-range fields over instead of rejecting them.
		timeFormat.setLenient(true);
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog() throws HeadlessException {
		// Every constructor passes its arguments to JDialog and then builds the content with init.
		super();

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Dialog owner, final boolean modal) {
		super(owner, modal);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Dialog owner, final String title, final boolean modal, final GraphicsConfiguration gc) {
		super(owner, title, modal, gc);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Dialog owner, final String title, final boolean modal) {
		super(owner, title, modal);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Dialog owner, final String title) {
		super(owner, title);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Dialog owner) {
		super(owner);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Frame owner, final boolean modal) {
		super(owner, modal);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Frame owner, final String title, final boolean modal, final GraphicsConfiguration gc) {
		super(owner, title, modal, gc);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Frame owner, final String title, final boolean modal) {
		super(owner, title, modal);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Frame owner, final String title) {
		super(owner, title);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Frame owner) {
		super(owner);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Window owner, final Dialog.ModalityType modalityType) {
		super(owner, modalityType);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Window owner, final String title, final Dialog.ModalityType modalityType, final GraphicsConfiguration gc) {
		super(owner, title, modalityType, gc);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Window owner, final String title, final Dialog.ModalityType modalityType) {
		super(owner, title, modalityType);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Window owner, final String title) {
		super(owner, title);

		this.init();
	}

	/**
	 * Class constructor.
	 */
	public SettingsDialog(final Window owner) {
		super(owner);

		this.init();
	}

	/**
	 * Initialises the settings dialog.
	 */
	protected void init() {
		// Common layout to all panels
		this.setLayout(new BorderLayout(5, 5));

		// Automatically update the stats
		this.autoUpdate = new JCheckBox("Automatically update every day at", SettingsManager.getInstance().getSettings().isAutoUpdate());
		// int arithmetic is enough: at most 86399 * 1000 = 86,399,000 milliseconds.
		this.autoUpdateTime = new JTextField(SettingsDialog.timeFormat.format(new Date(SettingsManager.getInstance().getSettings().getAutoUpdateTime() * 1000)), 11);
		final JPanel autoUpdateOuter = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));
		autoUpdateOuter.add(this.autoUpdate);
		autoUpdateOuter.add(this.autoUpdateTime);

		this.autoUpdateTwiceDaily = new JCheckBox("and 12 hours later (AM and PM)", SettingsManager.getInstance().getSettings().isAutoUpdateTwiceDaily());
		final JPanel autoUpdateTwiceDailyOuter = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));
		// The 17-pixel strut indents the second checkbox so it reads as a continuation of the
		// first line.
		autoUpdateTwiceDailyOuter.add(Box.createHorizontalStrut(17));
		autoUpdateTwiceDailyOuter.add(this.autoUpdateTwiceDaily);

		// The RuneScape display name whose stats are updated
		final JLabel displayNameLabel = new JLabel("RuneScape display name:");
		this.displayName = new JTextField(SettingsManager.getInstance().getSettings().getDisplayName(), 12);
		final JPanel displayNameOuter = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));
		displayNameOuter.add(displayNameLabel);
		displayNameOuter.add(this.displayName);

		// The grid containing all options
		final JPanel optionsGrid = new JPanel(new GridLayout(3, 1, 5, 5));
		// Three rows, matching the three panels added here.
		optionsGrid.add(autoUpdateOuter);
		optionsGrid.add(autoUpdateTwiceDailyOuter);
		optionsGrid.add(displayNameOuter);

		this.add(optionsGrid, BorderLayout.CENTER);

		// The OK button
		final JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {

				final Settings s = SettingsManager.getInstance().getSettings();

				// The shared Settings instance is changed in place, so the running scheduler sees
				// the new values on its next pass. They are written to disk by the shutdown hook
				// in UpdaterMain.
				s.setAutoUpdate(SettingsDialog.this.autoUpdate.isSelected());
				s.setAutoUpdateTwiceDaily(SettingsDialog.this.autoUpdateTwiceDaily.isSelected());

				try {
					// Modulo one day keeps only the time of day, even if lenient parsing rolled
					// into another day. E.g. 21:00 parses to 75,600,000 ms and is stored as 75600.
					s.setAutoUpdateTime((int) (SettingsDialog.timeFormat.parse(SettingsDialog.this.autoUpdateTime.getText()).getTime() % (1000L * 60 * 60 * 24) / 1000));
				} catch (ParseException pe) {
					// On unparseable text the previous time is kept, the user is told, and the
					// dialog stays open with the entries to be mended.
					JOptionPane.showMessageDialog(SettingsDialog.this, "The time could not be read; enter it as in " + SettingsDialog.timeFormat.format(new Date(0)) + ".", "LanleBex Updater: Settings", JOptionPane.ERROR_MESSAGE);
					return;
				}

				s.setDisplayName(SettingsDialog.this.displayName.getText());

				// Relies on UpdaterMain having set the tray icon controller before any dialog can
				// open.
				TrayIconControllerManager.getInstance().getTrayIconController().setInformationMissing(SettingsDialog.this.displayName.getText().equals(""));

				SettingsDialog.this.dispose();
			}

		});

		// The cancel button
		final JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Cancel, and the close button through DISPOSE_ON_CLOSE, discard edits; nothing is
				// written to the settings.
				SettingsDialog.this.dispose();
			}

		});

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The bar containing all buttons
		final JPanel content = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
		content.add(ok);
		content.add(cancel);

		this.add(content, BorderLayout.PAGE_END);

		// Packed after all components are added so the window fits them.
		this.pack();
	}

}
