/*
 * Builds and decodes the context menu of a field-based view. Callers add items to one main SWT
 * menu: field visibility checks, a copy item with a settings submenu, select all, configure table,
 * and cascades for method fields and multi fields. Each item carries data, which is an Integer
 * action id, a Field, or a MultiField/child pair copied from its selection listener. Every click
 * reaches the single BasicFieldMenuListener. That listener can then call onMethodClick,
 * onMultiFieldClick or getSelection to act on the item, so it must be set before any item can be
 * clicked.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.CaptionField;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.MethodField;
import com.lansatra.mc.core.model.fields.MultiField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Helper class for adding common menu settings to a menu Used for MenuHandler in
 * FieldsComposite.
 * 
 */
public class BasicFieldMenuHandler {
	/**
	 * Each constant takes the next counter value in declaration order, starting at 0. Because each
	 * uses new Integer, each is a distinct instance: onMethodClick matches by identity, while
	 * getSelection matches by int value.
	 */
	static int counter = 0;

	/**
	 * Field visibility change is triggered for <em>all</em> the Field MenuItems
	 */
	public static final Integer FIELD_VISIBILITY_CHANGE = new Integer(counter++);

	/**
	 * Check items in the settings submenu created by addClipBoardOptions; callers read their state
	 * through getSelection.
	 */
	public static final Integer COPY_VISIBLE_ONLY = new Integer(counter++);

	public static final Integer COPY_AS_RAW_DATA = new Integer(counter++);

	public static final Integer COPY = new Integer(counter++);

	/**
	 * Tags the cascade item that getSettingsMenu creates on its first call.
	 */
	public static final Integer SETTINGS = new Integer(counter++);

	/**
	 * Types of Events for the Fields
	 */
	public static final Integer VIEWTYPE = new Integer(counter++);

	/*
	 * Normal menu options
	 */
	public static final Integer SELECT_ALL = new Integer(counter++);

	/**
	 * Help for the menu options
	 */
	public static final Integer HELP = new Integer(counter++);

	/**
	 * This will pop up the "configure columns" dialog
	 */
	public static final Integer CONFIGURE_TABLE = new Integer(counter++);

	/*
	 * Special Method Field stuff
	 */
	public static final Integer RETURN_VALUE_SHOW = new Integer(counter++);

	public static final Integer RETURN_VALUE_SHOW_PACKAGE = new Integer(counter++);

	public static final Integer ARGUMENTS_SHOW = new Integer(counter++);

	public static final Integer ARGUMENTS_SHOW_PACKAGE = new Integer(counter++);

	public static final Integer CLASS_SHOW = new Integer(counter++);

	public static final Integer CLASS_SHOW_PACKAGE = new Integer(counter++);

	/*
	 * Method Field menu items
	 */

	private static final Integer METHOD = new Integer(counter++);

	/**
	 * These tag only cascade items; no method here acts on them.
	 */
	private static final Integer RETURNVALUE = new Integer(counter++);

	private static final Integer CLASS = new Integer(counter++);

	private static final Integer PARAMETERS = new Integer(counter++);

	/**
	 * Maximum number of fields allowed. If there are more than this number of fields in the
	 * field model, the "configure columns" in the context menu will be converted to a "more
	 * columns..."
	 */
	public static final int MAXIMUM_NUMBER_OF_FIELDS = 20;

	/**
	 * Created on the first getSettingsMenu call and then reused, so later settings items land in
	 * the same submenu.
	 */
	private Menu m_settingsMenu;

	private Menu m_mainMenu;

	private BasicFieldMenuListener m_menuListener;

	/**
	 * Kept so that addFields installs the menu listener at most once per handler.
	 */
	private MenuListener m_fieldMenuListener;

