package com.lansatra.mc.core.sections;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * A skeletal implementation of a {@link Text} inside a {@link Section}. Observe that while this can
 * be used to show read only texts, but it is preferable to use actual labels for this.
 * <p>
 * The user needs to implement two methods: {@link #initializeSection(Section)} ,where general
 * decorations on the section (like title and title description) can be done and
 * {@link #initializeText(Text)}, where decorations for the text are done.
 */
public abstract class TextSectionPart extends MCSectionPart {

	protected Text m_text;

	private int m_heightHint;

	/**
	 * heightHint becomes the height hint of the text control.
	 */
	public TextSectionPart(Composite parent, FormToolkit toolkit, int style, int heightHint, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
		m_heightHint = heightHint;
	}

	/**
	 * Initialize the section, like setting the description and/or the title.
	 * <p>
	 * Implementation note: Not to be called by Subclass
	 * 
	 * @param section
	 *            the section to initialize
	 */
	public abstract void initializeSection(Section section);

	/**
	 * Initialize the text, like data listeners. Layout and initialization is taken care of by the
	 * superclass, the user just sets decorations.
	 * 
	 * @param text
	 *            the text to initialize
	 */
	public abstract void initializeText(Text text);

	public Text getText() {
		return m_text;
	}

	/**
	 * Does nothing before the text is created or after it is disposed; a null string makes SWT
	 * throw.
	 */
	public void setText(String textString) {
		Text text = getText();
		if (text != null && !text.isDisposed()) {
			text.setText(textString);
			String t = text.getText();
			// Puts the caret at the end of the text, e.g. length 12 gives an empty selection at
			// 12.
			text.setSelection(t.length(), t.length());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.AbstractFormPart#initialize(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		// Section decorations are applied before the client is built and attached.
		initializeSection(getSection());
		ScrolledForm scrolledForm = createScrolledForm(form, form.getToolkit(), getSection());
		getSection().setClient(scrolledForm);
		// Draws the toolkit borders around the text inside the form body.
		form.getToolkit().paintBordersFor(scrolledForm.getBody());
	}

	/**
	 * Create the {@link ScrolledForm} that will contain the text. It will get the
	 * {@link #initializeText(Text)} and the layouts set through this method, and what the user
	 * should implement is just to decorate this text.
	 * 
	 * @param managedForm
	 *            the managed form
	 * @param toolkit
	 *            the toolkit used to create the widgets
	 * @param parent
	 *            the parent of the scrolled form
	 * @return the created scrolled form
	 */
	protected ScrolledForm createScrolledForm(
			IManagedForm managedForm, FormToolkit toolkit, Composite parent) {
		ScrolledForm form = toolkit.createScrolledForm(parent);
		TableWrapLayout layout = new TableWrapLayout();
		TableWrapData wrapData = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
		wrapData.heightHint = m_heightHint;

		// createText must assign m_text, because getText is used right after it.
		createText(toolkit, form.getBody());
		initializeText(getText());
		// Set after initializeText, so this replaces any layout data the subclass set.
		getText().setLayoutData(wrapData);

		form.getBody().setLayout(layout);

		return form;

	}

	protected void createText(FormToolkit toolkit, Composite container) {
		// Multi-line text that wraps and scrolls only vertically.
		m_text = toolkit.createText(container, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); //$NON-NLS-1$
	}

	public void saveDialogSettings(IDialogSettings settings) {
	}

	public void loadDialogSettings(IDialogSettings settings) {
	}

}
