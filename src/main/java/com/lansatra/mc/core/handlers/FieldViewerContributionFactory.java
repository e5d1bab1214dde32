/*
 * Builds a viewer's field (column) menus, the commands behind them and their handlers, all from
 * one array of fields. construct walks the fields in a fixed order: visibility toggles, the
 * configure entry, sort entries, then multi-field and method-field settings. It calls the same
 * build steps on whichever builder it is given. CommandBuilder and HandlerBuilder collect their
 * results in lists, with null marking a separator, while ContributionBuilder adds menus straight
 * into the contribution root. All three builders derive identifiers through the shared getId
 * scheme, so menu items and commands built from the same field and property carry the same id
 * string.
 */
package com.lansatra.mc.core.handlers;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.MethodField;
import com.lansatra.mc.core.model.fields.MultiField;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.menus.AbstractContributionFactory;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IContributionRoot;
import org.eclipse.ui.services.IServiceLocator;

public class FieldViewerContributionFactory extends AbstractContributionFactory {

	/**
	 * construct calls each abstract step; the final helpers turn a field plus a property into the
	 * id string that every subclass uses, so the three builders agree on ids.
	 */
	private abstract static class AbstractBuilder {
		private final String m_menuId;

		public AbstractBuilder(String menuId) {
			m_menuId = menuId;
		}

		public abstract void buildVisibility(Field field);

		public abstract void buildSort(Field field);

		public abstract void buildVisibilityConfigurer();

		public abstract void buildMultiField(MultiField field);

		public abstract void buildMethodField(MethodField field);

		public abstract void buildSeparator();

		/**
		 * Builds "<short id>.<property>". If the field's IDENTIFIER contains "_FIELD", only the
		 * part from the character after that underscore onward is kept, lowercased:
		 * "X_FIELD_START" gives index 1, then "field_start", then "field_start.sort". Without
		 * "_FIELD" the IDENTIFIER is used unchanged, case included.
		 */
		final protected String getId(Field field, String property) {
			String id = field.IDENTIFIER;

			// Shorten identifiers of the form XXX_FIELD... to the part after the prefix
			int index = id.indexOf("_FIELD");
			if (index != -1 && id.length() > 1) {
				id = id.substring(index + 1).toLowerCase();

			}
			return id + "." + property;
		}

		/**
		 * Adds the section id as a prefix: section "s" gives "s.field_start.main.menu". Only menu
		 * managers use this; command ids carry no section prefix.
		 */
		final protected String getMenuId(Field field, String property) {
			return m_menuId + "." + getId(field, property) + ".menu";
		}

		final protected String getVisibilityId(Field field) {
			return getId(field, "visibility");
		}

		final protected String getSortId(Field field) {
			return getId(field, "sort");
		}

		/**
		 * Yields "<id>.sort.ascending" or "<id>.sort.descending". CommandBuilder registers
		 * commands under these ids, and the sort menu's push items point at them.
		 */
		final protected String getSortOrderId(Field field, String order) {
			return getId(field, "sort." + order);
		}

		/**
		 * One id per child, keyed by the child's INDEX, e.g. "<id>.2"; HandlerBuilder maps these
		 * same ids back to the child field for MultiFieldHandler.
		 */
		final protected String getMultiFieldId(MultiField field, Field subField) {
			return getId(field, "" + subField.INDEX);
		}

		/**
		 * The same six property names appear in all three builders' method-field steps, so
		 * changing one means changing it everywhere.
		 */
		final protected String getMethodId(Field field, String property) {
			return getId(field, "method.settings." + property);
		}

		/**
		 * Not tied to a field, so there is a single configure command whatever the field count.
		 */
		final protected String getVisibilityConfigurerId() {
			return "fields.configure";
		}

		final protected String getClassId(Field field, String property) {
			return getId(field, "class.settings" + property);
		}
	}

