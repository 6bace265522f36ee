package brisafen.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Window showing the pages of a DbGrid as they will be printed with the default page format,
 * with a Print and a Close button.
 */
public class PrintPreview extends JFrame {

	private static final long serialVersionUID = 0x56673787196b21dbL;

	/**
	 * Previewed grid
	 */
	protected DbGrid grid;

	/**
	 * Page format used for the preview and the printing
	 */
	protected PageFormat pageFormat;

	/**
	 * Print button
	 */
	protected JButton btnPrint;

	/**
	 * Close button
	 */
	protected JButton btnClose;

	/**
	 * Label of the button of the error box
	 */
	protected String okLabel = "OK";

	/**
	 * Constructor
	 * 
	 * @param grid
	 *            Grid to preview and print
	 * @param title
	 *            Window title, may be empty
	 */
	public PrintPreview(DbGrid grid, String title) {
		super(title == null ? "" : title);
		this.grid = grid;
		// One page format serves both preview and printing, so the printed pages split where the
		// preview shows.
		pageFormat = PrinterJob.getPrinterJob().defaultPage();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pages = new JPanel();
		pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
		pages.setBackground(Color.GRAY);
		// The page count is taken once here; later changes to the grid do not add or remove
		// preview pages.
		int numOfPages = grid.createPager(pageFormat).getNumOfPages();
		for (int i = 0; i < numOfPages; i++) {
			// BoxLayout would stretch a page to the window width; the FlowLayout holder keeps it
			// at its paper size.
			JPanel holder = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			holder.setOpaque(false);
			holder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			holder.add(new PagePanel(i));
			pages.add(holder);
		}
		JScrollPane scroll = new JScrollPane(pages);
		// Scrolls 16 pixels per wheel or arrow step, so tall pages do not crawl.
		scroll.getVerticalScrollBar().setUnitIncrement(16);

		btnPrint = new JButton("Print");
		btnClose = new JButton("Close");
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// One listener serves both buttons; any source other than Print closes the window.
				if (e.getSource() == btnPrint) {
					print();
				} else {
					dispose();
				}
			}
		};
		btnPrint.addActionListener(listener);
		btnClose.addActionListener(listener);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnPrint);
		buttons.add(btnClose);

		add(scroll, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// Page width plus room for the two 10-pixel holder borders, scroll bar and frame, e.g. a
		// 612-point page gives a 692-pixel window.
		setSize((int) pageFormat.getWidth() + 80, 700);
		setLocationRelativeTo(null);
	}

	/**
	 * Labels the buttons from the bundle.
	 * 
	 * @param rb
	 *            Resource bundle
	 * @param closeKey
	 *            Key of the Close button label
	 * @param okKey
	 *            Key of the OK label (used in the printing error box)
	 * @param printKey
	 *            Key of the Print button label
	 */
	public void setLocalizedLabels(ResourceBundle rb, String closeKey, String okKey, String printKey) {
		// Close is relabelled first, so a missing later key leaves the labels partly changed.
		btnClose.setText(rb.getString(closeKey));
		btnPrint.setText(rb.getString(printKey));
		okLabel = rb.getString(okKey);
	}

	/**
	 * Prints the grid after the user confirmed the print dialog.
	 */
	protected void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(grid, pageFormat);
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				// A null message shows the class name; an empty message is shown as it is.
				String msg = e.getMessage() == null ? e.getClass().getName() : e.getMessage();
				// The box title is the Print button's current, possibly localized, label.
				new MessageBox(this).showInformBox(btnPrint.getText(), msg, okLabel);
			}
		}
	}

	/**
	 * One previewed page, painted by the grid.
	 */
	protected class PagePanel extends JPanel {

		private static final long serialVersionUID = 0xec1b4203db23489cL;

		/**
		 * Page index
		 */
		protected int page;

		/**
		 * Constructor
		 * 
		 * @param page
		 *            Page index
		 */
		public PagePanel(int page) {
			this.page = page;
			setBackground(Color.WHITE);
			setBorder(BorderFactory.createLineBorder(Color.BLACK));
			// One point of the page format is one pixel here, so the panel has the paper's size at
			// 1:1.
			setPreferredSize(new Dimension((int) pageFormat.getWidth(), (int) pageFormat.getHeight()));
		}

		/**
		 * Paints the page.
		 * 
		 * @param g
		 *            Graphics
		 */
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (g instanceof Graphics2D) {
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
			// Paints with the same call the printer job makes, at the panel origin.
			grid.print(g, pageFormat, page);
		}
	}

}
