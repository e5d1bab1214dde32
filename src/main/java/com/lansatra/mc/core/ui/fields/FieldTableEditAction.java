/*
 * An action that opens TableSettingsDialog on the fields given by setFields and checks whether the
 * set of visible fields changed. Only on a change does it notify listeners of the first field with
 * "visibility.change" and report a result of true.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.IFieldUI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class FieldTableEditAction extends Action {


  private IFieldUI[] m_fields;
  private boolean showSortOrderSetting;

  /**
   * Delegates with the sort-order setting shown.
   */
  public FieldTableEditAction(IDialogSettings providedSettings)
  {
    this(true);
  }
  
  public FieldTableEditAction(boolean showSortOrderSetting)
  {
    setText(Messages.TableSectionPart_TABLE_SETTINGS_TEXT);
    setToolTipText(Messages.TableSectionPart_TABLE_SETTINGS_TEXT);
    setImageDescriptor(CorePlugin.getDefault().getMCImageDescriptor("settings_obj.gif")); //$NON-NLS-1$
    this.showSortOrderSetting = showSortOrderSetting;
  }

  public void setFields(IFieldUI[] fields) {
    m_fields = fields;
  }

  public IFieldUI[] getFields() {
    return m_fields;
  }

  public void run()
  {
    Shell shell = Display.getCurrent().getActiveShell();
    // The after set is taken once open returns. HashSet equality ignores order, so only a change
    // in which fields are visible counts, not a reordering.
    HashSet<Object> beforeSet = new HashSet<Object>(getVisibleFields(getFields()));
    TableSettingsDialog tsd = new TableSettingsDialog(shell, m_fields, showSortOrderSetting);
    tsd.open();
    HashSet<Object> afterSet = new HashSet<Object>(getVisibleFields(m_fields));
    if (!beforeSet.equals(afterSet))
    {
      // Only the first field is notified, and it must be a Field for the cast to hold.
      if (m_fields.length > 0)
      {
    	((Field)m_fields[0]).setChanged();
    	((Field)m_fields[0]).notifyListeners("visibility.change"); //$NON-NLS-1$
      }
      notifyResult(true);
    }
  }

  /**
   * A null array gives an empty list, so before and after match when no fields were set.
   */
  static List<IFieldUI> getVisibleFields(IFieldUI[] fields) {
    ArrayList<IFieldUI> list = new ArrayList<IFieldUI>();
    if (fields != null)
    {
      for (int n = 0; n < fields.length; n++)
      {
        if (fields[n].isVisible())
        {
          list.add(fields[n]);
        }
      }
      return list;
    }
    return list;
  }
}