	/**
	 * Only the first visible MethodField gets a cascade, holding three submenus. Each submenu has
	 * a "visible" and a "package name" check item, preset from the field's current flags.
	 */
	public void addMethodMenu(Field[] fields) {
		for (int n = 0; n < fields.length; n++) {
			if (fields[n] instanceof MethodField && fields[n].isVisible()) {
				MethodField field = (MethodField) fields[n];
				MenuItem methodItem = createMenuItem(METHOD, field.getName(), SWT.CASCADE);
				Menu methodMenu = new Menu(getMenu());
				methodItem.setMenu(methodMenu);
				MenuItem ret = createMenuItem(methodMenu, RETURNVALUE, Messages.BasicFieldMenuHandler_TABLE_MENU_RETURN_VALUE_TEXT, SWT.CASCADE);
				MenuItem clz = createMenuItem(methodMenu, CLASS, Messages.BasicFieldMenuHandler_TABLE_MENU_CLASS_TEXT, SWT.CASCADE);
				MenuItem par = createMenuItem(methodMenu, PARAMETERS, Messages.BasicFieldMenuHandler_TABLE_MENU_PARAMETERS_TEXT, SWT.CASCADE);

				Menu returnMenu = new Menu(methodMenu);
				ret.setMenu(returnMenu);
				MenuItem retVisible = createMenuItem(returnMenu, RETURN_VALUE_SHOW, Messages.BasicFieldMenuHandler_TABLE_MENU_VISIBLE_TEXT, SWT.CHECK);
				retVisible.setSelection(field.isReturnValueVisible());
				MenuItem retPack = createMenuItem(returnMenu, RETURN_VALUE_SHOW_PACKAGE,
						Messages.BasicFieldMenuHandler_TABLE_MENU_PACKAGE_NAME_TEXT, SWT.CHECK);
				retPack.setSelection(field.isReturnValuePackageVisible());

				Menu classMenu = new Menu(methodMenu);
				clz.setMenu(classMenu);
				MenuItem clzVisible = createMenuItem(classMenu, CLASS_SHOW, Messages.BasicFieldMenuHandler_TABLE_MENU_VISIBLE_TEXT, SWT.CHECK);
				MenuItem clzPack = createMenuItem(classMenu, CLASS_SHOW_PACKAGE, Messages.BasicFieldMenuHandler_TABLE_MENU_PACKAGE_NAME_TEXT, SWT.CHECK);
				clzVisible.setSelection(field.isClassVisible());
				clzPack.setSelection(field.isClassPackageVisible());

				Menu parameterMenu = new Menu(methodMenu);
				par.setMenu(parameterMenu);
				MenuItem parVisible = createMenuItem(parameterMenu, ARGUMENTS_SHOW, Messages.BasicFieldMenuHandler_TABLE_MENU_VISIBLE_TEXT, SWT.CHECK);
				MenuItem parPack = createMenuItem(parameterMenu, ARGUMENTS_SHOW_PACKAGE, Messages.BasicFieldMenuHandler_TABLE_MENU_PACKAGE_NAME_TEXT,
						SWT.CHECK);
				parVisible.setSelection(field.isArgumentVisible());
				parPack.setSelection(field.isArgumentPackageVisible());
				// Stops after the first match, so later visible method fields get no menu.
				break;
			}
		}
	}

	/**
	 * Unlike addMethodMenu, this adds one cascade for every visible MultiField. Each child becomes
	 * a radio item tagged with the pair {multiField, child}, which is the form onMultiFieldClick
	 * expects.
	 */
	public void addMultiField(Field[] fields) {
		for (int m = 0; m < fields.length; m++) {
			if (fields[m] instanceof MultiField && fields[m].isVisible()) {
				MultiField multiField = (MultiField) fields[m];
				Field[] children = multiField.getChildren();
				MenuItem timeItem = createMenuItem(multiField, multiField.getName(), SWT.CASCADE);
				Menu timeMenu = new Menu(getMenu());
				timeItem.setMenu(timeMenu);
				Field selected = multiField.getSelectedField();
				for (int n = 0; n < children.length; n++) {
					MenuItem item = createMenuItem(timeMenu, new Object[] { multiField, children[n] }, children[n].getName(), SWT.RADIO);
					// Compares by identity, so only the child object that getSelectedField returns
					// is shown as chosen.
					item.setSelection(selected == children[n]);
				}
			}
		}
	}

	public BasicFieldMenuHandler(Menu menu) {
		m_mainMenu = menu;
	}

	public BasicFieldMenuHandler(Menu menu, BasicFieldMenuListener menuListener) {
		this(menu);
		setFieldMenuListener(menuListener);
	}

	public void setFieldMenuListener(BasicFieldMenuListener menuListener) {
		this.m_menuListener = menuListener;
	}

	/**
	 * Searches the whole menu tree, including submenus, and returns false when no item has the id.
	 */
	public boolean getSelection(int id) {
		return getSelection(m_mainMenu, id);
	}

	private boolean getSelection(Menu menu, int id) {
		if (menu == null) {
			return false;
		}
		MenuItem[] menuItem = menu.getItems();
		for (int n = 0; n < menuItem.length; n++) {
			// Submenus are searched before the item's own data. A checked match deeper down
			// returns true at once. An unchecked match deeper down does not stop the search, so a
			// later match at this level can still decide the result.
			if (getSelection(menuItem[n].getMenu(), id)) {
				return true;
			}
			Object object = menuItem[n].getData();
			// Field and Object[] data never match here, only Integer ids.
			if (object instanceof Integer && ((Integer) object).intValue() == id) {
				return menuItem[n].getSelection();
			}
		}
		return false;
	}

