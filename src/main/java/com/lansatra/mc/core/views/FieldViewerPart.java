/*
 * Builds a view whose columns are described by Field instances created from prototypes. Their
 * settings are read from an IDialogSettings section named by the section identifier when the
 * viewer client is built, and written back on dispose. createViewerClient places an optional top
 * control above the viewer, then wires the selection provider, command handlers, a menu factory, a
 * toolbar and menu edit action, and the context menu. Handlers and the menu factory are registered
 * with the section site only when the contribution factory yields as many commands as handlers.
 */
package com.lansatra.mc.core.views;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.handlers.FieldViewerContributionFactory;
import com.lansatra.mc.core.handlers.MCContextMenuManager;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.site.HandlerActivator;
import com.lansatra.mc.core.site.MenuFactoryActivator;
import com.lansatra.mc.core.ui.MCLayoutFactory;
import com.lansatra.mc.core.ui.fields.FieldTableEditAction;
import com.lansatra.mc.core.ui.fields.FieldToolkit;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;

/**
 * A viewer part whose columns are described by fields. The field settings are
 * loaded from and saved to dialog settings.
 */
public abstract class FieldViewerPart extends ViewerPart {
	private final IDialogSettings m_settings;
	private final Field[] m_fields;
	private MenuManager m_menuManager;

	public FieldViewerPart(Field[] fieldPrototypes, String viewerIdentifier, IDialogSettings settings) {
		super(viewerIdentifier);
		m_settings = settings;
		// createFieldInstances is overridable and runs inside this constructor, so an override
		// executes before any subclass fields are initialized.
		m_fields = createFieldInstances(fieldPrototypes);
	}

	protected Field[] createFieldInstances(Field[] fieldPrototypes) {
		return FieldToolkit.instantiateFieldArray(fieldPrototypes);
	}

	protected final IDialogSettings getSettings() {
		return m_settings;
	}

	protected final Field[] getFields() {
		return m_fields;
	}

	/**
	 * Returns the viewer's control, not the container created here.
	 */
	protected final Composite createViewerClient(Composite section) {
		loadDialogSettings(getSettings());
		Composite container = new Composite(section, SWT.NONE);
		container.setLayout(MCLayoutFactory.createMarginFreeFormPageLayout());

		loadDialogSettings(getSettings());

		Control top = createTop(container);
		// createTop returns null by default, and then no top row is laid out.
		if (top != null) {
			GridData topData = new GridData(SWT.FILL, SWT.FILL, true, false);
			top.setLayoutData(topData);
		}
		// Stored in m_viewer because the setup methods below read it through getViewer().
		m_viewer = createViewer(container);
		GridData viewerData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_viewer.getControl().setLayoutData(viewerData);

		setupFieldMenu();

		setupContextMenu();

		return (Composite) m_viewer.getControl();
	}

	protected Control createTop(Composite container) {
		return null;
	}

	protected void setupFieldMenu() {
		setupSelectionProvider();
		registerFieldFactoryContributions();
		initializeToolbar();
	}

	/**
	 * Reads getMCSite(), which createPartControl creates before it calls createViewerClient.
	 */
	protected void registerFieldFactoryContributions() {
		FieldViewerContributionFactory contributionFactory = new FieldViewerContributionFactory(
				getFields(), getViewSite(), getSectionIdentifier());
		Collection commands = contributionFactory.createCommands();
		Collection handlers = contributionFactory.createHandlers();
		// Commands and handlers are paired by iteration order. For example, three commands and two
		// handlers register nothing and log a severe message.
		if (commands.size() == handlers.size()) {
			Iterator commandIterator = commands.iterator();
			Iterator handlerIterator = handlers.iterator();

			while (handlerIterator.hasNext() && commandIterator.hasNext()) {
				Command command = (Command) commandIterator.next();
				IHandler handler = (IHandler) handlerIterator.next();
				// A pair with a null command or null handler is skipped and the pairing continues.
				if (command != null && handler != null) {
					getMCSite().registerActivator(new HandlerActivator(command.getId(), handler));
				}
			}
			getMCSite().registerActivator(new MenuFactoryActivator(contributionFactory));

		} else
			CorePlugin
					.getDefault()
					.getLogger()
					.severe(
							"The naumber of handlers dosen't match the number of commands. The context menu will not be complete for" +
							getSectionIdentifier());
	}

	/**
	 * The settings section is created on first save, so later loads find it.
	 */
	protected void saveDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		if (tableSettings == null)
			tableSettings = settings.addNewSection(getSectionIdentifier());
		FieldToolkit.fillDialogSettingsFromFields(getFields(), tableSettings);

	}

	/**
	 * Without a saved section, the fields keep their initial settings.
	 */
	protected void loadDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		if (tableSettings != null)
			FieldToolkit.fillFieldsFromDialogSettings(tableSettings, getFields());
	}

	public void dispose() {
		super.dispose();
		// Settings are written before the fields are disposed, so the fields are still live when
		// their state is stored.
		saveDialogSettings(getSettings());
		Field fields[] = getFields();

		if (fields != null) {
			for (int i = 0; i < fields.length; i++)
				fields[i].dispose();
		}
	}

	private void initializeToolbar() {
		final IActionBars bars = getViewSite().getActionBars();
		// The same action instance goes to both the view toolbar and the view menu.
		FieldTableEditAction editAction = new FieldTableEditAction(getSettings());
		editAction.setFields(getFields());
		bars.getToolBarManager().add(editAction);
		bars.getMenuManager().add(editAction);
	}

	@Override
	protected MenuManager getMenuManager() {
		// Created lazily, once per part, for this part's section identifier.
		if (m_menuManager == null)
			m_menuManager = new MCContextMenuManager(getSectionIdentifier());
		return m_menuManager;
	}
}
