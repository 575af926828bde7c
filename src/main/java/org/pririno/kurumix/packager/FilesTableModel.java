/*
 * Table model for a list of files with three columns (name, installation directory, path) whose
 * cells can never be edited. The no-argument constructor starts with one empty row; the other
 * fills the rows from the given Vector.
 */
package org.pririno.kurumix.packager;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class FilesTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both constructors use this shared column list, so its order fixes which index of each row
	 * vector lands in which column.
	 */
	public static Vector colNames = new Vector(3);

	static
	{
		colNames.add(0, "File Name");
		colNames.add(1, "Installation Directory");
		colNames.add(2, "File Path");
	}

	public FilesTableModel()
	{
		super();
		this.setColumnIdentifiers(colNames);
		this.setRowCount(1);
    }

	public FilesTableModel(Vector files)
	{
		super(files, colNames);
	}

	/* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column)
    {
    	/*
    	 * Disable all cell for edition
    	 */
    	return false;
    }
}
