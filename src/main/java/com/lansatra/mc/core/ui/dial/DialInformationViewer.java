package com.lansatra.mc.core.ui.dial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows a row of labels per information provider: the name, the value and the description of the
 * data point for the input.
 */
public class DialInformationViewer extends Composite {
	private final FormToolkit m_toolkit;
	private final List<IDialInformationProvider> m_providers = new ArrayList<IDialInformationProvider>();
	private final List<Label> m_labels = new ArrayList<Label>();
	private Object m_input;
	private String[] m_texts = new String[0];

	/**
	 * @param parent the parent composite
	 * @param toolkit the toolkit that makes the labels
	 * @param style the SWT style
	 */
	public DialInformationViewer(Composite parent, FormToolkit toolkit, int style) {
		super(parent, style);
		m_toolkit = toolkit;
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
	}

	/**
	 * Adds a row for the provider; its labels are filled on the next refresh.
	 * 
	 * @param provider the provider of the row
	 */
	public void addDialInformationProvider(IDialInformationProvider provider) {
		m_providers.add(provider);
		for (int n = 0; n < 3; n++) {
			Label label = m_toolkit.createLabel(this, "", SWT.NONE); //$NON-NLS-1$
			label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, n == 2, false));
			m_labels.add(label);
		}
	}

	/**
	 * @param input the input the providers describe
	 * @return true if the texts differ from those shown
	 */
	public boolean setInput(Object input) {
		m_input = input;
		return !Arrays.equals(getTexts(), m_texts);
	}

	/**
	 * Shows the providers' texts for the input.
	 */
	public void refresh() {
		m_texts = getTexts();
		for (int n = 0; n < m_texts.length; n++) {
			m_labels.get(n).setText(m_texts[n]);
		}
		layout(true);
	}

	private String[] getTexts() {
		String[] texts = new String[m_labels.size()];
		for (int n = 0; n < m_providers.size(); n++) {
			IDialInformationProvider provider = m_providers.get(n);
			String description = provider.getDescription(m_input);
			texts[3 * n] = NLS.bind(Messages.DialInformationViewer_NAME_TEXT, provider.getName(m_input));
			texts[3 * n + 1] = provider.getValue(m_input);
			texts[3 * n + 2] = description == null ? "" : description; //$NON-NLS-1$
		}
		return texts;
	}
}
