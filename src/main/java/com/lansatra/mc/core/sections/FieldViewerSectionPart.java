package com.lansatra.mc.core.sections;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.handlers.FieldViewerContributionFactory;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.site.HandlerActivator;
import com.lansatra.mc.core.site.MenuFactoryActivator;
import com.lansatra.mc.core.ui.fields.FieldTableEditAction;
import com.lansatra.mc.core.ui.fields.FieldToolkit;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract basis for the commonly used viewers showing configurable fields.
 * Subclasses define which viewer that should be used and then a compatible
 * sectionpart. This class takes care of menus, fields and selection handling
 * for the underlying viewer. Some care has been taken so that a section part
 * containing other controls than a single viewer, still will have menus etc.
 * associated with the current viewer.
 */
public abstract class FieldViewerSectionPart extends ViewerSectionPart {

	private final IDialogSettings m_settings;
	private final Field[] m_fields;

	public FieldViewerSectionPart(
		Composite parent,
		FormToolkit toolkit,
		int style,
		String sectionIdentifier,
		Field[] fields,
		IDialogSettings settings) {
		super(parent, toolkit, style, sectionIdentifier);
		m_settings = settings;
		// createFieldInstances runs from this constructor, so an override executes before the
		// subclass's own fields are initialized. These fields are disposed in dispose().
		m_fields = createFieldInstances(fields);
	}

	/**
	 * Creates the editable field instances from prototypes if the supplied ones are prototypes.
	 *
	 * @param fields
	 * @return
	 */
	protected Field[] createFieldInstances(Field[] fields) {
		return FieldToolkit.instantiateFieldArray(fields);
	}

	/**
	 * Overrides this method to create the actual viewer control.
	 *
	 * @param form
	 * @param formToolkit
	 * @param parent
	 * @return
	 */
	protected abstract Composite createFieldViewerClient(IManagedForm form, FormToolkit formToolkit, Composite parent);

	protected IDialogSettings getSettings() {
		return m_settings;
	}

	/**
	 * Returns the array of fields used by this part.
	 *
	 * @return the fields of this part.
	 */
	protected Field[] getFields() {
		return m_fields;
	}

	@Override
	protected final Composite createViewerClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		// Saved settings are loaded into the fields before the menu and the viewer are built from
		// them.
		loadDialogSettings(getSettings());
		setupFieldMenu();
		return createFieldViewerClient(form, formToolkit, section);
	}

	/**
	 * Adds the fields menu and menu items regarding fields.
	 */
	protected void setupFieldMenu() {
		registerFieldFactoryContributions();
		if (hasTitle()) {
			// Only add fields edit action if there is a title.
			FieldTableEditAction ftea = new FieldTableEditAction(getSettings());
			ftea.setFields(getFields());
			getMCToolBarManager().add(ftea);
		}
	}

	/**
	 * Create and add Field handling menu commands and handlers
	 */
	protected void registerFieldFactoryContributions() {
		FieldViewerContributionFactory fvcf = new FieldViewerContributionFactory(getFields(), getFormContainerSite(), getSectionIdentifier());
		Collection commands = fvcf.createCommands();
		Collection handlers = fvcf.createHandlers();
		// Commands and handlers are paired by position. On a size mismatch no handler or menu is
		// registered, and an error is logged.
		if (commands.size() == handlers.size()) {
			Iterator itC = commands.iterator();
			for (Iterator itH = handlers.iterator(); itH.hasNext() && itC.hasNext();) {
				Command command = (Command) itC.next();
				IHandler handler = (IHandler) itH.next();
				// A null entry skips only its own pair, and the two iterators stay in step.
				if ((command != null) && (handler != null)) {
					getSite().registerActivator(new HandlerActivator(command.getId(), handler));
				}
			}
			getSite().registerActivator(new MenuFactoryActivator(fvcf));
		} else {
			CorePlugin.getDefault().getLogger().severe(
					"The number of handlers dosen't match the number of commands. The context menu will not be complete for"
							+ getSectionIdentifier());
		}
	}

	@Override
	protected void setupSelectionProvider() {
		getSite().setSelectionProvider(getViewer());
	}

	/**
	 * Saves the table column fields to the supplied dialog settings.
	 *
	 * @param settings
	 *            dialog settings for this section.
	 */
	protected void saveDialogSettings(IDialogSettings settings) {
		// Settings live in a sub-section named by the section identifier, which is created on the
		// first save.
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		if (tableSettings == null) {
			tableSettings = settings.addNewSection(getSectionIdentifier());
		}
		FieldToolkit.fillDialogSettingsFromFields(getFields(), tableSettings);
	}

	/**
	 * Loads the current columns from the dialog settings.
	 *
	 * @param settings
	 *            dialog settings for this section.
	 */
	protected void loadDialogSettings(IDialogSettings settings) {
		IDialogSettings tableSettings = settings.getSection(getSectionIdentifier());
		// With no saved sub-section, the fields stay as they were created.
		if (tableSettings != null) {
			FieldToolkit.fillFieldsFromDialogSettings(tableSettings, getFields());
		}
	}

	@Override
	public void dispose() {
		// Settings are saved from the fields before the fields themselves are disposed.
		super.dispose();
		saveDialogSettings(getSettings());
		Field[] fields = getFields();
		if (fields != null) {
			for (int n = 0; n < fields.length; n++) {
				fields[n].dispose();
			}
		}
	}
}
