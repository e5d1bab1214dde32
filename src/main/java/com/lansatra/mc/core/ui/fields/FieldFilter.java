package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.Row;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

// A very simple filter which filters on a specific column.
public class FieldFilter extends ViewerFilter
{
  // Special characters

  public final static char KLEENE_STAR = '*';
  public final static String KLEENE_STAR_STRING = Character.toString(KLEENE_STAR);

  // Fields
  protected volatile String m_filterExpression;
  /**
   * Volatile, so a field or expression set from another thread is seen by the next select call.
   */
  protected volatile Field m_filterField;

  // Default constructor
  public FieldFilter()
  {

  }

  // Create a field filter for a column and an expression
  public FieldFilter(Field filterField, String expression)
  {
    m_filterField = filterField;
    m_filterExpression = expression;
  }

  // Sets the filter expression
  public void setFilterExpression(String expression)
  {
    m_filterExpression = expression;
  }

  // Make sure we have a valid filter
  public boolean hasValidFilter()
  {
    // A null filter field counts as no filter. So does a null or empty expression, or one that is
    // just "*".
    return ((m_filterField != null) && (m_filterExpression != null) && (m_filterExpression.length() != 0) &&
            !m_filterExpression.equals(KLEENE_STAR_STRING));
  }

  // Perform the filtering!
  public boolean select(Viewer viewer, Object parentElement, Object element)
  {
    if (element instanceof Row)
    {
      Row row = (Row) element;

      if (hasValidFilter())
      {
        Object data = row.COLUMNS[m_filterField.INDEX];

        String filterString = m_filterField.formatObject(data);

        if ((data != null) && (filterString != null))
        {
          // Case is ignored, and the expression is adjusted by autoAddKleene with Where.AFTER
          // before matching.
          return FilterMatcher.getInstance().matchCaseUnsensitive(filterString,
                                                      FilterMatcher.autoAddKleene(m_filterExpression, FilterMatcher.Where.AFTER));
        }
      }
      else
      {
        // With no valid filter in effect, every row is shown.
        return true;
      }
    }

    // Rejects non-Row elements, and, under a valid filter, null values and null formatted strings.
    return false;
  }

  // Set the filter field
  public void setFilterField(Field filterField)
  {
    m_filterField = filterField;
  }
}