	/**
	 * This will add the listener to the menu to keep all the Fields menu items <em>checkmark</em>
	 * up to date.
	 */
	private void addFieldVisibleListener(final Field[] fields) {
		// On each showing, top-level items whose data is a Field get their check mark reset from
		// Field.isVisible. This keeps the marks right when visibility changed outside this menu.
		if (m_fieldMenuListener == null) {
			m_fieldMenuListener = new MenuListener() {
				public void menuHidden(MenuEvent e) {
				}

				public void menuShown(MenuEvent e) {
					MenuItem[] items = m_mainMenu.getItems();
					for (int n = 0; n < items.length; n++) {
						if (items[n].getData() instanceof Field) {
							Field field = (Field) items[n].getData();
							items[n].setSelection(field.isVisible());
						}
					}
				}
			};
			m_mainMenu.addMenuListener(m_fieldMenuListener);
		}
	}

	/**
	 * If only one item in the menu is checked, disable it.
	 */
	public void disableLastChecked(Menu menu) {
		// For example, with items 0 and 2 checked the count is 2 and nothing changes. With only
		// item 2 checked, item 2 is disabled, so the last check cannot be cleared. Items are never
		// re-enabled here, and separators count as unchecked.
		int c = menu.getItemCount();
		int checkedCount = 0;
		int lastChecked = -1;
		for (int n = 0; n < c; n++) {
			if (menu.getItem(n).getSelection()) {
				lastChecked = n;
				checkedCount++;
			}
		}
		if (checkedCount == 1) {
			menu.getItem(lastChecked).setEnabled(false);
		}
	}

	/**
	 * Holds the data that createMenuItem copies onto the item, and forwards every selection to the
	 * handler's listener.
	 */
	public class MenuSelectionListener implements SelectionListener {
		protected final Object m_data;

		MenuSelectionListener(Object data) {
			m_data = data;
		}

		public void widgetSelected(SelectionEvent e) {
			m_menuListener.onMenuClick((MenuItem) e.widget);
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			// We do not support defaults.
		}

		public Object getData() {
			return m_data;
		}
	}
	
	public class MenuFieldListener extends MenuSelectionListener {
		private Field m_field;

		public MenuFieldListener(Field field, Object data) {
			super(data);
			m_field = field;
		}

		/**
		 * The field's visibility is updated from the check state before the listener is told, so
		 * the listener already sees the new state.
		 */
		public void widgetSelected(SelectionEvent e) {
			MenuItem menuItem = (MenuItem) e.widget;
			if (!menuItem.isDisposed()) {
				m_field.setVisible(menuItem.getSelection());
			}
			m_menuListener.onMenuClick(menuItem);
		}
	}

	public MenuItem createMenuItem(Object data, String text, int style) {
		return createMenuItem(m_mainMenu, new MenuSelectionListener(data), text, style);
	}

	public MenuItem createMenuItem(Menu menu, Object data, String text, int style) {
		return createMenuItem(menu, new MenuSelectionListener(data), text, style);
	}

	/**
	 * All createMenuItem overloads end here. The item's data is always taken from the listener,
	 * though callers may overwrite it afterwards.
	 */
	public MenuItem createMenuItem(Menu menu, MenuSelectionListener menuSelectionListener, String text, int style) {
		MenuItem menuItem;
		menuItem = new MenuItem(menu, style);
		menuItem.setText(text);
		menuItem.addSelectionListener(menuSelectionListener);
		menuItem.setData(menuSelectionListener.getData());
		return menuItem;
	}

	public Menu getSettingsMenu() {
		if (m_settingsMenu == null) {
			// The cascade is appended at the current end of the main menu, so its position depends
			// on when this is first called.
			MenuItem settingsItem = (createMenuItem(SETTINGS, Messages.BasicFieldMenuHandler_TABLE_MENU_CLIPBOARD_SETTINGS_TEXT, SWT.CASCADE));
			m_settingsMenu = new Menu(getMenu());
			settingsItem.setMenu(m_settingsMenu);
		}
		return m_settingsMenu;
	}

	/**
	 * The copy item goes into the main menu. The two options go into the shared settings submenu,
	 * with their check state taken from the arguments.
	 */
	public void addClipBoardOptions(boolean asRawData, boolean onlyVisible) {
		createMenuItem(COPY, Messages.BasicFieldMenuHandler_TABLE_MENU_COPY_TEXT, SWT.PUSH);
		MenuItem onlyVisibleItem = createMenuItem(getSettingsMenu(), COPY_VISIBLE_ONLY,
				Messages.BasicFieldMenuHandler_TABLE_MENU_COPY_ONLY_VISIBLE_COLUMNS_TEXT, SWT.CHECK);
		MenuItem asRawDataItem = createMenuItem(getSettingsMenu(), COPY_AS_RAW_DATA, Messages.BasicFieldMenuHandler_TABLE_MENU_COPY_AS_RAW_DATA_TEXT,
				SWT.CHECK);

		onlyVisibleItem.setSelection(onlyVisible);
		asRawDataItem.setSelection(asRawData);
	}

