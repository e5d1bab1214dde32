/*
 * Lazily creates and caches bold, italic, bold-italic and normal variants of the platform's
 * default table font, plus a bold variant of the default composite font, for reuse across the UI.
 * Each getter builds its font once from a throwaway widget parented to the active workbench
 * window's shell, so the first call must come while that window exists. The toolkit owns the
 * derived fonts and frees them in dispose, while the two color getters hand back display-owned
 * system colors that are neither cached nor disposed here.
 */
package com.lansatra.mc.core;

import com.lansatra.mc.core.ui.FontToolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class MCFontColorToolkit {
	/**
	 * Bold variant of the default Composite font, built by getStandardBoldFont and kept apart from
	 * the four table-font variants.
	 */
	private Font m_compositeFont;
	private Font m_normalTableFont;
	private Font m_boldTableFont;
	private Font m_italicTableFont;
	private Font m_boldItalicTableFont;

	public MCFontColorToolkit() {
		// superclass constructor
		super();
	}

	public Font getBoldTableFont()
	{
		// Only the first call builds the font; every later call returns the same cached instance.
		if (m_boldTableFont == null) {
			Shell shell = CorePlugin.getDefault().getWorkbench().
				getActiveWorkbenchWindow().getShell();

			// The Table exists only to read the platform's default table font and is disposed at
			// once, while the derived font is a separate resource that stays owned by this
			// toolkit.
			Table t = new Table(shell, SWT.NONE);
			
			m_boldTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.BOLD, -1);

			t.dispose();
		}
		return m_boldTableFont;
	}

	public Font getNormalTableFont()
	{
		if (m_normalTableFont == null) {
			Shell shell = CorePlugin.getDefault().getWorkbench().
				getActiveWorkbenchWindow().getShell();

			Table t = new Table(shell, SWT.NONE);
			
			m_normalTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.NORMAL, -1);

			t.dispose();			
		}
		return m_normalTableFont;
	}	
	public Font getStandardBoldFont()
	{
		if (m_compositeFont == null) {
			Shell shell = CorePlugin.getDefault().getWorkbench().
				getActiveWorkbenchWindow().getShell();
			
			Composite composite = new Composite(shell, SWT.NONE);
			
			m_compositeFont = FontToolkit.deriveFont(composite.getDisplay(), composite.getFont(), SWT.BOLD, -1);

			composite.dispose();			
		}
		return m_compositeFont;
	}
	
	
	public Font getItalicTableFont()
	{
		if (m_italicTableFont == null) {
			Shell shell = CorePlugin.getDefault().getWorkbench().
			getActiveWorkbenchWindow().getShell();

			Table t = new Table(shell, SWT.NONE);
			
			m_italicTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.ITALIC, -1);

			t.dispose();			
		}
		return m_italicTableFont;
	}	
	
	public Font getBoldItalicTableFont()
	{
		if (m_boldItalicTableFont == null) {
			Shell shell = CorePlugin.getDefault().getWorkbench().
				getActiveWorkbenchWindow().getShell();

			Table t = new Table(shell, SWT.NONE);
			
			m_boldItalicTableFont = FontToolkit.deriveFont(shell.getDisplay(), t.getFont(), SWT.ITALIC | SWT.BOLD, -1);

			t.dispose();
		}
		return m_boldItalicTableFont;
	}
	

	/**
	 * Fonts that were never requested are still null and are skipped by disposeFont, as are fonts
	 * that are already disposed.
	 */
	public void dispose() {
		disposeFont(m_boldTableFont);
		disposeFont(m_italicTableFont);
		disposeFont(m_boldItalicTableFont);
		disposeFont(m_normalTableFont);
		disposeFont(m_compositeFont);
	}
	
	private void disposeFont(Font font) {
		if(font!=null && !font.isDisposed()){
			font.dispose();
		}
	}
	
	/**
	 * System colors belong to the Display, which is why they are fetched on each call and never
	 * disposed.
	 */
	public Color getDefaultBackgroundColor() {
		Display d = CorePlugin.getDefault().getWorkbench().getDisplay();
		return d.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	}
	
	public Color getDefaultForegroundColor() {
		Display d = CorePlugin.getDefault().getWorkbench().getDisplay();
		return d.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
	}
}
