/*
 * Shows the JVM's thread groups and threads as a tree rooted at the topmost group. createViewer
 * finds that group by walking up from the current thread's group and sets it as the input. The
 * content provider then lists each group's direct subgroups followed by its direct threads,
 * reading the live state each time children are asked for. A group fills only the name column; a
 * thread fills name, state and priority.
 */
package com.lansatra.mc.core.example;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.NumberField;
import com.lansatra.mc.core.model.fields.StringField;
import com.lansatra.mc.core.sections.FieldTreeViewerSectionPart;
import com.lansatra.mc.core.ui.fields.AbstractFieldTreeContentProvider;
import com.lansatra.mc.core.ui.fields.FieldToolkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The thread groups and threads of the running JVM in a field tree section.
 */
public class ThreadsSection extends FieldTreeViewerSectionPart {
	/** The columns: name, state and priority of a thread; named in fields.properties. */
	public static final Field FIELD_NAME = new StringField(0);
	public static final Field FIELD_STATE = new StringField(1);
	public static final Field FIELD_PRIORITY = new NumberField(2);
	static {
		// Placed after the three constants, because static initializers run in textual order and
		// the fields must exist when it runs.
		FieldToolkit.initializeFields(ThreadsSection.class);
	}

	/**
	 * The input is the root thread group; a group's children are its groups and its threads.
	 */
	static class ThreadContentProvider extends AbstractFieldTreeContentProvider {
		@Override
		protected Object[] getRowElements(Object input) {
			// The single top row is the root group itself, so the tree shows it rather than
			// starting at its children.
			return new Object[] {input};
		}

		@Override
		protected Object[] getRowChildren(Object element) {
			ThreadGroup group = (ThreadGroup) element;
			// Each array gets one slot more than the active-count estimate, in case a group or
			// thread appears between the count and the enumeration.
			ThreadGroup[] groups = new ThreadGroup[group.activeGroupCount() + 1];
			Thread[] threads = new Thread[group.activeCount() + 1];
			// enumerate returns how many slots it filled, and subList drops the unused null slots.
			// For example, 3 live threads give an array of 4 and a sublist of 3. The argument
			// false lists direct members only, so each thread appears once, under its own group.
			List<Object> children = new ArrayList<Object>(Arrays.asList(groups).subList(0, group.enumerate(groups, false)));
			children.addAll(Arrays.asList(threads).subList(0, group.enumerate(threads, false)));
			return children.toArray();
		}

		@Override
		protected boolean hasRowChildren(Object element) {
			// Every group is expandable even when it is empty; threads are always leaves.
			return element instanceof ThreadGroup;
		}

		@Override
		protected Object[] getColumnObject(Object element) {
			if (element instanceof Thread) {
				Thread thread = (Thread) element;
				return new Object[] {thread.getName(), thread.getState().toString(), Integer.valueOf(thread.getPriority())};
			}
			// A group has no state or priority, so those columns get null.
			return new Object[] {((ThreadGroup) element).getName(), null, null};
		}
	}

	/**
	 * @param parent
	 *            the form body
	 * @param toolkit
	 *            the toolkit of the form
	 */
	public ThreadsSection(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit, DEFAULT_TITLE_STYLE, "com.lansatra.mc.core.example.ThreadsSection", //$NON-NLS-1$
				new Field[] {FIELD_NAME, FIELD_STATE, FIELD_PRIORITY}, CorePlugin.getDefault().getDialogSettings());
	}

	@Override
	protected void initializeSection(Section section) {
		section.setText(Messages.ThreadsSection_TITLE);
	}

	@Override
	protected Viewer createViewer(Composite parent) {
		StructuredViewer viewer = (StructuredViewer) super.createViewer(parent);
		ThreadGroup root = Thread.currentThread().getThreadGroup();
		// Only the topmost group has a null parent.
		while (root.getParent() != null) {
			root = root.getParent();
		}
		viewer.setContentProvider(new ThreadContentProvider());
		viewer.setInput(root);
		((TreeViewer) viewer).expandToLevel(2);
		return viewer;
	}
}