	public void addSeparator(Menu menu) {
		new MenuItem(menu, SWT.SEPARATOR);
	}

	public void addFields(Field[] fields, int max) {
		for (int n = 0; n < fields.length && n < max; n++) {
			// Caption fields and fields that cannot be modified get no item, but they still count
			// toward max. For example, max 5 with two caption fields among the first five gives at
			// most three items.
			if (fields[n] instanceof CaptionField || !fields[n].isModifiable()) {
				continue;
			}
			MenuFieldListener mfl = new MenuFieldListener(fields[n], FIELD_VISIBILITY_CHANGE);
			MenuItem newItem = createMenuItem(m_mainMenu, mfl, fields[n].getName(), SWT.CHECK);
			// This replaces FIELD_VISIBILITY_CHANGE with the Field itself. The menuShown listener
			// and onMenuClick implementations therefore see a Field, while the listener's getData
			// still returns FIELD_VISIBILITY_CHANGE.
			newItem.setData(fields[n]);
			newItem.setSelection(fields[n].isVisible());
		}
		addFieldVisibleListener(fields);
	}

	public void addConfigureTable(Field[] fields) {
		// From 1 to 19 fields, the item shows the configure text. With 0 fields or 20 and more, it
		// shows the "more" text instead. Both variants carry the same CONFIGURE_TABLE id.
		if (fields.length > 0 && fields.length < MAXIMUM_NUMBER_OF_FIELDS) {
			createMenuItem(m_mainMenu, CONFIGURE_TABLE, Messages.BasicFieldMenuHandler_TABLE_MENU_CONFIGURE_TABLE_TEXT, SWT.PUSH);
		} else {
			createMenuItem(m_mainMenu, CONFIGURE_TABLE, Messages.BasicFieldMenuHandler_TABLE_MENU_MORE_TEXT, SWT.PUSH);
		}
	}

	public Menu getMenu() {
		return m_mainMenu;
	}

	public void addSelectAll() {
		createMenuItem(SELECT_ALL, Messages.BasicFieldMenuHandler_TABLE_MENU_SELECT_ALL_TEXT, SWT.PUSH);
	}

	/**
	 * Applies the item's action to every MethodField in the array, not only the one whose menu was
	 * built. It returns true whenever the array holds any MethodField, even if the item carries no
	 * method action.
	 */
	public boolean onMethodClick(MenuItem menuItem, Field[] fields) {
		boolean update = false;
		for (int n = 0; n < fields.length; n++) {
			if (fields[n] instanceof MethodField) {
				MethodField field = (MethodField) fields[n];
				Object action = menuItem.getData();
				// The identity comparison works because the menu items carry these same constant
				// instances as their data.
				if (action == RETURN_VALUE_SHOW) {
					field.setReturnValueVisible(menuItem.getSelection());
				}
				if (action == RETURN_VALUE_SHOW_PACKAGE) {
					field.setReturnValuePackageVisible(menuItem.getSelection());
				}
				if (action == ARGUMENTS_SHOW) {
					field.setArgumentVisible(menuItem.getSelection());
				}
				if (action == ARGUMENTS_SHOW_PACKAGE) {
					field.setArgumentPackageVisible(menuItem.getSelection());
				}
				if (action == CLASS_SHOW) {
					field.setClassVisible(menuItem.getSelection());
				}
				if (action == CLASS_SHOW_PACKAGE) {
					field.setClassPackageVisible(menuItem.getSelection());
				}
				update = true;
			}
		}
		return update;
	}

	/**
	 * Returns true only when the item data is a two-element array whose second element is one of
	 * the MultiField's current children; that child then becomes the selected field.
	 */
	public boolean onMultiFieldClick(MenuItem menuItem) {
		boolean update = false;
		Object data = menuItem.getData();
		if (data instanceof Object[]) {
			Object[] dataItems = (Object[]) data;
			if (dataItems.length == 2 && dataItems[0] instanceof MultiField) {
				MultiField multiField = (MultiField) dataItems[0];
				// The cast relies on addMultiField having built the pair with a Field as its
				// second element.
				Field subField = (Field) dataItems[1];
				Field[] children = multiField.getChildren();
				for (int m = 0; m < children.length; m++) {
					if (children[m] == subField) {
						multiField.selectField(subField);
						update = true;
					}
				}
			}
		}
		return update;
	}

	/**
	 * Receives every click from this handler's items; implementations tell actions apart by the
	 * item's data.
	 */
	public static interface BasicFieldMenuListener {
		void onMenuClick(MenuItem menuItem);
	}
}