	/**
	 * Adds menu managers and command items to the contribution root. buildSort does nothing here
	 * because the sort menu fills itself each time it is shown.
	 */
	static class ContributionBuilder extends AbstractBuilder {

		private final IContributionRoot m_additions;
		private final MenuManager m_viewColumn;
		final IServiceLocator m_serviceLocator;

		/**
		 * Keyed by command id, so a later request for the same id returns the item made first,
		 * with its first label and style.
		 */
		private final Map<String, IContributionItem> m_itemCache = new HashMap<String, IContributionItem>();

		/**
		 * The sort menu reaches the root before the view-columns menu. The view-columns menu
		 * exists before construct calls buildVisibility or buildVisibilityConfigurer, which both
		 * add into it.
		 */
		public ContributionBuilder(IContributionRoot additions, IServiceLocator locator, String sectionIdentifier, final Field[] fields) {
			super(sectionIdentifier);
			this.m_additions = additions;
			this.m_serviceLocator = locator;

			m_viewColumn = Toolkit.createMenuManager(Messages.FieldViewerContributionFactory_VIEW_COLUMNS_MENU_TEXT, "viewcolumn");
			addSortMenu(fields);

			m_additions.addContributionItem(m_viewColumn, null);
		}

		private final void addSortMenu(final Field[] fields) {

			MenuManager sortColumn = Toolkit.createMenuManager(Messages.FieldViewerContributionFactory_SORT_COLUMNS_MENU_TEXT, "sortcolumn");
			// Remove-all-when-shown empties the menu on each show, so the listener rebuilds it
			// from the fields' current visibility every time.
			sortColumn.setRemoveAllWhenShown(true);
			sortColumn.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager manager) {
					// With one field or none the sort menu stays empty; otherwise only fields
					// visible at that moment get an ascending/descending submenu.
					if (fields.length > 1) {
						for (int n = 0; n < fields.length; n++) {
							Field field = fields[n];

							MenuManager fieldMenu = Toolkit.createMenuManager(field.getName(), getSortId(field));
							if (field.isVisible()) {
								fieldMenu.add(Toolkit.createContribution(
										m_serviceLocator,
										getSortOrderId(field, "ascending"), Messages.FieldViewerContributionFactory_SORT_ASCENDING_TEXT,
										CommandContributionItem.STYLE_PUSH));
								fieldMenu.add(Toolkit.createContribution(
										m_serviceLocator,
										getSortOrderId(field, "descending"),
										Messages.FieldViewerContributionFactory_SORT_DESCENDING_TEXT,
										CommandContributionItem.STYLE_PUSH));
								manager.add(fieldMenu);
							}
						}
					}
				}

			});

			// The sort menu is added to the root once; only its contents change between shows.
			m_additions.addContributionItem(sortColumn, null);
		}

		@Override
		public void buildSort(Field field) {
		}

		@Override
		public void buildVisibilityConfigurer() {
			// Lands in the view-columns menu after the visibility checkboxes, because construct
			// runs this step second.
			IContributionItem item = createCachedContribution(getVisibilityConfigurerId(),
					Messages.FieldViewerContributionFactory_CONFIGURE_TEXT, CommandContributionItem.STYLE_PUSH);
			m_viewColumn.add(item);
		}

		@Override
		public void buildVisibility(Field field) {
			IContributionItem ici = createCachedContribution(getVisibilityId(field), field.getName(), CommandContributionItem.STYLE_CHECK);
			m_viewColumn.add(ici);

		}

		private IContributionItem createCheckedContribution(Field field, String property, String label) {
			return createCachedContribution(getMethodId(field, property), label, CommandContributionItem.STYLE_CHECK);
		}

		/**
		 * The item gets no id of its own, only the command id and style, so the cache key is the
		 * sole way to tell items apart.
		 */
		private IContributionItem createCachedContribution(String commandId, String label, int style) {
			if (m_itemCache.containsKey(commandId))
				return m_itemCache.get(commandId);

			CommandContributionItemParameter param = new CommandContributionItemParameter(m_serviceLocator, null,
					commandId, style);
			param.label = label;
			IContributionItem item = new CommandContributionItem(param);
			m_itemCache.put(commandId, item);

			return item;
		}

		/**
		 * Builds a settings submenu with three submenus (return value, class, parameters), each
		 * holding a visibility check item and a package-name check item. The six command ids match
		 * those CommandBuilder registers for the same field.
		 */
		public void buildMethodField(MethodField field) {
			MenuManager main = Toolkit.createMenuManager(
					MessageFormat.format(Messages.FieldViewerContributionFactory_SETTINGS_METHOD_FIELD_X_TEXT, field.getName()),
					getMenuId(field, "main"));

			MenuManager returnValueMenu = Toolkit.createMenuManager(
					Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_MENU_TEXT, getMenuId(field, "method"));
			returnValueMenu.add(createCheckedContribution(field, "return_value_visible",
					Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_VISIBLE_TEXT));
			returnValueMenu.add(createCheckedContribution(field, "return_value_package_visible",
					Messages.FieldViewerContributionFactory_METHOD_RETURN_VALUE_PACKAGE_NAME_VISIBLE_TEXT));
			main.add(returnValueMenu);

			MenuManager classMenu = Toolkit.createMenuManager(Messages.FieldViewerContributionFactory_METHOD_CLASS_MENU_TEXT,
					getMenuId(field, "class"));
			main.add(classMenu);
			classMenu.add(createCheckedContribution(field, "class_visible",
					Messages.FieldViewerContributionFactory_METHOD_CLASS_VISIBLE_TEXT));
			classMenu.add(createCheckedContribution(field, "class_package_visible",
					Messages.FieldViewerContributionFactory_METHOD_CLASS_PACKAGE_NAME_VISIBLE_TEXT));

			MenuManager parameterMenu = Toolkit.createMenuManager(Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_MENU_TEXT,
					getMenuId(field, "parameters"));
			main.add(parameterMenu);
			parameterMenu.add(createCheckedContribution(field, "parameter_visible",
					Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_VISIBLE_TEXT));
			parameterMenu.add(createCheckedContribution(field, "parameter_package_visible",
					Messages.FieldViewerContributionFactory_METHOD_PARAMETERS_PACKAGE_VISIBLE_TEXT));

			m_additions.addContributionItem(main, null);
		}

		@Override
		public void buildMultiField(MultiField field) {
			// Radio-style items, one per supported child, so choosing one unchecks the rest; the
			// menu id comes from getId and carries no section prefix.
			MenuManager main = Toolkit.createMenuManager(field.getName(), getId(field, "multi.menu")); //$NON-NLS-1$

			Field[] children = field.getSupportedChildren();

			for (int n = 0; n < children.length; n++) {
				IContributionItem ici = createCachedContribution(getMultiFieldId(field, children[n]), children[n].getName(),
						CommandContributionItem.STYLE_RADIO);
				main.add(ici);
			}
			m_additions.addContributionItem(main, null);
		}

		@Override
		public void buildSeparator() {
			// Matches the null entries the other two builders add for the same step.
			m_additions.addContributionItem(new Separator(), null);
		}
	}

	/**
	 * Each step here adds as many entries as the matching CommandBuilder step, in the same order,
	 * including a null for the separator, so the handler and command lists line up index by index.
	 */
	private static class HandlerBuilder extends AbstractBuilder {
		private final List<IHandler> m_handlers = new ArrayList<IHandler>();
		private final ICommandService m_commandService;

		public HandlerBuilder(String sectionidentifier, ICommandService service) {
			super(sectionidentifier);
			this.m_commandService = service;
		}

		@Override
		public void buildVisibilityConfigurer() {
			m_handlers.add(new FieldConfigureHandler());
		}

		@Override
		public void buildVisibility(Field field) {
			m_handlers.add(new FieldToggleHandler(field, "visible", "visibility.change", true));
		}

		/**
		 * Two handlers per field, matching the two sort commands CommandBuilder adds for that
		 * field.
		 */
		@Override
		public void buildSort(Field field) {
			m_handlers.add(new FieldSortHandler(field, true));
			m_handlers.add(new FieldSortHandler(field, false));
		}

		public void buildMethodField(MethodField field) {
			m_handlers.add(new FieldToggleHandler(field, "return_value_visible", "content.change", false));
			m_handlers.add(new FieldToggleHandler(field, "return_value_package_visible", "content.change", false));
			m_handlers.add(new FieldToggleHandler(field, "class_visible", "content.change", true));
			m_handlers.add(new FieldToggleHandler(field, "class_package_visible", "content.change", true));
			m_handlers.add(new FieldToggleHandler(field, "parameter_visible", "content.change", true));
			m_handlers.add(new FieldToggleHandler(field, "parameter_package_visible", "content.change", false));
		}

		@Override
		public void buildMultiField(MultiField field) {
			// One map shared by all handlers of this multi-field. It is filled during the loop, so
			// by the time the loop ends every handler can resolve every child's id and refresh all
			// of them.
			HashMap<String, Field> map = new HashMap<String, Field>();
			Field[] children = field.getSupportedChildren();
			for (int n = 0; n < children.length; n++) {
				MultiFieldHandler mf = new MultiFieldHandler(m_commandService, field, children[n], map);
				map.put(getMultiFieldId(field, children[n]), children[n]);
				m_handlers.add(mf);
			}
		}

		public Collection getHandlers() {
			return m_handlers;
		}

		@Override
		public void buildSeparator() {
			// Null keeps this list aligned with the null command added for the separator.
			m_handlers.add(null);
		}
	}

	/**
	 * Creates one command per menu entry through the command service; a null entry marks where a
	 * separator falls.
	 */
	private static class CommandBuilder extends AbstractBuilder {
		private final List<Command> m_commands = new ArrayList<Command>();
		private final ICommandService m_commandService;

		public CommandBuilder(ICommandService commandService, String sectionIdentifier) {
			super(sectionIdentifier);
			this.m_commandService = commandService;
		}

		/**
		 * Labelled with the configure text rather than a field name, since it is not tied to a
		 * field.
		 */
		public void buildVisibilityConfigurer() {
			buildCommand(Messages.FieldViewerContributionFactory_CONFIGURE_TEXT, getVisibilityConfigurerId());
		}

		@Override
		public void buildVisibility(Field field) {
			buildFieldCommand(field, getVisibilityId(field));
		}

		@Override
		public void buildSort(Field field) {
			buildFieldCommand(field, getSortOrderId(field, "ascending"));
			buildFieldCommand(field, getSortOrderId(field, "descending"));

		}

		private void buildFieldCommand(Field field, String id) {
			buildCommand(field.getName(), id);
		}

		private void buildCommand(String name, String id) {
			m_commands.add(Toolkit.createCommand(m_commandService, name, "field.menu", id));
		}

		@Override
		public void buildMethodField(MethodField field) {
			buildFieldCommand(field, getMethodId(field, "return_value_visible"));
			buildFieldCommand(field, getMethodId(field, "return_value_package_visible"));
			buildFieldCommand(field, getMethodId(field, "class_visible"));
			buildFieldCommand(field, getMethodId(field, "class_package_visible"));
			buildFieldCommand(field, getMethodId(field, "parameter_visible"));
			buildFieldCommand(field, getMethodId(field, "parameter_package_visible"));
		}

		@Override
		public void buildMultiField(MultiField field) {
			Field[] children = field.getSupportedChildren();
			for (int n = 0; n < children.length; n++) {
				// Command names are the child names, the same text the radio items show.
				buildCommand(children[n].getName(), getMultiFieldId(field, children[n]));
			}
		}

		public Collection getCommands() {
			return m_commands;
		}

		@Override
		public void buildSeparator() {
			m_commands.add(null); // Register null command for separator
		}
	}

	/**
	 * Caps only the visibility toggles; sort steps and specialized settings still cover every
	 * field.
	 */
	private final int MAX_FIELD_ITEMS = 10;

	private final Field[] m_fields;
	private final IWorkbenchPartSite m_site;
	private final String m_menuId;

	public FieldViewerContributionFactory(Field[] fields, IWorkbenchPartSite site, String id) {
		// Places the contributions in the popup menu with the given id, after the viewer-setup
		// group, under the "mission.control" namespace.
		super("popup:" + id + "?after=" + MCContextMenuManager.GROUP_VIEWER_SETUP, "mission.control"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_fields = fields;
		m_site = site;
		m_menuId = id;
	}

	/**
	 * Each call runs construct on a new builder, so no commands are shared between calls.
	 */
	public Collection createCommands() {
		CommandBuilder cb = new CommandBuilder(m_site.getService(ICommandService.class), m_menuId);
		construct(cb);
		return cb.getCommands();
	}

	/**
	 * Each call makes a fresh ContributionBuilder, so its item cache lives only for this one menu
	 * build.
	 */
	public void createContributionItems(IServiceLocator serviceLocator, IContributionRoot additions) {
		construct(new ContributionBuilder(additions, serviceLocator, m_menuId, m_fields));
	}

	public Collection createHandlers() {
		HandlerBuilder hb = new HandlerBuilder(m_menuId, m_site.getService(ICommandService.class));
		construct(hb);
		return hb.getHandlers();
	}

	/**
	 * The step order is the same for every builder, which fixes the menu order and keeps the
	 * command and handler lists aligned.
	 */
	public void construct(AbstractBuilder builder) {
		constructVisibilityToggles(builder);
		constructVisibilityConfigurer(builder);
		constructSortSelection(builder);
		constructSpecialized(builder);
	}

	/**
	 * Returns true at the first MultiField or MethodField, so at most one separator precedes the
	 * specialized menus, and none when no such field exists.
	 */
	private boolean hasSpecialField() {
		for (int n = 0; n < m_fields.length; n++) {
			if (m_fields[n] instanceof MultiField)
				return true;
			if (m_fields[n] instanceof MethodField)
				return true;
		}
		return false;
	}

	private void constructSpecialized(AbstractBuilder builder) {

		if (hasSpecialField())
			builder.buildSeparator();

		for (int n = 0; n < m_fields.length; n++) {
			if (m_fields[n] instanceof MultiField)
				builder.buildMultiField((MultiField) m_fields[n]);
			if (m_fields[n] instanceof MethodField)
				builder.buildMethodField((MethodField) m_fields[n]);
		}
	}

	private void constructVisibilityConfigurer(AbstractBuilder builder) {
		// With one field or none there is no configure entry, and constructVisibilityToggles
		// likewise builds no toggles.
		if (m_fields.length > 1) {
			builder.buildVisibilityConfigurer();
		}
	}

	/**
	 * Only the first MAX_FIELD_ITEMS fields get a toggle: with 14 fields, indexes 0 to 9 are built
	 * and 10 to 13 are skipped.
	 */
	private void constructVisibilityToggles(AbstractBuilder builder) {
		if (m_fields.length > 1) {
			for (int n = 0; n < m_fields.length && n < MAX_FIELD_ITEMS; n++) {
				builder.buildVisibility(m_fields[n]);
			}
		}
	}

	/**
	 * Has no field-count check, so sort commands and handlers exist even for a single field,
	 * though the sort menu shows entries only when there are two or more.
	 */
	private void constructSortSelection(AbstractBuilder builder) {
		for (int n = 0; n < m_fields.length; n++) {
			builder.buildSort(m_fields[n]);
		}
	}
}
