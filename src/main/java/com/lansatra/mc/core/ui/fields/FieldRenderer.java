/*
 * Builds read-only SWT form widgets for an array of fields and later fills them with values.
 * render sets a TableWrapLayout whose column count comes from getColumnCount, then the base class
 * walks the fields and calls renderLabel, renderText, renderCaption and endRow here. renderText
 * records each Text widget in m_textFieldMap, and updateFields writes into only those widgets, so
 * render must run before updateFields. Disposing the container clears the map.
 */
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.CaptionField;
import com.lansatra.mc.core.model.fields.Field;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Encapsulates the rendering process of fields. Hands back a composite that contains all the
 * rendered fields.
 */

public class FieldRenderer extends FieldBaseRenderer implements DisposeListener
{
  // toolkit to use
  private final FormToolkit toolkit;
  // the container to use.
  private final Composite m_container;
  // The map with the fields.
  private final Map<Field, Text> m_textFieldMap = new HashMap<Field, Text>();
  /**
   * The widget handed back by getClient: the ScrolledForm when scrolled, otherwise the same
   * composite as m_container.
   */
  private final Composite m_client;
  private final Menu m_menu;
  /**
   * May be null; renderLabelWithStyle applies it only when set.
   */
  private final Font m_bold;

  /**
   * A blank caption that endRow renders to fill unused cells of a row.
   */
  private final Field PADDING = new CaptionField(0);

  {
    // Runs before the constructor body, so the padding label shows no text.
    PADDING.setName("");
  }

  protected void renderLabel(Field field)
  {
    renderLabelWithStyle(field, false);
  }

  // Renders a label of with a style.
  private void renderLabelWithStyle(Field field, boolean bold)
  {
    Label label = toolkit.createLabel(m_container, field.getName(), SWT.NONE);
    label.setData("name", field.IDENTIFIER + ".label");
    if (bold && (m_bold != null))
    {
      label.setFont(m_bold);
    }
    // FILL widens the label across its cell without grabbing extra space, while the Text widgets
    // use FILL_GRAB and take the leftover width.
    TableWrapData twdLeft = new TableWrapData(TableWrapData.FILL, TableWrapData.MIDDLE);
    label.setLayoutData(twdLeft);
    if (m_menu != null)
    {
      label.setMenu(m_menu);
    }
  }

  protected void renderText(Field field)
  {
    // Created empty; updateFields sets the text.
    Text text = toolkit.createText(m_container, "", SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
    text.setData("name", field.IDENTIFIER + ".text");
    text.setToolTipText(field.getDescription());
    text.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
    // This key and value make FormToolkit.paintBordersFor draw a border around the text, which is
    // why render calls paintBordersFor after the widgets exist.
    text.setData("FormWidgetFactory.drawBorder", "textBorder");
    hookClearSelectionListener(text);
    // A field rendered twice keeps only its last Text widget in the map.
    m_textFieldMap.put(field, text);
  }

  private void hookClearSelectionListener(final Text text)
  {
     // Clears any highlighted text when focus leaves the read-only field.
     text.addFocusListener(new FocusAdapter()
     {
      public void focusLost(FocusEvent e)
      {
        text.clearSelection();
      }
     });
  }

  protected void renderCaption(Field field)
  {
    renderLabelWithStyle(field, true);
  }

  // Creates the renderer, optionally inside a scrolled form.
  public FieldRenderer(Composite parent, FormToolkit toolkit, Menu menu, boolean scrolled)
  {
    m_menu = menu;
    this.toolkit = toolkit;
    if (scrolled)
    {
      // Widgets go into the form body, while the ScrolledForm itself is the client.
      m_client = toolkit.createScrolledForm(parent);
      m_container = ((ScrolledForm) m_client).getForm().getBody();
    }
    else
    {
      m_client = m_container = toolkit.createComposite(parent, SWT.NONE);
    }
    m_bold = CorePlugin.getDefault().getFontColorToolkit().getStandardBoldFont();
    // Ties clearing the widget map to the container's lifetime.
    m_container.addDisposeListener(this);
    toolkit.paintBordersFor(m_container);
  }

  // Perform the rendering
  public void render(Field[] fields)
  {
    // Drops references to Text widgets from any earlier render.
    m_textFieldMap.clear();
    // Computed from the same fields that renderFields uses, so the cells each row fills match the
    // layout. Example: a component with three children and one plain field give 4 columns, and the
    // plain field then fills 1 cell and is padded with 3 blank labels.
    int columnCount = getColumnCount(fields);
    TableWrapLayout layout = new TableWrapLayout();
    layout.numColumns = columnCount;
    m_container.setLayout(layout);
    // Render all the fields
    renderFields(fields);
    toolkit.paintBordersFor(m_container);
  }

  // Render the content
  public void updateFields(Object[] data, Object input)
  {
    // Painting is held off during the updates and turned back on after the relayout.
    m_container.setRedraw(false);
    // Update the text fields.
    if (data != null)
    {
      // Update the text fields
      Iterator it = m_textFieldMap.keySet().iterator();
      while (it.hasNext())
      {
        Field field = (Field) it.next();
        Text textWidget = m_textFieldMap.get(field);
        if (textWidget != null)
        {
          // Each field receives the input before its value is formatted.
          field.setInput(input);
          // data is indexed by the field's INDEX, so it must be longer than the largest INDEX in
          // the map.
          Object object = data[field.INDEX];
          // Null values go through Field.defaultFormat instead of the field's own formatter.
          String formattedText = (object == null)? Field.defaultFormat(null) : field.formatObject(object);
          setToolTip(field, textWidget, object);

          textWidget.setText(formattedText);
        }
      }
    }
    // Relayouts all descendants, since new wrapped text can change row heights.
    m_container.layout(true, true);
    m_container.setRedraw(true);
  }

  public void dispose()
  {
    m_textFieldMap.clear();
  }

  // Get the client for this renderer.
  public Composite getClient()
  {
    return m_client;
  }

  private void setToolTip(Field field, Text textWidget, Object object)
  {
    // The tooltip is the description alone, or the description, a space and the value's tooltip.
    String toolTip = field.getTooltip(object);
    if (toolTip == null)
    {
      textWidget.setToolTipText(field.getDescription());
    }
    else
    {
      textWidget.setToolTipText(field.getDescription() + " " + toolTip);
    }

  }

  @Override
  public void widgetDisposed(DisposeEvent e) {
    dispose();
  }

	@Override
	protected void endRow(int padCount) {
		// In two-column mode padCount is 0 or 1; one blank label lets a caption, which fills one
		// cell, complete its row.
		for (int n = 0; n < padCount; n++) {
			renderLabel(PADDING);
		}
	}
}
