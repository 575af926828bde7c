/*
 * A modal, borderless about dialog that shows a logo with a version line, a read-only scrolling
 * text area holding the caller's message, and an O.K. button that closes it. The getter methods
 * build each component once and cache it in its field. initialize sets the size and then pulls the
 * whole getter chain through getJContentPane, so every field is non-null afterwards. The
 * constructor relies on that order: it writes to jTextArea and jLabel only after initialize has
 * run.
 */
package org.pririno.kurumix.packager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.pririno.kurumix.common.Utils;

public class KurumixAbout extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanelLogo = null;
	private JLabel jLabel = null;
	private JPanel jPanelTextArea = null;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;
	private JPanel jPanelButton = null;
	private JButton jButton = null;
	/**
	 * @param owner
	 * @param msg
	 */
	public KurumixAbout(Frame owner, String msg) {
		// Passing true makes the dialog modal, so it blocks input to the owner until it is
		// disposed.
		super(owner, true);
		initialize();
		jTextArea.setText(msg);
		// Swing only accepts this while the dialog is not yet displayable, so it must come before
		// the dialog is shown.
		this.setUndecorated(true);
		Utils.centralizeToParentFrame(owner, this);
		// A negative gap with the text placed below the icon pulls the version text 80 pixels up,
		// so it sits over the lower part of the logo.
		jLabel.setIconTextGap(-80);
		jLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Packager.main sets this property before the frame is built; if it is unset, StringBuffer
		// appends the text "null".
		jLabel.setText(new StringBuffer("Version ").append(System.getProperty("kurumix.packager.version")).toString());
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(406, 383);
        this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The panel is created on the first call only; later calls return the same cached
		// instance.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			GridBagConstraints gridBagConstLogo = new GridBagConstraints();
			GridBagConstraints gridBagConstTextArea = new GridBagConstraints();
			GridBagConstraints gridBagConstButton= new GridBagConstraints();

			// The content pane has three rows in one column: logo on row 0, text area on row 1 and
			// button on row 2.
			gridBagConstLogo.gridx = 0;
			gridBagConstLogo.gridy = 0;
			gridBagConstLogo.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstLogo.weightx = 1;
			gridBagConstLogo.anchor = GridBagConstraints.NORTH;

			gridBagConstTextArea.gridx = 0;
			gridBagConstTextArea.gridy = 1;
			gridBagConstTextArea.fill = GridBagConstraints.BOTH;
			gridBagConstTextArea.weightx = 1;
			// The text area is the only cell with a vertical weight, so it takes all extra height
			// when the dialog is taller than needed.
			gridBagConstTextArea.weighty = 1;
			gridBagConstTextArea.insets = new Insets(10, 15, 10, 15);

			gridBagConstButton.gridx = 0;
			gridBagConstButton.gridy = 2;
			gridBagConstButton.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstButton.insets = new Insets(10, 15, 20, 15);

			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(getJPanelLogo(), gridBagConstLogo);
			jContentPane.add(getJPanelTextArea(), gridBagConstTextArea);
			jContentPane.add(getJPanelButton(), gridBagConstButton);

			jContentPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanelLogo	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelLogo() {
		if (jPanelLogo == null) {
			jPanelLogo = new JPanel();
			GridLayout gridLayoutLogo = new GridLayout();
			// A single-row grid stretches the label across the full width of the panel.
			gridLayoutLogo.setRows(1);
			jPanelLogo.setLayout(gridLayoutLogo);
			jPanelLogo.add(getJLabel(), null);
		}
		return jPanelLogo;
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			// The image is loaded from an absolute classpath location, so it must be packaged at
			// this path.
			jLabel.setIcon(new ImageIcon(getClass().getResource("/org/pririno/kurumix/res/images/pixmaps/kurumix.png")));
		}
		return jLabel;
	}

	/**
	 * This method initializes jPanelTextArea	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTextArea() {
		if (jPanelTextArea == null) {
			jPanelTextArea = new JPanel();
			jPanelTextArea.setLayout(new BorderLayout());
			jPanelTextArea.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanelTextArea;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			// The text area is read-only but stays enabled, so the text keeps its normal colour
			// and can still be selected.
			jTextArea.setEditable(false);
			jTextArea.setEnabled(true);
		}
		return jTextArea;
	}

	/**
	 * This method initializes jPanelButton	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelButton() {
		if (jPanelButton == null) {
			jPanelButton = new JPanel();
			GridBagConstraints gridBagConstButton = new GridBagConstraints();
			gridBagConstButton.gridx = 0;
			gridBagConstButton.gridy = 0;
			// With weightx 1.0, the cell spans the row, and the EAST anchor pushes the button to
			// its right edge.
			gridBagConstButton.anchor = GridBagConstraints.EAST;
			gridBagConstButton.weightx = 1.0;
			jPanelButton.setLayout(new GridBagLayout());
			jPanelButton.add(getJButton(), gridBagConstButton);
		}
		return jPanelButton;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("O.K.");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// dispose closes the dialog and frees its resources, which ends the modal
					// block on the owner.
					KurumixAbout.this.dispose();
				}
			});
		}
		return jButton;
	}

}
