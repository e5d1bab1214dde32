/*
 * Shows one labelled color selector per registered key on a wizard page and records what the user
 * picks. Callers register keys with addColorToConfigure before createControl runs, because
 * createControl builds rows only for keys present at that moment. Both maps share the same keys,
 * and their insertion order sets the row order. Each selector's listener writes the new pick into
 * m_colorMap, so getColor returns the latest choice, or the registered default if the user changed
 * nothing.
 */
package com.lansatra.mc.core.misc.ui;

import com.lansatra.mc.core.misc.MCColor;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Simple wizard page showing color selectors for a map with colors.
 */
public class ColorConfigurationPage extends WizardPage {
	public static final String NAME = "color.page"; //$NON-NLS-1$

	/**
	 * Current color per key; it starts as the default given at registration and is replaced
	 * whenever that key's selector reports a new value.
	 */
	private final Map<String, MCColor> m_colorMap = new LinkedHashMap<String, MCColor>();
	private final Map<String, String> m_nameMap = new LinkedHashMap<String, String>();

	public ColorConfigurationPage() {
		super(NAME);
		setTitle(Messages.ColorPage_Configure_COLOR_TITLE_TEXT);
		setDescription(Messages.ColorChooser_COLOR_CONFIGURATION_DESCRIPTION_TEXT);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		layout.numColumns = 2;
		// One label and selector pair per key, in registration order, filling the two grid columns
		// row by row.
		for (Iterator i = m_nameMap.keySet().iterator(); i.hasNext();) {
			final String key = (String) i.next();
			createInput(container, key);
		}
		setControl(container);
	}

	private void createInput(Composite parent, final String key) {
		// The label grabs the spare horizontal space, while the selector button keeps its natural
		// size in the second column.
		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, false);
		Label l = createLabel(parent, key);
		l.setLayoutData(gd1);

		GridData gd2 = new GridData(SWT.FILL, SWT.FILL, false, false);
		ColorSelector selector = createSelector(parent, key);
		selector.getButton().setLayoutData(gd2);
	}

	private Label createLabel(Composite parent, final String key) {
		final String name = m_nameMap.get(key);
		Label label = new Label(parent, SWT.NONE);
		label.setText(name);
		return label;
	}

	private ColorSelector createSelector(Composite parent, final String key) {
		final ColorSelector selector = new ColorSelector(parent);
		selector.setColorValue(m_colorMap.get(key).getRGBColor());
		selector.addListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Only colorValue changes are stored; a new MCColor is built from the RGB so the
				// map holds the user's pick, not the default.
				if ("colorValue".equals(event.getProperty())) { //$NON-NLS-1$
					m_colorMap.put(key, new MCColor((RGB) event.getNewValue()));
				}
			}
		});
		return selector;
	}

	/**
	 * Registering the same key again replaces its name and color but keeps its original row
	 * position, since re-putting a key into a LinkedHashMap keeps its order.
	 */
	public void addColorToConfigure(final String key, String displayName, MCColor defaultColor) {
		m_colorMap.put(key, defaultColor);
		m_nameMap.put(key, displayName);
	}

	/**
	 * @return The configured color from the last selection, or the default selection.
	 */
	public MCColor getColor(String key) {
		return m_colorMap.get(key);
	}
}
